/*
 * Re-invokes trackRow when Compose calls it with a Composer and an Integer. The call uses a
 * captured text value, placeholder, focus requester and trailing icon callback. It also passes the
 * enabled, single-line, read-only, error and focus flags.
 */
package app.ui2;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextFieldContent implements Function2 {
    public final boolean $hasFocus;
    public final boolean $isError;
    public final FocusRequester $requester;
    public final boolean $readOnly;
    /**
     * The trailing icon is passed to trackRow as a plain Function0.
     */
    public final Function0 $trailingIcon;
    public final int $$changed;
    public final boolean $enabled;
    public final String $placeholder;
    public final boolean $singleLine;
    public final String $value;

    public TextFieldContent(String value, boolean enabled, String placeholder, boolean singleLine, FocusRequester requester, boolean readOnly, boolean isError, boolean hasFocus, Function0 trailingIcon, int changed) {
        this.$value = value;
        this.$enabled = enabled;
        this.$placeholder = placeholder;
        this.$singleLine = singleLine;
        this.$requester = requester;
        this.$readOnly = readOnly;
        this.$isError = isError;
        this.$hasFocus = hasFocus;
        this.$trailingIcon = trailingIcon;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) changedObj).intValue();
        // The lowest bit forces trackRow to recompose on this restart rather than skip with
        // unchanged arguments.
        int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PlayerControlOverlayKt.trackRow(this.$value, this.$enabled, this.$placeholder, this.$singleLine, this.$requester, this.$readOnly, this.$isError, this.$hasFocus, this.$trailingIcon, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
