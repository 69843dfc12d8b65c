/*
 * Declares an empty marker interface carrying the ApiAnnotation annotation.
 */
package app.ui.marker

import app.markers.ApiAnnotation

@ApiAnnotation
interface MarkedApi
