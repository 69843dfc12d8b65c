/*
 * A protobuf-lite builder created from a message's default instance, which also implements
 * KeyPartZero; its two overrides are declared final and delegate to the base builder.
 */
package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public final class KeyValueV1Builder extends GeneratedMessageLite.Builder implements KeyPartZero {
    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return super.getDefaultInstanceForType();
    }

    @Override
    public final GeneratedMessageLite.Builder clone() {
        return super.clone();
    }

    public KeyValueV1Builder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
