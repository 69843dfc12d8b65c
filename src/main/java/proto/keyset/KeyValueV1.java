/*
 * Defines a protobuf lite message with an int version and a ByteString key value, plus static
 * helpers that change a given message in place. The static initializer registers the default
 * instance that newBuilder, parseFrom and dynamicMethod depend on. parseFrom passes the bytes and
 * the extension registry to the library together with that default instance, and the library uses
 * the parser and message info that dynamicMethod returns.
 */
package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class KeyValueV1 extends GeneratedMessageLite implements KeyPartZero {
    private int version_;
    public static final int VERSION_FIELD_NUMBER = 1;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    private ByteString keyValue_;
    private static final KeyValueV1 DEFAULT_INSTANCE;
    private static volatile Parser<KeyValueV1> PARSER;

    /**
     * Starting keyValue_ at ByteString.EMPTY means a newly constructed message returns an empty
     * value rather than null.
     */
    public KeyValueV1() {
        this.keyValue_ = ByteString.EMPTY;
    }
    static {
        GeneratedMessageLite.registerDefaultInstance(KeyValueV1.class, DEFAULT_INSTANCE = new KeyValueV1());
    }

    public static void setKeyValue(KeyValueV1 message, ByteString keyValue_) {
        // Dereferences message first, so a null message throws NullPointerException before
        // anything is assigned. The keyValue_ argument is stored as given.
        message.getClass();
        message.keyValue_ = keyValue_;
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    /**
     * Mutates the passed message directly instead of returning a changed copy.
     */
    public static void clearVersion(KeyValueV1 message) {
        message.version_ = 0;
    }

    public static KeyValueV1Builder newBuilder() {
        return (KeyValueV1Builder)DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyValueV1 parseFrom(ByteString input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

        // Malformed input surfaces as InvalidProtocolBufferException thrown by the library.
        return (KeyValueV1) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public final int getVersion() {
        return this.version_;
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
                return new KeyValueV1();
            }
            case 4 -> {
                return new KeyValueV1Builder(DEFAULT_INSTANCE);
            }
            case 5 -> { return DEFAULT_INSTANCE; }
            case 6 -> {
                // Double-checked locking: the volatile read skips the lock once a parser exists,
                // and the second read inside the lock prevents two parsers from being built.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized(KeyValueV1.class) {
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
}
