/*
 * Downloads a subtitle file on the IO dispatcher, passes it through the intro offset and reports
 * the outcome both through the shared state flow and to the caller's callback.
 */
package app.player

import app.auth.MessageException
import app.auth.OnlineSubtitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CancellationException

internal suspend fun OnlineSubtitleRepository.fetchAndCache(
    params: OnlineSubtitle,
    onComplete: (File?) -> Unit,
) {
    var result: File? = null
    try {
        val file = withContext(Dispatchers.IO) {
            repository.fetchSubtitleFile(params.fileId)
        }
        // The offset step runs on the calling dispatcher, after the IO context has been left.
        val localFile = applyIntroOffset(file, fileId)
        stateFlow.update { it.copy(loadingId = null) }
        result = localFile
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: MessageException) {
        stateFlow.update { it.copy(loadingId = null, errorCode = exception.message) }
    } catch (exception: Exception) {
        stateFlow.update {
            it.copy(
                loadingId = null,
                errorCode = "UPSTREAM",
            )
        }
    }
    // Receives null when the download failed.
    onComplete(result)
}
