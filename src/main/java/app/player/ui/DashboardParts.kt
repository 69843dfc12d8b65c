package app.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallarex.player.phone.viewmodel.VodViewModel

// Small pieces of the phone dashboard: the hero's meta badges and the parental check before playing.

/** A small rounded label under the hero title (rating, year, genre); [accentColor] tints it. */
@Composable
fun MetaBadge(text: String, accentColor: Color? = null) {
    Text(
        text,
        modifier = Modifier
            .background((accentColor ?: Color.White).copy(alpha = 0.15f), RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        color = accentColor ?: Color.White.copy(alpha = 0.85f),
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
    )
}

/** The content kinds the dashboard opens, with the type name the parental check uses. */
enum class AccessType(val type: String) { MOVIE("movie"), SERIES("series") }

/**
 * True when [item] may be opened. A locked item instead prepares the PIN dialog: its category goes
 * to [pendingPinState] (unlocked once the PIN is right), the error, input and attempts are reset and
 * the dialog is shown.
 */
fun checkAccess(
    model: VodViewModel,
    item: Map<String, Any?>,
    type: AccessType,
    pendingPinState: (String?) -> Unit,
    showPin: (Boolean) -> Unit,
    errorMsg: (String?) -> Unit,
    pinValue: (String?) -> Unit,
    attempts: (Int) -> Unit,
): Boolean {
    if (!model.authRepo.isItemLocked(type.type, item)) return true
    pendingPinState(model.authRepo.resolveCategoryId(type.type, item))
    errorMsg(null)
    pinValue(null)
    attempts(0)
    showPin(true)
    return false
}
