/*
 * A restart body that calls either a channel list item or the home sidebar again, with the
 * arguments captured at construction. Each constructor fixes kind and fills the same loosely typed
 * fields. invoke casts those fields back for its branch, so the constructor that was used decides
 * which target runs. Both branches set bit 0 of the stored flags before passing them through
 * updateChangedFlags, so the restarted call does not skip.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Map;

import app.ui.screen.ContentKind;
import app.ui.screen.HomeScreenComponents;

public final class ParameterizedContentLambda implements Function2 {
    public final int changedFlags;
    /**
     * Holds a Modifier for the sidebar, but a Function0 callback for the channel item.
     */
    public final Object modifier;
    public final boolean visible;
    public final Function0 onCancel;
    public final Function0 onAction;
    public final boolean enabled;
    /**
     * Holds a Function1 in the sidebar case and a String in the channel item case.
     */
    public final Object content;
    public final int kind;
    /**
     * Holds a ContentKind for the sidebar or a Map for the channel item.
     */
    public final Object data;

    /**
     * Sets kind to 1, which invoke treats like any value other than 0.
     */
    public ParameterizedContentLambda(ContentKind data, Function1 content, Function0 onAction, boolean enabled,
            Function0 onCancel, boolean visible, Modifier modifier, int changedFlags) {
        this.kind = 1;
        this.data = data;
        this.content = content;
        this.onAction = onAction;
        this.enabled = enabled;
        this.onCancel = onCancel;
        this.visible = visible;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    // kind 0 restarts the channel item, any other kind the sidebar
    @Override
    public final Object invoke(Object a, Object b) {
        Composer composer = (Composer) a;
        switch (this.kind) {
            case 0: {
                int dirty = this.changedFlags | 1;
                // The arguments follow the channel item's signature, not the field order, and the
                // modifier field is passed as its final callback.
                ChannelItemContentKt.channelItem((Map) this.data, this.enabled, this.visible, (String) this.content,
                        this.onAction, this.onCancel, (Function0) this.modifier, composer,
                        RecomposeScopeImplKt.updateChangedFlags(dirty));
                return Unit.INSTANCE;
            }
            default: {
                int dirty = this.changedFlags | 1;
                HomeScreenComponents.Sidebar((ContentKind) this.data, (Function1) this.content, this.onAction,
                        this.enabled, this.onCancel, this.visible, (Modifier) this.modifier, composer,
                        RecomposeScopeImplKt.updateChangedFlags(dirty));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Here the modifier field receives a Function0, which matches the cast in the channel item
     * branch.
     */
    public ParameterizedContentLambda(Map data, boolean enabled, boolean visible, String content, Function0 onAction,
            Function0 onCancel, Function0 modifier, int changedFlags) {
        this.kind = 0;
        this.data = data;
        this.enabled = enabled;
        this.visible = visible;
        this.content = content;
        this.onAction = onAction;
        this.onCancel = onCancel;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }
}
