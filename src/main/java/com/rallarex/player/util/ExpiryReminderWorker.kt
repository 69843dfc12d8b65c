/*
 * WorkManager coroutine worker that runs ExpiryReminder.checkAndNotifyExpiry with the application
 * context and reports success whatever the check's outcome.
 */
package com.rallarex.player.util

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.core.ExpiryReminder
import java.util.concurrent.CancellationException

/**
 * Lejárat-ellenőrző háttér-worker.
 */
class ExpiryReminderWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        try {
            ExpiryReminder.checkAndNotifyExpiry(applicationContext)
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than logged, so a stopped run is not treated as a
            // finished check.
            throw e
        } catch (e: Exception) {
            // Soha ne crasheljen a worker
            Log.w("ExpiryReminder", "Lejárati ellenőrzés hiba", e)
        }
        // Success is returned even after a logged failure, so WorkManager does not retry this run.
        return Result.success()
    }
}
