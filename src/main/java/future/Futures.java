/*
 * Builds a future that a callback completes later: createFuture links a Completer to a
 * ResolvableFuture, passes the completer to the Resolver, and uses the resolver's return value as
 * a tag for messages. The completer holds the future strongly, while the future holds the
 * completer only weakly. If the caller drops the completer before completing it, the completer's
 * finalizer fails the future with AbandonedFutureException. Completing through setValue or
 * setException, or cancelling the future, unlinks the completer; cancellation and abandonment also
 * run listeners added through Completer.addListener.
 */
package future;

import d0.h0_2;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import x.f_2;

public final class Futures {
	public static <T> gc.a_2<T> createFuture(Resolver<T> resolver) {
		Completer<T> completer = new Completer<>();
		ResolvableFuture<T> resolvable = new ResolvableFuture<>(completer);
		completer.future = resolvable;
		// The resolver's class is the default tag, so a resolver whose resolve returns null still
		// leaves a readable tag.
		completer.tag = resolver.getClass();
		try {
			Object resolve = resolver.resolve(completer);
			if (resolve != null) {
				completer.tag = resolve;
			}
		} catch (Exception e) {
			// An exception thrown by resolve fails the returned future instead of reaching the
			// caller.
			resolvable.setException(e);
		}
		return resolvable;
	}

	public static final class AbandonedFutureException extends Throwable {
		// No stack trace is captured for this exception.
		@Override
		public final synchronized Throwable fillInStackTrace() {
			return this;
		}

		public AbandonedFutureException(String str) {
			super(str);
		}
	}

	public static final class Completer<T> {
		public Object tag;
		/**
		 * Set by setValue and setException even when they fail; once it is true, finalize no
		 * longer signals the cancellation listeners.
		 */
		public boolean completed;
		public SettableFuture<Void> cancellationFuture = new SettableFuture<>();
		public ResolvableFuture<T> future;

		/**
		 * Returns true only while the future is still linked and a3.a_2.f.b reports success; only
		 * then are the references cleared, so a second call finds future null and returns false.
		 */
		public final boolean setValue(T value) {
			boolean result = true;
			this.completed = true;
			ResolvableFuture<T> resolvable = this.future;
			if (resolvable != null) {
				ResolvableFuture.FutureState<T> state = resolvable.state;
				Object stored = value == null ? a3.a_2.g : value;
				boolean set;
				if (a3.a_2.f.b(state, null, stored)) {
					a3.a_2.d(state);
					set = true;
				} else {
					set = false;
				}
				if (!set) {
					result = false;
				}
			} else {
				result = false;
			}
			if (result) {
				clearReferences();
			}
			return result;
		}

		@Override
		public final void finalize() {
			ResolvableFuture<T> resolvable = this.future;
			if (!(resolvable == null || resolvable.isDone())) {
				// Example: a resolver that keeps no reference to the completer and returns without
				// completing leaves it collectable; the pending future then fails here with a
				// message ending in the tag.
				resolvable.setException(new AbandonedFutureException("The completer object was garbage collected - this future would otherwise never complete. The tag was: " + this.tag));
			}
			if (!this.completed) {
				SettableFuture<Void> cancellation = this.cancellationFuture;
				if (cancellation != null) {
					cancellation.setResult(null);
				}
			}
		}

		/**
		 * Does nothing once clearReferences has nulled cancellationFuture, so listeners added
		 * after a completion never run.
		 */
		public final void addListener(Runnable runnable, Executor executor) {
			SettableFuture<Void> cancellation = this.cancellationFuture;
			if (cancellation != null) {
				cancellation.a(runnable, executor);
			}
		}

		public final void clearReferences() {
			this.tag = null;
			this.future = null;
			this.cancellationFuture = null;
		}

		public final boolean setException(Throwable th) {
			boolean result = true;
			this.completed = true;
			ResolvableFuture<T> resolvable = this.future;
			if (resolvable == null || !resolvable.setException(th)) {
				result = false;
			}
			if (result) {
				clearReferences();
			}
			return result;
		}
	}

	public static final class ResolvableFuture<T> implements gc.a_2<T> {
		public final FutureState<T> state = new FutureState<>(this);
		/**
		 * Weak so that the future does not keep its completer reachable; otherwise the completer's
		 * finalize could never report abandonment.
		 */
		public final WeakReference<Completer<T>> completerRef;

		public ResolvableFuture(Completer<T> completer) {
			this.completerRef = new WeakReference<>(completer);
		}

		@Override
		public final void a(Runnable r, Executor executor) {
			this.state.a(r, executor);
		}

		public final boolean setException(Throwable obj) {
			return this.state.j(obj);
		}

		@Override
		public final boolean cancel(boolean would_interrupt) {
			boolean cancelled;
			Completer<T> completer = this.completerRef.get();
			cancelled = this.state.cancel(would_interrupt);
			// On a successful cancel the completer is unlinked and its cancellation listeners run;
			// its completed flag stays unchanged.
			if (cancelled && completer != null) {
				completer.tag = null;
				completer.future = null;
				completer.cancellationFuture.setResult(null);
			}
			return cancelled;
		}

		@Override
		public final T get() {
			return this.state.get();
		}

		@Override
		public final T get(long j, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
			return this.state.get(j, timeUnit);
		}

		@Override
		public final boolean isCancelled() {
			return this.state.a_5 instanceof a3.a_2.b_2;
		}

		@Override
		public final boolean isDone() {
			return this.state.isDone();
		}

		@Override
		public final String toString() {
			return this.state.toString();
		}

		public static final class FutureState<T> extends a3.a_2<T> {
			public final ResolvableFuture<T> owner;

			public FutureState(ResolvableFuture<T> owner) {
				this.owner = owner;
			}

			@Override
			public final String h() {
				// Reports the tag while the completer is reachable, or notes that it was collected
				// and its finalize will fail the future.
				Completer<T> completer = this.owner.completerRef.get();
				if (completer == null) {
					return "Completer object has been garbage collected, future will fail soon";
				}
				return "tag=[" + completer.tag + "]";
			}
		}
	}

	public interface Resolver<T> {
		Object resolve(Completer<T> completer) throws h0_2.a_2, f_2;
	}
}
