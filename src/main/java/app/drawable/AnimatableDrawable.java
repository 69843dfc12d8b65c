/*
 * Empty interface that tags drawables as Animatable without adding any methods.
 */
package app.drawable;

import android.graphics.drawable.Animatable;

public interface AnimatableDrawable extends Animatable {

}
