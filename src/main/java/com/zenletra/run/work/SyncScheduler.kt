/*
 * Queues SyncWorker through WorkManager in two modes under separate unique names: a periodic sync
 * and an immediate one-off run, both waiting for a connected network. Because the names differ, a
 * one-off run never replaces the periodic schedule.
 */
package com.zenletra.run.work

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/** Enqueues the two background sync modes. */
object SyncScheduler {
    /**
     * Unique-work keys; renaming one would leave work queued under the old name.
     */
    private const val PERIODIC = "run_rtm_sync_periodic"
    private const val ONESHOT = "run_rtm_sync_now"

    private val netConstraint = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    /** Periodic sync every 15 min with network available; keeps an existing schedule. */
    fun schedulePeriodic(ctx: Context) {
        // Fifteen minutes is WorkManager's minimum periodic interval; KEEP lets repeated calls
        // leave a running schedule untouched.
        val req = PeriodicWorkRequestBuilder<SyncWorker>(15, TimeUnit.MINUTES)
            .setConstraints(netConstraint).build()
        WorkManager.getInstance(ctx).enqueueUniquePeriodicWork(
            PERIODIC, ExistingPeriodicWorkPolicy.KEEP, req
        )
    }

    /** Runs a sync right now, replacing any pending one. */
    fun syncNow(ctx: Context) {
        val req = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(netConstraint)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
            .build()
        WorkManager.getInstance(ctx).enqueueUniqueWork(
            ONESHOT, ExistingWorkPolicy.REPLACE, req
        )
    }
}
