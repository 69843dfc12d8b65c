package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public final class KeySizeVersionBuilder extends GeneratedMessageLite.Builder implements KeySizeMessageOrBuilder {
    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return g_3();
    }

    public KeySizeVersionBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
