/*
 * Click action that starts a reload of home content when no load is in progress. It checks an
 * integer load counter, shows a loading message and stops the player. It then launches a reload
 * coroutine in the given scope and keeps the returned Job in $job.
 */
package app.ui.screen;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.rallarex.player.ui.viewmodel.HomeViewModel;
import com.rallarex.player.ui.viewmodel.LiveTvViewModel;
import com.rallarex.player.ui.viewmodel.VodViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class HomeLoadAction implements Function0 {
    public final HomeViewModel $homeViewModel;
    public final Context $context;
    public final CoroutineScope $scope;
    /**
     * Zero means idle. invoke sets the counter to 1 before launching, and the same counter is
     * handed to the reload coroutine.
     */
    public final MutableIntState $loadCount;
    public final MutableState $loadingMessage;
    public final VodViewModel $vodViewModel;
    public final LiveTvViewModel $liveTvViewModel;
    public final MutableState $result;
    public final MutableState $state;
    public final MutableState $state2;
    public final MutableState $job;

    public HomeLoadAction(HomeViewModel homeViewModel, Context context, CoroutineScope coroutineScope, MutableIntState mutableIntState, MutableState mutableState, VodViewModel vodViewModel, LiveTvViewModel liveTvViewModel, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.$homeViewModel = homeViewModel;
        this.$context = context;
        this.$scope = coroutineScope;
        this.$loadCount = mutableIntState;
        this.$loadingMessage = mutableState;
        this.$vodViewModel = vodViewModel;
        this.$liveTvViewModel = liveTvViewModel;
        this.$result = mutableState2;
        this.$state = mutableState3;
        this.$state2 = mutableState4;
        this.$job = mutableState5;
    }

    @Override
    public final Object invoke() {
        // Built from the home view model on every call and passed into the reload coroutine.
        AuthCheckCoroutine authCheckCoroutine = new AuthCheckCoroutine(this.$homeViewModel, null);
        // Any nonzero count makes the call do nothing, so repeated clicks during a load do not
        // start a second reload.
        if (this.$loadCount.getIntValue() == 0) {
            String string = this.$context.getString(2131820982);
            this.$loadingMessage.setValue(string);
            // The counter is marked busy before the launch, so a click that arrives before the
            // coroutine starts still sees 1.
            this.$loadCount.setIntValue(1);
            this.$homeViewModel.getPlayerManager().stopAndReset();
            ReloadCoroutine reloadCoroutine = new ReloadCoroutine(authCheckCoroutine, this.$vodViewModel, this.$liveTvViewModel, this.$context, this.$result, this.$state, this.$state2, this.$loadCount, this.$job, null);
            // The empty extra context and default start make the coroutine run in the scope's own
            // context. The Job is stored in $job for later access.
            this.$job.setValue(kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, reloadCoroutine));
        }
        return Unit.INSTANCE;
    }
}
