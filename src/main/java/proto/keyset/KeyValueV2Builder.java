package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

/**
 * Builder for KeyValueV2 messages. Its two overrides are final and delegate to the base class, and
 * the constructor hands the default instance to GeneratedMessageLite.Builder.
 */
public final class KeyValueV2Builder extends GeneratedMessageLite.Builder implements KeyValueV2Marker2 {
    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return super.getDefaultInstanceForType();
    }

    @Override
    public final GeneratedMessageLite.Builder clone() {
        return super.clone();
    }

    public KeyValueV2Builder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
