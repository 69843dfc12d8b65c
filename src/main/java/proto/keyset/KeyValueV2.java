package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.Y_2;
import com.google.crypto.tink.shaded.protobuf.Z0_2;
import com.google.crypto.tink.shaded.protobuf.p;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class KeyValueV2 extends GeneratedMessageLite implements KeyValueV2Marker2 {
    private int version_;
    public static final int VERSION_FIELD_NUMBER = 1;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    private ByteString keyValue_;
    private static final KeyValueV2 DEFAULT_INSTANCE;
    private static volatile Parser<KeyValueV2> PARSER;

    public KeyValueV2() {
        this.keyValue_ = ByteString.EMPTY;
    }

    public static void setKeyValue(KeyValueV2 message, p keyValue_) {
        message.getClass();
        message.keyValue_ = keyValue_;
    }

    public static void clearVersion(KeyValueV2 message) {
        message.version_ = 0;
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }

    public static KeyValueV2Builder newBuilder() {
        return (KeyValueV2Builder)DEFAULT_INSTANCE.k();
    }

    public static KeyValueV2 parseFrom(ByteString input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

        return (KeyValueV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    // Protobuf lite dispatch: the argument selects the requested operation.
    @Override
    public final Object l(int i) {
        switch (MethodToInvoke.ordinal(i)) {
            case 0 -> {
                return (byte) 1;
            }
            case 1 -> {
                return null;
            }
            case 2 -> {
                Object[] objects = {"version_", "keyValue_"};
                return new Z0_2(DEFAULT_INSTANCE, "", objects);
            }
            case 3 -> {
                return new KeyValueV2();
            }
            case 4 -> {
                return new KeyValueV2Builder(DEFAULT_INSTANCE);
            }
            case 5 -> { return DEFAULT_INSTANCE; }
            case 6 -> {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized(KeyValueV2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new Y_2();
                        }
                    }
                }

                return parser;
            }
            default -> throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(KeyValueV2.class, DEFAULT_INSTANCE = new KeyValueV2());
    }
}
