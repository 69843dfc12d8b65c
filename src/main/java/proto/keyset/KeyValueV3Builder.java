package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public final class KeyValueV3Builder extends GeneratedMessageLite.Builder implements KeyValueV3Marker {
    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return g_3();
    }

    public KeyValueV3Builder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
