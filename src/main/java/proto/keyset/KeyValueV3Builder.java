package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

/**
 * Builder for KeyValueV3 messages. The final overrides only call super, and the constructor passes
 * the default instance to GeneratedMessageLite.Builder.
 */
public final class KeyValueV3Builder extends GeneratedMessageLite.Builder implements KeyValueV3Marker {
    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return super.getDefaultInstanceForType();
    }

    @Override
    public final GeneratedMessageLite.Builder clone() {
        return super.clone();
    }

    public KeyValueV3Builder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
