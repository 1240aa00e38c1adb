/*
 * Picks the reflection factory once, in the static initializer: an instance of the named
 * implementation class if it can be loaded, else a plain ReflectionFactory.
 */
package app.reflect;

import java.util.Objects;

import reflection.KClass;

public final class ReflectionHolder {
    public static final ReflectionFactory factory;
    public static final KClass[] emptyKClassArray = new KClass[0];

    public static KClass createKClass(Class jClass) {
        Objects.requireNonNull(factory);
        return new KClassImpl(jClass);
    }

    static {
        ReflectionFactory reflectionFactory = null;
        try {
            reflectionFactory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
        }
        // Any of the four caught failures leaves reflectionFactory null and selects the fallback,
        // so factory is never null once the class is initialized.
        factory = reflectionFactory == null ? new ReflectionFactory() : reflectionFactory;
    }
}
