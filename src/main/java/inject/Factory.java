package inject;

/**
 * A provider that serves as a factory.
 */
public interface Factory<T> extends ig.a_2<T> {}
