package com.zenletra.run.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zenletra.run.App

/**
 * Runs a full sync while logged in; asks for a retry when the sync reports an error.
 */
class SyncWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val repo = (applicationContext as App).repo
        // Logged out counts as success so that no retries are scheduled.
        if (!repo.prefs.isLoggedIn) return Result.success()
        val r = repo.fullSync()
        // A retry waits according to the request's backoff criteria.
        return if (r.error != null) Result.retry() else Result.success()
    }
}
