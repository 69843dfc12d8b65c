package navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.rallarex.player.R

/** A category's name as shown: the lists' own "all" and favourites entries in the app's language. */
@Composable
fun categoryDisplayName(category: Map<String, Any?>): String = when (category["category_id"]?.toString()) {
    "__all" -> stringResource(R.string.genre_all)
    "favorites", "__favorites" -> stringResource(R.string.favorites)
    else -> category["category_name"]?.toString() ?: ""
}
