package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation type marked with {@link AnnotationTypeMarker}.
 */
@AnnotationTypeMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface MarkedAnnotation {
}
