/*
 * Marker interface that declares nothing of its own.
 */
package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

public interface KeySizeVersionPartThree extends MessageLiteOrBuilder {

}
