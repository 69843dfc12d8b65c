package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.PaddingValues
import app.R
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.player.ui.PlaceholderTextField
import app.ui2.CupertinoIcon

// Shows the categories panel of the live TV screen: its header, the search field
// and the list of categories.
@Composable
fun CategoriesPanel(
    categories: List<Category>, selectedId: String, isSearch: Boolean, searchQuery: String,
    onSelect: (String) -> Unit, onSearchToggle: () -> Unit, onSearchQueryChange: (String) -> Unit,
    onCategoryFocused: (String) -> Unit, markedIds: Set<String>, onToggleMarked: (String) -> Unit,
    title: String, onMoveFocusRight: () -> Unit, modifier: Modifier,
) {
    Column(
        modifier.background(Color.Black.copy(0.6f)).padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {
        Row(Modifier.fillMaxWidth()
            .padding(start=12.dp, top=20.dp, end=12.dp, bottom=10.dp),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(stringResource(if (isSearch) R.string.categories_search else R.string.nav_categories), color = getPalette().textColor, fontSize = 15.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                // The subtitle is hidden during search.
                if (!isSearch) Text(stringResource(R.string.categories_subtitle), color = withTonalAlpha(0.3f), fontSize = 10.sp)
            }
            var isIconFocused by remember { mutableStateOf(false) }
            // Focus takes priority over the search state; otherwise the button has no fill or
            // outline.
            val btnBg = when { isIconFocused -> getPalette().accent.copy(0.3f); isSearch -> getPalette().accent.copy(0.1f); else -> Color.Transparent }
            val btnBorder = when { isIconFocused -> getPalette().accent; isSearch -> getPalette().accent.copy(0.4f); else -> Color.Transparent }
            Box(Modifier.size(28.dp).clip(RoundedCornerShape(8.dp)).background(btnBg).border(1.dp, btnBorder, RoundedCornerShape(8.dp))
                .onFocusChanged { isIconFocused = it.isFocused }.focusable().clickable { onSearchToggle() },
                contentAlignment = Alignment.Center) { CupertinoIcon(icon = if (isSearch) "\uf404" else "\uf4a5", size = 18.dp, tint = getPalette().textColor) }
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(withTonalAlpha(0.1f)))
        if (isSearch) {
            val searchFocusRequester = remember { FocusRequester() }
            // The cursor starts at the end of the query so typing appends to it.
            var textState by remember { mutableStateOf(TextFieldValue(text = searchQuery, selection = TextRange(searchQuery.length))) }
            // Only an outside change to the query overwrites the local value and moves the cursor
            // to the end. Edits from the field already match it, so their cursor position is kept.
            LaunchedEffect(searchQuery) { if (searchQuery != textState.text) textState = textState.copy(text = searchQuery, selection = TextRange(searchQuery.length)) }
            var isEditing by remember { mutableStateOf(false) }
            // The text field exists only while editing, so focus is requested after it has been
            // composed. A failed request is swallowed and leaves the field unfocused.
            LaunchedEffect(isEditing) { if (isEditing) { try { searchFocusRequester.requestFocus() } catch (e: Exception) { } } }
            var isFocused by remember { mutableStateOf(false) }
            val activeBg = getPalette().surface
            val activeBorder = if (isFocused || isEditing) getPalette().accent else Color.Transparent
            // With no focus and no editing, the border width is 0, so no outline is drawn.
            var searchModifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).background(activeBg, RoundedCornerShape(6.dp)).border(if (isFocused || isEditing) 2.dp else 0.dp, activeBorder, RoundedCornerShape(6.dp))
            // The row itself takes focus only while not editing. Enter, NumPadEnter,
            // DirectionCenter (on key down) or a click starts editing. While editing, the row is
            // not focusable, so focus goes to the text field.
            if (!isEditing) { searchModifier = searchModifier.onFocusChanged { isFocused = it.isFocused }.onKeyEvent { evt -> if (evt.type == KeyEventType.KeyDown && (evt.key == Key.Enter || evt.key == Key.NumPadEnter || evt.key == Key.DirectionCenter)) { isEditing = true; true } else false }.focusable().clickable { isEditing = true } }
            Row(searchModifier.padding(8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The local value is stored before the query is reported, so the sync above sees
                // equal text and leaves the cursor alone. Enter or DirectionCenter ends editing.
                // The cursor brush is transparent, so no caret is drawn.
                if (isEditing) BasicTextField(value = textState, onValueChange = { newVal -> textState = newVal; onSearchQueryChange(newVal.text) }, modifier = Modifier.fillMaxWidth().focusRequester(searchFocusRequester).onKeyEvent { evt -> if (evt.type == KeyEventType.KeyDown && (evt.key == Key.DirectionCenter || evt.key == Key.Enter)) { isEditing = false; true } else false }, textStyle = TextStyle(color = getPalette().textColor, fontSize = 13.sp), singleLine = true, cursorBrush = SolidColor(Color.Transparent), decorationBox = { innerTextField -> PlaceholderTextField(textState, innerTextField) })
                else Text(if (textState.text.isEmpty()) stringResource(R.string.search_category_hint) else textState.text, color = if (textState.text.isEmpty()) withTonalAlpha(0.38f) else getPalette().textColor, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
        }
        Spacer(Modifier.height(6.dp))
        val listState = androidx.compose.foundation.lazy.rememberLazyListState()
        // Brings the selected category into view once the panel is shown
        LaunchedEffect(Unit) {
            // If the selected id is not in the list, the index is -1 and no scroll happens.
            val index = categories.indexOfFirst { it.id == selectedId }
            if (index >= 0) listState.scrollToItem(index)
        }
        LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(horizontal = 4.dp)) {
            // Items are keyed by id, so ids must be unique; LazyColumn rejects duplicate keys.
            // Choosing a category selects it and then moves focus right.
            items(categories, key = { it.id }) { category ->
                categoryItem(
                    title, category, selectedId == category.id, category.id in markedIds,
                    { onCategoryFocused(category.id) }, { onToggleMarked(category.id) },
                ) { id -> onSelect(id); onMoveFocusRight() }
            }
        }
    }
}
