/*
 * ResolveResult that holds any object, null included, in a final field with no checks.
 */
package app.auth;

public final class AnyValue extends ResolveResult {
    public final Object value;

    public AnyValue(Object obj) {
        this.value = obj;
    }
}
