/*
 * Builder for KeySizeVersion messages. Both overrides are final and simply delegate to
 * GeneratedMessageLite.Builder, and the constructor passes the default instance on to the base
 * class.
 */
package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public final class KeySizeVersionBuilder extends GeneratedMessageLite.Builder implements KeySizeMessageOrBuilder {
    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return super.getDefaultInstanceForType();
    }

    @Override
    public final GeneratedMessageLite.Builder clone() {
        return super.clone();
    }

    public KeySizeVersionBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
