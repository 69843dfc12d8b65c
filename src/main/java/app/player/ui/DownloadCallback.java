/*
 * A callback that receives a File and tries to start casting the stored URL and file name to the
 * stored device from the stored position, passing that file and, when subtitle info is present,
 * its file id. If CastManager.start reports failure, playback resumes locally through the view
 * model using the captured position and the current value held in positionState.
 */
package app.player.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.auth.OnlineSubtitle;
import app.cast.CastManager;
import app.cast.DlnaDevice;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.io.File;

public final class DownloadCallback implements Function1 {
    public final Context context;
    public final DlnaDevice downloader;
    public final String url;
    public final String fileName;
    public final long position;
    public final OnlineSubtitle sizeInfo;
    public final VodViewModel viewModel;
    public final MutableState positionState;

    public DownloadCallback(Context context, DlnaDevice dlnaDevice, String str, String str2, long position, OnlineSubtitle onlineSubtitle, VodViewModel vodViewModel, MutableState mutableState) {
        this.context = context;
        this.downloader = dlnaDevice;
        this.url = str;
        this.fileName = str2;
        this.position = position;
        this.sizeInfo = onlineSubtitle;
        this.viewModel = vodViewModel;
        this.positionState = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        File file = (File) obj;
        CastManager castManager = CastManager.INSTANCE;
        OnlineSubtitle onlineSubtitle = this.sizeInfo;
        long position = this.position;
        // The fifth argument is always false here; the subtitle id is boxed to a Long, or passed
        // as null when sizeInfo is null.
        if (!castManager.start(this.context, this.downloader, this.url, this.fileName, false, position, file, onlineSubtitle != null ? Long.valueOf(onlineSubtitle.getFileId()) : null)) {
            // positionState must hold a Number at this point, or the cast throws before
            // resumeAfterCast is reached.
            this.viewModel.resumeAfterCast(position, ((Number) this.positionState.getValue()).longValue());
        }
        return Unit.INSTANCE;
    }
}
