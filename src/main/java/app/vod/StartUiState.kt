/*
 * Immutable start state; jobs change it only through copy, as the preload and collect jobs do for
 * info and noticeMessage.
 */
package app.vod

import app.auth.DeviceInfo2
import app.auth.Playlist as PlaylistEntry
import app.tasks.VpnFailure

data class StartUiState(
    val phase: DeviceStatus,
    val mac: String,
    val info: DeviceInfo2?,
    val lists: List<PlaylistEntry>,
    val selectedListId: Int?,
    val offline: Boolean,
    val errorMessage: String?,
    val refreshing: Boolean,
    val openingListId: Int?,
    val openError: String?,
    val noticeMessage: String?,
    val listOpened: Boolean,
    val vpnFailure: VpnFailure<PlaylistEntry>?
)
