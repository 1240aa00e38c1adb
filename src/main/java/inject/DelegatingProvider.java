/*
 * Forwards get to a delegate assigned after construction; get throws IllegalStateException until
 * delegate is set.
 */
package inject;

public final class DelegatingProvider<T> implements Factory<T> {
  public ig.a_2<T> delegate;

  @Override
  public T get() {
    if (delegate == null) {
      throw new IllegalStateException();
    }
    return delegate.get();
  }
}
