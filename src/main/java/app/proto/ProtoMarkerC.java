package app.proto;

import androidx.datastore.preferences.protobuf.MessageLiteOrBuilder;

/**
 * Adds no members; every requirement comes from the extended MessageLiteOrBuilder.
 */
public interface ProtoMarkerC extends MessageLiteOrBuilder {}
