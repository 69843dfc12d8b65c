package internal;

/** Marks an AIDL callback interface. */
public @interface AidlMarker {
}
