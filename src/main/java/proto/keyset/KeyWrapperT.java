/*
 * Builder with the same shape as the other builders here, but typed under KeyValueV2Marker. It
 * wraps whatever default instance its constructor receives, and its final overrides just delegate.
 */
package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public final class KeyWrapperT extends GeneratedMessageLite.Builder implements KeyValueV2Marker {
    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return super.getDefaultInstanceForType();
    }

    @Override
    public final GeneratedMessageLite.Builder clone() {
        return super.clone();
    }

    public KeyWrapperT(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
