/*
 * Gives every grid item it is used for the same fixed span, ignoring the scope; a span equal to
 * the column count fills a whole row.
 */
package app.player.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GridSpanProvider(
  private val span: Int
) : Function1<LazyGridItemSpanScope, GridItemSpan> {
  override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
    return GridItemSpan(span)
  }
}
