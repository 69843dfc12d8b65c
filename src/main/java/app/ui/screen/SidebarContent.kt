/*
 * Builds the sidebar as one scrollable focus group, with a filter icon on top and one item per
 * FocusKey in declaration order. A search item is inserted right after FAVORITES. Entry into the
 * group is routed through bindFocus. Focus changes on the column and on the search item update
 * selectedName. Each item compares that shared state with its own name to decide whether it is
 * highlighted.
 */
package app.ui.screen

import app.ui.support.ComposableFunction0

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme2.getPalette
import app.ui.screen.HomeScreenComponents.SidebarItem
import app.ui.screen.HomeScreenComponents.SidebarSearchItem
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusState

/**
 * selectedName is state shared with every item and holds either a FocusKey name or "SEARCH".
 */
class SidebarContent(
    private val modifier: Modifier,
    private val focusRequester: FocusRequester,
    private val requesters: Map<FocusKey, FocusRequester>,
    private val selectedItem: FocusKey,
    private val scrollState: ScrollState,
    private val selectedName: MutableState<String>,
    private val isLocked: Boolean,
    private val onItemSelected: (FocusKey) -> Unit,
    private val onSearch: () -> Unit,
    private val showIcons: Boolean,
    private val onSearchSubmit: () -> Unit,
) : ComposableFunction0() {

    @Composable
    override fun Content() {
        val p = getPalette()
        // focusRequester and focusProperties are placed before focusGroup so they apply to the
        // group's own focus target.
        val boxModifier = modifier
            .background(p.sidebarBackground)
            .focusRequester(focusRequester)
            .focusProperties { bindFocus(requesters, selectedItem) }
            .focusGroup()

        // Chained after focusGroup, onFocusChanged sees focus entering or leaving any child of the
        // group. verticalScroll then lets the list scroll with the given scrollState.
        val columnModifier = boxModifier
            .onFocusChanged { focusSelectedName(selectedName, it) }
            .verticalScroll(scrollState)

        Column(
            modifier = columnModifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.sort),
                stringResource(R.string.show_filter),
                Modifier.padding(start = 0.dp, top = 5.dp, end = 0.dp, bottom = 33.dp).size(26.dp)
            )

            // The second argument to SidebarItem is true only for selectedItem while isLocked is
            // false.
            FocusKey.entries.forEach { f: FocusKey ->
                val locked = f == selectedItem && !isLocked
                // requesters[f] is null for a key missing from the map. The trailing lambda writes
                // this item's enum name into selectedName.
                SidebarItem(
                    f, locked, { onItemSelected(f) }, onSearch,
                    requesters[f], showIcons, selectedName.value == f.name, { selectedName.value = f.name }
                )
                // Placing the search item inside the loop puts it directly after FAVORITES,
                // whatever position FAVORITES has in the enum.
                if (f == FocusKey.FAVORITES) {
                    SidebarSearchItem(isLocked, onSearchSubmit, onSearch, showIcons,
                        selectedName.value == "SEARCH") { focusSelectedName(selectedName, it) }
                }
            }
        }
    }
}

/** Focus entering the sidebar goes to the selected section's item. */
private fun FocusProperties.bindFocus(requesters: Map<FocusKey, FocusRequester>, key: FocusKey) = FocusLookup(requesters, key).invoke(this)

/** The sidebar losing focus clears the focused name; the search item sets or clears "SEARCH". */
@Suppress("UNCHECKED_CAST")
private fun focusSelectedName(name: MutableState<String>, focus: FocusState) = FocusStateSetter(name as MutableState<Any?>, 1).invoke(focus)

/**
 * This Boolean overload is the one called by the search item's callback. The unchecked cast only
 * changes the static type, so FocusStateSetter writes into the same state object that the items
 * read.
 */
@Suppress("UNCHECKED_CAST")
private fun focusSelectedName(name: MutableState<String>, focused: Boolean) = FocusStateSetter(name as MutableState<Any?>, 2).invoke(focused)
