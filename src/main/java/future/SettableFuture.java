package future;

public final class SettableFuture<V> extends a3.a_2<V> {
	@Override
	public final boolean j(Throwable th) {
		return super.j(th);
	}

	// Completes with the null sentinel whatever value is passed.
	public final boolean setResult(V v) {
		boolean result;
		Object sentinel = a3.a_2.g;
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
