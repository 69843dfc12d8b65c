/*
 * Selection callback that takes a list position, looks up the entry in $items and applies it to
 * the PlaybackControls. It then hides the picker by setting $visibleState to false. Ids 0 and 1
 * behave the same. Any other id treats the entries as Float volume levels and passes the chosen
 * one to setVolume.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import app.player.AudioTrack;
import app.player.PlaybackControls;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectItemHandler implements Function1 {
    public final int $r8$classId;
    /**
     * The list is only read, at each invoke, through getOrNull. This class never changes it.
     */
    public final List<Object> $items;
    public final MutableState<Boolean> $visibleState;
    public final PlaybackControls $player;

    public SelectItemHandler(List list, PlaybackControls playbackControls, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$items = list;
        this.$player = playbackControls;
        this.$visibleState = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.$r8$classId;
        // The argument must be an Integer. A negative or out-of-range index makes getOrNull return
        // null, so nothing is applied. For example, with three items, index 5 skips the player
        // call and only hides the picker.
        int iIntValue = ((Integer) obj).intValue();
        switch (i) {
            case 0:
                AudioTrack audioTrack = (AudioTrack) kotlin.collections.CollectionsKt.getOrNull(this.$items, iIntValue);
                if (audioTrack != null) {
                    // Branches 0 and 1 expect AudioTrack entries and select that audio track.
                    this.$player.selectAudioTrack(audioTrack.groupIndex, audioTrack.trackIndex);
                }
                // Hiding happens whether or not a track was found, so an invalid choice still
                // closes the picker.
                this.$visibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                AudioTrack audioTrack2 = (AudioTrack) kotlin.collections.CollectionsKt.getOrNull(this.$items, iIntValue);
                if (audioTrack2 != null) {
                    this.$player.selectAudioTrack(audioTrack2.groupIndex, audioTrack2.trackIndex);
                }
                this.$visibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                // An entry of another type throws ClassCastException here. A null entry is
                // skipped, the same as a missing one.
                Float f = (Float) kotlin.collections.CollectionsKt.getOrNull(this.$items, iIntValue);
                if (f != null) {
                    float fFloatValue = f.floatValue();
                    this.$player.setVolume(fFloatValue);
                }
                this.$visibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
