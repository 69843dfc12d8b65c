/*
 * ResolveResult variant whose wrapped value is restricted to Serializable objects.
 */
package app.auth;

import java.io.Serializable;

public final class SerializableValue extends ResolveResult {
    public final Serializable value;

    public SerializableValue(Serializable serializable) {
        this.value = serializable;
    }
}
