/*
 * ResolveResult that wraps a single object, unchecked, in a final field.
 */
package app.auth;

public final class ObjectValue extends ResolveResult {
    public final Object value;

    public ObjectValue(Object obj) {
        this.value = obj;
    }
}
