package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public final class KeyWrapperT extends GeneratedMessageLite.Builder implements KeyValueV2Marker {
    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return g_3();
    }

    public KeyWrapperT(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
