package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public final class KeyValueV2Builder extends GeneratedMessageLite.Builder implements KeyValueV2Marker2 {
    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return g_3();
    }

    public KeyValueV2Builder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
