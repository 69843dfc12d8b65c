package app.ui.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.hilt.navigation.compose.hiltViewModel
import com.rallarex.player.ui.viewmodel.EpgViewModel

/**
 * The EPG section of the TV home screen. Focus entering the guide folds the sidebar; playing the
 * airing program hands its channel to onChannelSelected. Back closes the guide's own layers first,
 * then opens the sidebar.
 */
@Composable
fun EpgPlaceholder(onSidebarExpandedChange: (Boolean) -> Unit, onChannelSelected: (Map<String, Any?>) -> Unit) {
    val viewModel: EpgViewModel = hiltViewModel()
    var backInterceptor by remember { mutableStateOf<(() -> Boolean)?>(null) }
    BackHandler { if (backInterceptor?.invoke() != true) onSidebarExpandedChange(true) }
    Box(Modifier.fillMaxSize().onFocusChanged { if (it.hasFocus) onSidebarExpandedChange(false) }) {
        EpgScreen(
            viewModel = viewModel,
            onBackInterceptorChange = { backInterceptor = it },
            onPlay = { viewModel.state.value.selectedChannel?.let(onChannelSelected) },
        )
    }
}
