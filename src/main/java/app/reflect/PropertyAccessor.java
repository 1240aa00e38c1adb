/*
 * Base for single-receiver property references: invoke(receiver) delegates to get, and getGetter
 * goes through getReflected to the reflected property.
 */
package app.reflect;

import java.util.Objects;

public abstract class PropertyAccessor extends PropertyReferenceBase implements reflection.KProperty1 {

  public PropertyAccessor(Object receiver, Class owner, String name, String signature, int flags) {
    super(receiver, owner, name, signature, flags);
  }

  @Override
  public final reflection.KCallable computeReflected() {
    // Fails only if the factory is null; otherwise the reference serves as its own reflected form.
    Objects.requireNonNull(ReflectionHolder.factory);
    return this;
  }

  @Override
  public final Object invoke(Object receiver) {
    return get(receiver);
  }

  @Override
  public final reflection.KProperty1.Getter getGetter() {
    return ((reflection.KProperty1) getReflected()).getGetter();
  }
}
