package com.zenletra.run.ui

import com.zenletra.run.AppTest
import com.zenletra.run.R
import com.zenletra.run.data.ApiClient
import com.zenletra.run.data.FinishBatchReq
import com.zenletra.run.data.FinishItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class QueueActivityTest : AppTest() {
    @Before
    fun queueScans() {
        signIn()
        runBlocking { repo.syncRoster() }
        repo.queueScan("https://race.example/b/101-ab3", "checkin")
        repo.queueScan("999-zzz", "checkin")
        repo.queueScan("102-k9d", "finish")
    }

    private fun QueueActivity.sync(): String {
        view<android.widget.TextView>(R.id.serverCounts).text = ""
        click(R.id.syncBtn)
        idleUntil("the sync") { text(R.id.serverCounts).isNotEmpty() }
        idleUntil("the refreshed log") { text(R.id.log).lines().none { it.startsWith(".. ") } || text(R.id.serverCounts).startsWith("sync error") }
        return text(R.id.serverCounts)
    }

    @Test
    fun syncPushesTheQueueOnceAndShowsTheVerdicts() {
        val a = start(QueueActivity::class.java)
        idleUntil("the counts") { a.text(R.id.counts).isNotEmpty() }
        assertEquals("pending 3 · synced 0 · issues 0", a.text(R.id.counts))
        assertEquals(3, a.text(R.id.log).lines().count { it.startsWith(".. ") })

        assertEquals("synced: +2 accepted, 1 flagged", a.sync())
        assertEquals("pending 0 · synced 2 · issues 1", a.text(R.id.counts))
        val log = a.text(R.id.log).lines()
        assertEquals(listOf("OK fin  102-k9d        accepted", "!! che  999-zzz        unknown_code", "OK che  101-ab3        accepted"), log)

        assertEquals("synced: +0 accepted, 0 flagged", a.sync())
    }

    @Test
    fun serverDownKeepsOpsPendingAndResentOpsCountAsDelivered() {
        val a = start(QueueActivity::class.java)
        server.close()
        assertTrue(a.sync().startsWith("sync error: "))
        assertEquals(Triple(3, 0, 0), repo.db.counts())

        // The server recorded the finish but its answer was lost: sending it again is a duplicate.
        startServer()
        signIn()
        val lost = repo.db.pending("finish").single()
        runBlocking {
            ApiClient.api(repo.prefs).finishesBatch(FinishBatchReq(listOf(FinishItem(lost.clientUuid, lost.code, lost.ts, "scan"))))
        }
        assertEquals("synced: +2 accepted, 1 flagged", a.sync())
        assertEquals("duplicate", repo.db.recent(3).single { it.clientUuid == lost.clientUuid }.resultStatus)
    }
}
