/*
 * Computes where a popup goes relative to the bounding box of its anchor, for use as a Compose
 * PopupPositionProvider. The popup sits a fixed pixel gap past the anchor's right or bottom edge
 * and is centred on the other axis.
 */
package app.ui2

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

class AnchorPopupPosition(
    val anchor: EdgePosition,
    val offset: Int
) : PopupPositionProvider // Popup position provider
{

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        return when (anchor) {

            EdgePosition.END -> {
                val rightEdge = anchorBounds.right + offset
                // The popup is centred on the anchor. For example, with top 100, height 40 and
                // popup height 20, the popup starts at 100 + (40 - 20) / 2 = 110. A popup taller
                // than the anchor gives a negative term, so it starts above the anchor's top.
                val centerY = anchorBounds.top + (anchorBounds.height - popupContentSize.height) / 2
                IntOffset(rightEdge, centerY)
            }

            EdgePosition.BOTTOM -> {
                val centerX = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2
                val bottomEdge = anchorBounds.bottom + offset
                IntOffset(centerX, bottomEdge)
            }
        }
    }
}
