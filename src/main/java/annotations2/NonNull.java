/*
 * Marker annotation with SOURCE retention, so it never reaches class files; it also carries
 * MetaAnnotation.
 */
package annotations2;

import app.markers.MetaAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@MetaAnnotation
public @interface NonNull {
}
