package com.zenletra.run.work

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.zenletra.run.AppTest
import com.zenletra.run.ui.ModeActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class SyncWorkerTest : AppTest() {
    private val work get() = WorkManager.getInstance(app)

    private fun unique(name: String) = work.getWorkInfosForUniqueWork(name).get()

    /** Runs the one-shot sync through WorkManager's test driver and waits for it to settle. */
    private fun runSyncNow(): WorkInfo {
        SyncScheduler.syncNow(app)
        val id = unique("run_rtm_sync_now").single { !it.state.isFinished }.id
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        idleUntil("the sync worker") { work.getWorkInfoById(id).get()!!.run { state.isFinished || runAttemptCount > 0 && state == WorkInfo.State.ENQUEUED } }
        return work.getWorkInfoById(id).get()!!
    }

    @Test
    fun appStartSchedulesPeriodicSyncAndModeResumeSyncsNow() {
        app.onCreate()
        assertEquals(WorkInfo.State.ENQUEUED, unique("run_rtm_sync_periodic").single().state)
        signIn()
        start(ModeActivity::class.java)
        assertEquals(1, unique("run_rtm_sync_now").size)
    }

    @Test
    fun workerPushesTheQueueWhenSignedIn() {
        signIn()
        repo.queueScan("101-ab3", "checkin")
        assertEquals(WorkInfo.State.SUCCEEDED, runSyncNow().state)
        assertEquals(Triple(0, 1, 0), repo.db.counts())
    }

    @Test
    fun workerRetriesWhenTheServerIsDownAndSucceedsSignedOut() {
        signIn()
        repo.queueScan("101-ab3", "checkin")
        server.close()
        val retry = runSyncNow()
        assertEquals(WorkInfo.State.ENQUEUED, retry.state)
        assertEquals(1, retry.runAttemptCount)

        repo.logout()
        assertEquals(WorkInfo.State.SUCCEEDED, runSyncNow().state)
        assertEquals(Triple(1, 0, 0), repo.db.counts())
    }
}
