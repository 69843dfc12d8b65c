package app.proto;

import androidx.datastore.preferences.protobuf.Q_2;

/**
 * Adds no members; every requirement comes from the extended Q_2.
 */
public interface ProtoMarkerA extends Q_2 {}
