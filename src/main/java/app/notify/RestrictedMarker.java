package app.notify;

import annotations.TypeMarker;

/**
 * Marker interface with no members. Only the type itself carries meaning.
 */
@TypeMarker
public interface RestrictedMarker {

}
