/*
 * Source-retention field annotation, absent from compiled classes and therefore invisible to
 * runtime reflection.
 */
package app.parcel;

import app.markers.TypeMarker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
@TypeMarker
public @interface ParcelableFieldTag {
}
