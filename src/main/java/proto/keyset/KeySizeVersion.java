/*
 * Defines a protobuf lite message with two int fields, a key size and a version, along with a
 * builder type and a parser that is created lazily. The static initializer builds and registers
 * the single default instance. newBuilder, parseFrom and dynamicMethod all use that instance, so
 * it has to exist before any of them runs. The library calls dynamicMethod to obtain message info,
 * fresh instances, builders, the default instance and the parser.
 */
package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class KeySizeVersion extends GeneratedMessageLite implements KeySizeMessageOrBuilder {
    private int keySize_;
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    private int version_;
    public static final int VERSION_FIELD_NUMBER = 2;
    private static final KeySizeVersion DEFAULT_INSTANCE;
    /**
     * Written at most once while holding the class lock and read without the lock. Being volatile
     * makes the published parser visible to other threads.
     */
    private static volatile Parser<KeySizeVersion> PARSER;

    static {
        // DEFAULT_INSTANCE is assigned inside the registration call, so the library can look the
        // default up by class.
        GeneratedMessageLite.registerDefaultInstance(KeySizeVersion.class, DEFAULT_INSTANCE = new KeySizeVersion());
    }

    public static KeySizeVersionBuilder newBuilder() {
        return (KeySizeVersionBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static KeySizeVersion parseFrom(ByteString input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

        return (KeySizeVersion) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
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
                // Field names are given as the Java member names, which the library matches
                // against this class's fields to build its schema.
                Object[] objects = {"keySize_", "version_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3 -> {
                return new KeySizeVersion();
            }
            case 4 -> {
                return new KeySizeVersionBuilder(DEFAULT_INSTANCE);
            }
            case 5 -> { return DEFAULT_INSTANCE; }
            case 6 -> {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized(KeySizeVersion.class) {
                        // Reading PARSER again under the lock ensures that two racing threads
                        // create at most one parser.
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

    /**
     * Resets the field on the passed message in place to the int default of 0. A null message
     * throws NullPointerException.
     */
    public static void clearKeySize(KeySizeVersion message) {
        message.keySize_ = 0;
    }

    public final int getKeySize() {
        return this.keySize_;
    }
}
