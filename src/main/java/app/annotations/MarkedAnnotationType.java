package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation type marked with {@link AnnotationMetaMarker}.
 */
@AnnotationMetaMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface MarkedAnnotationType {
}
