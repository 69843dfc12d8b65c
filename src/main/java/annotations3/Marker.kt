/*
 * Declares a member-less interface annotated with ApiMarker, used as a marker type.
 */
package annotations3

import annotations2.ApiMarker

@ApiMarker
public interface Marker
