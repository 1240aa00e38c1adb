/*
 * Wraps one fixed object so every get returns that same reference; of rejects null with a
 * NullPointerException, while the public constructor accepts any value.
 */
package inject;

import java.util.Objects;

/**
 * A {@link Factory} that always provides the same instance.
 */
public final class InstanceFactory<T> implements Factory<T>, ag.a_2<T> {
  public static <T> Factory<T> of(T instance) {
    Objects.requireNonNull(instance, "instance cannot be null");
    return new InstanceFactory<>(instance);
  }

  public final T instance;

  public InstanceFactory(T instance) {
    this.instance = instance;
  }

  @Override
  public T get() {
    return instance;
  }
}
