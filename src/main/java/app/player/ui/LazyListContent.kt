/*
 * Acts as the content block of a lazy list: when invoked with a LazyListScope it registers
 * list.size rows, all read from the same list of maps. The kind value picks one of five fixed
 * setups, each made of a key mapper, a mapper mode number, a composable wrapper argument and a
 * StreamItemContent variant. Nothing else differs between the branches. The label and
 * onItemSelected values go unchanged into StreamItemContent in every branch.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.NoOpCallback
import app.ui.SwitchFunction
import app.ui.lambdas.ItemKeyProvider
import app.ui2.FocusAndTransitionLambda

/**
 * Fills a LazyColumn with one row per entry of [list]; [kind] selects the key and content-type
 * mappers and the row content variant.
 */
class LazyListContent(
    private val list: List<Map<String, Any>>,
    private val label: String,
    private val onItemSelected: (Any?) -> Unit,
    private val kind: Int,
) : (LazyListScope) -> Unit {
    /**
     * The result is whatever the if-chain yields, which is Unit, so invoke gives back no value of
     * its own.
     */
    override fun invoke(scope: LazyListScope) = run {
        // Kinds 0 to 3 each have their own branch. Any other value, including negatives and
        // anything from 4 up, runs the final else branch.
        if (kind == 0) {
            val keyMapper = ChannelKeyMapper(0)
            // The row count is list.size, so an empty list registers no rows. Keys, content types
            // and row content all index into the same list.
            scope.items(
                list.size,
                SwitchFunction(keyMapper, list, 1) as (Int) -> Any,
                ItemKeyProvider(list, 1),
                composableLambdaInstance(
                    -1091073711, true, StreamItemContent(
                        list,
                        label,
                        onItemSelected,
                        0,
                    )
                ) as @Composable LazyItemScope.(Int) -> Unit
            )
        } else if (kind == 1) {
            val keyMapper = ChannelKeyMapper(1)
            // This branch has the same shape as kind 0, but both SwitchFunction and
            // ItemKeyProvider get mode 2. Every branch passes the same mode number to both, so
            // keys and content types come from one mode.
            scope.items(
                list.size,
                SwitchFunction(keyMapper, list, 2) as (Int) -> Any,
                ItemKeyProvider(list, 2),
                composableLambdaInstance(
                    -1091073711,
                    true,
                    StreamItemContent(list, label, onItemSelected, 1),
                ) as @Composable LazyItemScope.(Int) -> Unit,
            )
        } else if (kind == 2) {
            // Unlike kinds 0, 1 and 3, this branch gives SwitchFunction a NoOpCallback rather than
            // a ChannelKeyMapper.
            val keyMapper = NoOpCallback(8)
            scope.items(
                list.size,
                SwitchFunction(keyMapper, list, 4) as (Int) -> Any,
                ItemKeyProvider(list, 4),
                composableLambdaInstance(
                    -632812321,
                    true,
                    StreamItemContent(list, label, onItemSelected, 2),
                ) as @Composable LazyItemScope.(Int) -> Unit,
            )
        } else if (kind == 3) {
            val keyMapper = ChannelKeyMapper(7)
            // This branch uses mode 15 for both key and content type, and variant 3 for the row.
            scope.items(
                list.size,
                SwitchFunction(keyMapper, list, 15) as (Int) -> Any,
                ItemKeyProvider(list, 15),
                composableLambdaInstance(
                    -1091073711,
                    true,
                    StreamItemContent(list, label, onItemSelected, 3),
                ) as @Composable LazyItemScope.(Int) -> Unit,
            )
        } else {
            val keyMapper = FocusAndTransitionLambda(11)
            // The fallback branch uses a FocusAndTransitionLambda as its mapper and mode 17.
            scope.items(
                list.size,
                SwitchFunction(keyMapper, list, 17) as (Int) -> Any,
                ItemKeyProvider(list, 17),
                composableLambdaInstance(
                    -632812321,
                    true,
                    StreamItemContent(list, label, onItemSelected, 4),
                ) as @Composable LazyItemScope.(Int) -> Unit,
            )
        }
    }
}
