package app.marker

import Y1.B_2
import Y1.F_2

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@B_2
@F_2
annotation class MarkerAnnotation
