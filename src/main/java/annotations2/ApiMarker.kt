package annotations2

/** Marks the API interfaces of annotations3. */
@MustBeDocumented
annotation class ApiMarker
