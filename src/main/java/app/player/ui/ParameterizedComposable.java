/*
 * A restart body that composes one of three composables again, using the arguments captured when
 * it was built. The value field picks the target: 0 for the live TV category item, 1 for the
 * movies category row, and any other value for the player surface. The fields are typed Object so
 * that one class can hold either a String and a click lambda or a PlayerManager and a Modifier;
 * invoke casts them back in each branch.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.player.PlayerComposables;
import app.player.PlayerManager;

public final class ParameterizedComposable implements Function2 {
    public final int value;
    public final Object text;
    public final Object onClick;
    public final boolean enabled;
    public final boolean visible;
    public final int level;
    public final int changedFlags;

    /**
     * Sets value to 2 so that invoke reaches the default branch, whose casts match the
     * PlayerManager and Modifier stored here.
     */
    public ParameterizedComposable(PlayerManager text, Modifier onClick, boolean enabled, boolean visible, int level,
            int changedFlags) {
       this.value = 2;
       this.text = text;
       this.onClick = onClick;
       this.enabled = enabled;
       this.visible = visible;
       this.level = level;
       this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object a, Object b) {
       Composer composer = (Composer) a;
       switch (this.value) {
          case 0: {
             // Setting bit 0 forces the restarted call to run instead of skipping.
             // updateChangedFlags then adjusts the remaining saved bits for a restart.
             int dirty = this.changedFlags | 1;
             LiveTvScreenParts.categoryItem((String) this.text, this.level, this.enabled, this.visible, (Function0) this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(dirty));
             return Unit.INSTANCE;
          }
          case 1: {
             int dirty = this.changedFlags | 1;
             MoviesScreenKt.CategoryRow((String) this.text, this.level, this.enabled, this.visible, (Function0) this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(dirty));
             return Unit.INSTANCE;
          }
          default: {
             // for the player surface, level holds the changed flags and changedFlags the default mask
             int dirty = this.level | 1;
             // The default mask is passed through unchanged, since it records which arguments used
             // their defaults at the first call.
             PlayerComposables.PlayerSurface((PlayerManager) this.text, (Modifier) this.onClick, this.enabled, this.visible, composer, RecomposeScopeImplKt.updateChangedFlags(dirty), this.changedFlags);
             return Unit.INSTANCE;
          }
       }
    }

    /**
     * value must be 0 or 1 with this constructor, because the default branch casts text to
     * PlayerManager.
     */
    public ParameterizedComposable(String text, int level, boolean enabled, boolean visible, Function0 onClick,
            int changedFlags, int value) {
       this.value = value;
       this.text = text;
       this.level = level;
       this.enabled = enabled;
       this.visible = visible;
       this.onClick = onClick;
       this.changedFlags = changedFlags;
    }
}
