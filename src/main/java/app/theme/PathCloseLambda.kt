/*
 * A three-argument function that closes the given Compose Path and ignores the size and layout
 * direction; INSTANCE is one reusable copy, as the function keeps no state.
 */
package app.theme

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection
import kotlin.jvm.internal.Lambda

class PathCloseLambda(arity: Int) : Lambda<Unit>(arity), Function3<Path, Size, LayoutDirection, Unit> {
    override fun invoke(path: Path, size: Size, direction: LayoutDirection) {
        path.close()
    }

    companion object {
        @JvmField
        val INSTANCE = PathCloseLambda(3)
    }
}
