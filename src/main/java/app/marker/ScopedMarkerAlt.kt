package app.marker

import Y1.F_2

@F_2
@MarkerAnnotation
@i2.b_2
interface ScopedMarkerAlt : ScopedBaseMarker
