/*
 * Returns the dialog body as a ColumnScope lambda for the variant dialog's column to run. The
 * dialog can then place it without knowing the VPN error layout. The body stacks a shield icon in
 * the error tint, the error title, the caller's text and three buttons. Each button calls the
 * matching action passed in. The caller supplies the focus requester and all three actions.
 */
package app.vpn

import com.rallarex.player.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// Content of the VPN error dialog, placed inside the variant dialog's column.
fun VpnErrorDialogContent(
    focusRequester: FocusRequester,
    text: String,
    confirmAction: () -> Unit,
    secondaryAction: () -> Unit,
    tertiaryAction: () -> Unit
): @Composable ColumnScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Shield,
        contentDescription = null,
        modifier = Modifier.size(40.dp),
        tint = colorError
    )
    Spacer(modifier = Modifier.height(12.dp))
    VariantDialogTitle(
        text = stringResource(R.string.vpn_vphone_error_title)
    )
    Spacer(modifier = Modifier.height(8.dp))
    VariantDialogText(text = text)
    Spacer(modifier = Modifier.height(20.dp))
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Only the confirm button is given the focus requester, so the caller can use it to move
        // focus to this button.
        VariantDialogButton(
            requester = focusRequester,
            label = stringResource(R.string.confirm),
            onClick = confirmAction,
            enabled = true
        )
        // Runs secondaryAction when clicked, with enabled set to false.
        VariantDialogButton(
            label = stringResource(R.string.vpn_vphone_error_cancel),
            enabled = false,
            onClick = secondaryAction
        )
        // Runs tertiaryAction when clicked. Its label comes from alt_start_now.
        VariantDialogButton(
            label = stringResource(R.string.alt_start_now),
            enabled = false,
            onClick = tertiaryAction
        )
    }
}
