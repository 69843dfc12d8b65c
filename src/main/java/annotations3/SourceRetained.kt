/*
 * Defines an annotation kept only in source and dropped from compiled classes.
 */
package annotations3

@Retention(AnnotationRetention.SOURCE)
public annotation class SourceRetained
