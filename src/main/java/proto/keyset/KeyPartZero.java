/*
 * Marker interface with no members; KeyValueV1 implements it.
 */
package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

public interface KeyPartZero extends MessageLiteOrBuilder {

}
