/*
 * A marker interface that adds no members to protobuf-lite's MessageLiteOrBuilder.
 */
package proto.keyset;

import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

public interface KeyValueV2Marker2 extends MessageLiteOrBuilder {

}
