package future;

public final class SettableFuture<V> extends a3.a_2<V> {
	@Override
	public final boolean j(Throwable th) {
		return super.j(th);
	}

	// Completes with the value passed, or with the null sentinel when it is null.
	public final boolean setResult(V v) {
		boolean result;
		Object sentinel = v == null ? a3.a_2.g : v;
		// Only the first completion succeeds; later calls return false.
		if (a3.a_2.f.b(this, (Object) null, sentinel)) {
			a3.a_2.d(this);
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
