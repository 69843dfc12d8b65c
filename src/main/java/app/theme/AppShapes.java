/*
 * Theme shape constants built once at class load. They are a rectangle with square corners and
 * rounded shapes whose uniform corner radii grow from extra small to extra large as 4, 8, 12, 16
 * and 28 dp. Each radius is wrapped as a Dp value before RoundedCornerShape applies it to all four
 * corners.
 */
package app.theme;

import androidx.compose.foundation.shape.GenericShape;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Dp;

public abstract class AppShapes {
    /**
     * Unlike the rounded fields, this is typed as the general Shape, because getRectangleShape
     * returns a Shape.
     */
    public static final Shape rectangleShape;
    public static final RoundedCornerShape smallShape;
    public static final RoundedCornerShape mediumShape;
    public static final RoundedCornerShape largeShape;
    public static final RoundedCornerShape extraSmallShape;
    public static final RoundedCornerShape extraLargeShape;

    static {
        new GenericShape(PathCloseLambda.INSTANCE);
        // One radius serves every corner, so 28 dp rounds all four equally; this is the largest
        // radius in the set.
        extraLargeShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 28));
        float topStart = Dp.constructor_impl((float) 28);
        float topEnd = Dp.constructor_impl((float) 28);
        float bottomEnd = Dp.constructor_impl((float) 0);
        float bottomStart = Dp.constructor_impl((float) 0);
        RoundedCornerShapeKt.RoundedCornerShape_a9UjIt4(topStart, topEnd, bottomEnd, bottomStart);
        // At 4 dp, this is the smallest uniform radius here.
        extraSmallShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 4));
        RoundedCornerShapeKt.RoundedCornerShape_a9UjIt4(Dp.constructor_impl((float) 4), Dp.constructor_impl((float) 4), Dp.constructor_impl((float) 0), Dp.constructor_impl((float) 0));
        RoundedCornerShapeKt.getCircleShape();
        largeShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 16));
        RoundedCornerShapeKt.RoundedCornerShape_a9UjIt4(Dp.constructor_impl((float) 0), Dp.constructor_impl((float) 16), Dp.constructor_impl((float) 16), Dp.constructor_impl((float) 0));
        RoundedCornerShapeKt.RoundedCornerShape_a9UjIt4(Dp.constructor_impl((float) 16), Dp.constructor_impl((float) 16), Dp.constructor_impl((float) 0), Dp.constructor_impl((float) 0));
        mediumShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 12));
        // getRectangleShape applies no rounding at all.
        rectangleShape = RectangleShapeKt.getRectangleShape();
        smallShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 8));
    }
}
