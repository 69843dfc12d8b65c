/*
 * Handles a click at a position in a combined list. Position 0 pauses, positions 1 to n are the
 * local subtitle tracks, and later positions are the online subtitle rows. Pause and local choices
 * drive the playback controls, pass a message to ToastHelper and close the panel. Online choices
 * only record the chosen file id and hand the subtitle to the select callback, leaving the panel
 * open. Closing hides the panel through shared visible state and moves focus to the captured
 * requester.
 */
package app.ui2;

import android.widget.Toast;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import app.auth.OnlineSubtitle;
import app.core.ToastHelper;
import app.player.PlaybackControls;
import app.player.SubtitleTrack;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PagedListActionHandler implements Function1 {
    public final Function0 $onClose;
    public final Function0 $onDismiss;
    public final FocusRequester $requester;
    public final ArrayList<OnlineSubtitleRow> $rows;
    public final MutableState<Long> $selectedId$delegate;
    public final ArrayList<TrackRowData> $tracks;
    public final List<SubtitleTrack> $viewportTracks;
    public final PlaybackControls $vm;
    public final MutableState<Boolean> $visible$delegate;
    public final MutableState<FocusRequester> $wrappedFocus$delegate;
    public final Function1 $wrappedOnSelect;

    public PagedListActionHandler(List<SubtitleTrack> viewportTracks, ArrayList<OnlineSubtitleRow> rows, Function1 wrappedOnSelect, PlaybackControls vm, ArrayList<TrackRowData> tracks, Function0 onClose, Function0 onDismiss, FocusRequester requester, MutableState<Long> selectedIdState, MutableState<Boolean> visibleState, MutableState<FocusRequester> wrappedFocusState) {
        this.$viewportTracks = viewportTracks;
        this.$rows = rows;
        this.$wrappedOnSelect = wrappedOnSelect;
        this.$vm = vm;
        this.$tracks = tracks;
        this.$onClose = onClose;
        this.$onDismiss = onDismiss;
        this.$requester = requester;
        this.$selectedId$delegate = selectedIdState;
        this.$visible$delegate = visibleState;
        this.$wrappedFocus$delegate = wrappedFocusState;
    }

    @Override
    public final Object invoke(Object obj) {
        OnlineSubtitle subtitle;
        SubtitleTrack subtitleTrack;
        int intValue = ((Integer) obj).intValue();
        // Subtracting one skips the pause slot. With 3 local tracks, position 2 gives index 1, a
        // local track. Position 5 gives index 4 and size 1, the second online row.
        int index = intValue - 1;
        int size = index - this.$viewportTracks.size();
        if (size >= 0) {
            // Positions past the local tracks address the online subtitle rows.
            OnlineSubtitleRow row = (OnlineSubtitleRow) kotlin.collections.CollectionsKt.getOrNull(this.$rows, size);
            if (row != null) {
                subtitle = row.getSubtitle();
            } else {
                subtitle = null;
            }
            // A position past the last online row gives null from getOrNull, so state is left
            // untouched and the panel stays open.
            if (subtitle != null) {
                // The chosen file id is recorded in shared state before the select callback
                // receives the subtitle.
                this.$selectedId$delegate.setValue(subtitle.getFileId());
                this.$wrappedOnSelect.invoke(subtitle);
            }
        } else {
            // Position 0 pauses playback and passes null to showOptionalError.
            if (intValue == 0) {
                this.$vm.pause();
                ToastHelper.showOptionalError(null);
            } else {
                // play runs for every local position, even when getOrNull finds no track at that
                // index.
                this.$vm.play();
                subtitleTrack = (SubtitleTrack) kotlin.collections.CollectionsKt.getOrNull(this.$viewportTracks, index);
                if (subtitleTrack != null) {
                    this.$vm.selectSubtitleTrack(subtitleTrack.groupIndex, subtitleTrack.trackIndex);
                    Toast toast = ToastHelper.toast;
                    // This reads tracks at the same index used for viewportTracks, so tracks must
                    // be at least as long as viewportTracks or get throws.
                    ToastHelper.showOptionalError(this.$tracks.get(index).getLabel());
                }
            }
            // Pause and local choices both end here: onClose, then hide, then onDismiss, and
            // finally focus moves to the requester.
            this.$onClose.invoke();
            this.$visible$delegate.setValue(Boolean.FALSE);
            this.$onDismiss.invoke();
            this.$wrappedFocus$delegate.setValue(this.$requester);
        }
        return Unit.INSTANCE;
    }
}
