package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public final class KeyBuilderWrapper extends GeneratedMessageLite.Builder implements KeySizeVersionMarker {
    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return super.getDefaultInstanceForType();
    }

    @Override
    public final GeneratedMessageLite.Builder clone() {
        return super.clone();
    }

    public KeyBuilderWrapper(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
