/*
 * Fetches a subtitle on the IO dispatcher, applies the intro offset, and loads it into the player
 * only if the receiver's fileId still equals the requested directory, recording progress, the
 * active track and errors in the shared state flow.
 */
package app.player

import app.auth.MessageException
import app.auth.OnlineSubtitle
import app.core.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Downloads the subtitle file and, if [directory] still matches [fileId], loads it as a
 * player track and marks it active. Shows an error toast on failure.
 */
internal suspend fun OnlineSubtitleRepository.saveToCache(params: OnlineSubtitle, directory: String) {
    try {
        val fetched = withContext(Dispatchers.IO) {
            repository.fetchSubtitleFile(params.fileId)
        }
        val localFile = applyIntroOffset(fetched, directory)
        // The check comes after the download, so a result that arrives for a directory that is no
        // longer current is dropped.
        if (fileId != directory) return
        // This local shadows the receiver's repository for the rest of the block.
        val repository = tracksProvider()
        localFile.also {
            val language = params.language
            val fileId = params.fileId
            repository.loadSubtitle(it, language, "kiwo-online-$fileId")
        }
        // Reached only if loadSubtitle returns, so a failure there leaves activeId unchanged and
        // lands in a catch below.
        stateFlow.update { it.copy(loadingId = null, activeId = params.fileId) }
        ToastHelper.showLocalizedLabel(params.language)
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: MessageException) {
        stateFlow.update { it.copy(loadingId = null, errorCode = exception.message) }
        ToastHelper.showFormatted(R.string.app2)
    } catch (exception: Exception) {
        stateFlow.update {
            it.copy(
                loadingId = null,
                errorCode = "UPSTREAM",
            )
        }
        ToastHelper.showFormatted(R.string.app2)
    }
}
