/*
 * Defines a protobuf lite message with an int version and a ByteString key value. It is shaped
 * like KeyValueV1 and KeyValueV2, except that the key value's field number constant is 3 instead
 * of 2. Static helpers modify a message passed to them in place, while newBuilder, parseFrom and
 * dynamicMethod work from the default instance that the trailing static initializer registers. The
 * parser is created lazily on its first request.
 */
package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class KeyValueV3 extends GeneratedMessageLite implements KeyValueV3Marker {
    private int version_;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Field number 3 here, whereas KeyValueV1 and KeyValueV2 both declare 2 for this constant.
     */
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    private ByteString keyValue_;
    private static final KeyValueV3 DEFAULT_INSTANCE;
    private static volatile Parser<KeyValueV3> PARSER;

    public KeyValueV3() {
        // Initializing to ByteString.EMPTY keeps getKeyValue from returning null on a newly
        // constructed message.
        this.keyValue_ = ByteString.EMPTY;
    }

    public static void setKeyValue(KeyValueV3 message, ByteString keyValue_) {
        // A null message fails here with NullPointerException before keyValue_ is stored.
        message.getClass();
        message.keyValue_ = keyValue_;
    }

    /**
     * Resets version_ to 0 on the passed message itself, with no copy made.
     */
    public static void clearVersion(KeyValueV3 message) {
        message.version_ = 0;
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }

    public static KeyValueV3Builder newBuilder() {
        return (KeyValueV3Builder)DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyValueV3 parseFrom(ByteString input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

        // The library parses against DEFAULT_INSTANCE and throws InvalidProtocolBufferException on
        // bad input.
        return (KeyValueV3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    // Protobuf lite dispatch: the argument selects the requested operation.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0 -> {
                return (byte) 1;
            }
            case 1 -> {
                return null;
            }
            case 2 -> {
                Object[] objects = {"version_", "keyValue_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3 -> {
                return new KeyValueV3();
            }
            case 4 -> {
                return new KeyValueV3Builder(DEFAULT_INSTANCE);
            }
            case 5 -> { return DEFAULT_INSTANCE; }
            case 6 -> {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized(KeyValueV3.class) {
                        // The second read under the class lock stops two threads from each
                        // creating a parser when both saw null.
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }

                return parser;
            }
            default -> throw new UnsupportedOperationException();
        }
    }

    static {
        // Registering by class lets the library find this default instance. DEFAULT_INSTANCE gets
        // its value inside this call.
        GeneratedMessageLite.registerDefaultInstance(KeyValueV3.class, DEFAULT_INSTANCE = new KeyValueV3());
    }
}
