/*
 * No-argument action whose use of payload, payload2, stateA and stateB depends on kind, which one
 * of four constructors sets. Kinds 0 and 4 cancel a job held in stateA and record a message and
 * status 3. Kind 1 resets the VOD selection and switches to settings. Kind 2 handles back for the
 * EPG and returns whether it consumed the event, and kind 3 restarts or starts auth preloading.
 * Every branch casts its fields, so pairing the wrong types with a kind fails with
 * ClassCastException when invoke runs.
 */
package app.player.ui;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.rallarex.player.phone.viewmodel.VodViewModel;
import com.rallarex.player.ui.viewmodel.AuthViewModel;
import com.rallarex.player.ui.viewmodel.EpgViewModel;

import java.util.Map;

import app.auth.AuthRepository;
import navigation.ComposeHelpersKt;
import app.coroutines.Job;
import app.vod.EpgUiState;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class MultiActionLambda implements Function0
{
    public final int kind;

    /**
     * Holds a String, VodViewModel, EpgViewModel, AuthRepository or Context, depending on kind.
     */
    public final Object payload;

    /**
     * Holds a MutableIntState, a counter MutableState, a State of EpgUiState or an AuthViewModel,
     * depending on kind.
     */
    public final Object payload2;

    public final MutableState stateA;

    public final MutableState stateB;

    @Override
    public Object invoke()
    {
        switch (kind)
        {
        case 0:
            {

                // Kind 0: payload is the message String and payload2 a MutableIntState. Nothing
                // happens while no job is stored.
                Job job = (Job) stateA.getValue();
                if (job != null)
                {
                    job.cancel(null);
                    // Clearing the state after cancelling means a second call finds null and does
                    // nothing.
                    stateA.setValue(null);

                    stateB.setValue((String)payload);
                    ((MutableIntState)payload2).setIntValue(3);
                }
            }
            return Unit.INSTANCE;
        case 1:
            {

                // Kind 1: stateA is a Boolean flag, payload a VodViewModel, stateB receives the
                // content mode and payload2 a numeric counter.
                stateA.setValue(false);
                VodViewModel vodViewModel = (VodViewModel)payload;
                // Both movie and series selections are cleared before the mode switches to
                // SETTINGS.
                vodViewModel.selectMovie(null);
                vodViewModel.selectSeries(null);
                ContentMode contentMode = ContentMode.SETTINGS;
                stateB.setValue(contentMode);

                MutableState mutableIntState = (MutableState)payload2;
                // Adds one to the counter, for example 4 becomes 5.
                ComposeHelpersKt.setIncrementedValue((Number)mutableIntState.getValue(), 1, mutableIntState);
            }
            return Unit.INSTANCE;
        case 2:
            {
                // Kind 2 returns a Boolean instead of Unit. The result is false only when neither
                // the flag nor a selected program was set.
                boolean handled = true;

                // The flag in stateA takes priority: when it is set, it is cleared and the
                // selected program is left alone.
                if (((Boolean)stateA.getValue()).booleanValue())
                {
                    stateA.setValue(false);
                }
                else
                {

                    State uiState = (State)payload2;
                    if (((EpgUiState) uiState.getValue()).getSelectedProgram() != null)
                    {
                        // If the map has no start_timestamp entry, null is stored in stateB.
                        Map program = ((EpgUiState)uiState.getValue()).getSelectedProgram();
                        String startTimestamp = null;
                        if (program != null)
                        {
                            Object timestamp = program.get("start_timestamp");
                            if (timestamp != null)
                            {
                                // toString accepts any value type, so a numeric 12345 is stored as
                                // the text "12345".
                                startTimestamp = timestamp.toString();
                            }
                        }

                        // The timestamp is read and stored before dismissProgram is called.
                        stateB.setValue(startTimestamp);
                        ((EpgViewModel)payload).dismissProgram();
                    }
                    else
                    {
                        handled = false;
                    }
                }

                return handled;
            }
        case 3:
            {
                // Kind 3: stateA is a counter bumped on every call, and stateB flags whether
                // preloading has been started.
                AuthRepository authRepository = (AuthRepository)payload;
                AuthViewModel viewModel = (AuthViewModel)payload2;

                MutableState mutableIntState = stateA;
                ComposeHelpersKt.setIncrementedValue((Number)mutableIntState.getValue(), 1, mutableIntState);

                kotlinx.coroutines.Job preloadJob = authRepository.preloadJob;
                // A preload that is still active is cancelled with the restart flag set, and
                // startPreload is not called on this path.
                if (preloadJob != null && preloadJob.isActive())
                {

                    authRepository.preloadRestartRequested = true;
                    preloadJob.cancel(null);
                }
                else if (!((Boolean)stateB.getValue()).booleanValue())
                {
                    if (!((Boolean)stateB.getValue()).booleanValue())
                    {
                        // First start: the flag is set to true before startPreload is called.
                        stateB.setValue(true);
                        viewModel.startPreload();
                    }
                }
                else
                {
                    // The flag is already set and no preload is active, so preloading starts again
                    // without touching the flag.
                    viewModel.startPreload();
                }
            }
            return Unit.INSTANCE;
        default:
            {
                // Default, used for kind 4: payload2 is a MutableIntState status and payload a
                // Context.
                MutableIntState mutableIntState = (MutableIntState)payload2;
                int intFromMutableState = mutableIntState.getIntValue();
                // A status of 3 is reset to 0, and the job in stateA is left as it is.
                if (intFromMutableState == 3)
                {

                    mutableIntState.setIntValue(0);
                }
                else
                {

                    Job job = (Job) stateA.getValue();
                    if (job != null)
                    {

                        job.cancel(null);
                        stateA.setValue(null);

                        // The message text comes from a string resource looked up through the
                        // given Context.
                        String newMessage = ((Context)payload).getString(2131821490);
                        stateB.setValue(newMessage);
                        ((MutableIntState)payload2).setIntValue(3);
                    }
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * General constructor, used for kinds 0 and 1. For kind 0 the passed payload2 must also be a
     * MutableIntState.
     */
    public MultiActionLambda(Object payload, MutableState stateA, MutableState stateB, MutableState payload2, int kind)
    {
        this.kind = kind;
        this.payload = payload;
        this.stateA = stateA;
        this.stateB = stateB;
        this.payload2 = payload2;
    }

    /**
     * Kind 2 constructor. payload2 is a read-only State holding EpgUiState.
     */
    public MultiActionLambda(EpgViewModel payload, MutableState stateA, State payload2, MutableState stateB)
    {
        this.kind = 2;
        this.payload = payload;
        this.stateA = stateA;
        this.payload2 = payload2;
        this.stateB = stateB;
    }

    /**
     * Kind 4 constructor. The Context supplies the message text.
     */
    public MultiActionLambda(MutableIntState payload2, Context payload, MutableState stateA, MutableState stateB)
    {
        this.kind = 4;
        this.payload2 = payload2;
        this.payload = payload;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    /**
     * Kind 3 constructor, pairing the repository with the auth view model.
     */
    public MultiActionLambda(AuthRepository payload, AuthViewModel payload2, MutableState stateA, MutableState stateB)
    {
        this.kind = 3;
        this.payload = payload;
        this.payload2 = payload2;
        this.stateA = stateA;
        this.stateB = stateB;
    }

}
