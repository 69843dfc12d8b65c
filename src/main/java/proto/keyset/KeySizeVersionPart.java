package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

/**
 * Marker interface with no members beyond MessageLiteOrBuilder.
 */
public interface KeySizeVersionPart extends MessageLiteOrBuilder {

}
