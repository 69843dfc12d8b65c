package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public final class KeyBuilderWrapper extends GeneratedMessageLite.Builder implements KeySizeVersionMarker {
    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return g_3();
    }

    public KeyBuilderWrapper(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
