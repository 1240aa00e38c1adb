package scopes;

/** What a DispatchScope.Targeted can point at (an event receiver). */
public interface ScopeTarget {
}
