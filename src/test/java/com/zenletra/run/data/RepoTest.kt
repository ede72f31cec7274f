package com.zenletra.run.data

import android.provider.Settings
import com.zenletra.run.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import kotlin.math.abs

class RepoTest : AppTest() {
    @Test
    fun fullSyncAnchorsTheClockAndPullsRosterDeltasSinceTheCursor() = runBlocking {
        signIn()
        repo.prefs.anchorServerTime(System.currentTimeMillis() + 3_600_000)
        repo.fullSync()
        assertTrue("offset ${repo.prefs.timeOffsetMs}", abs(repo.prefs.timeOffsetMs) < 5_000)
        assertEquals(12, repo.db.rosterSize())

        // Another station checks runner 104 in; only that change comes with the next pull.
        ApiClient.api(repo.prefs).checkinsBatch(CheckinBatchReq(listOf(CheckinItem("other-1", "104-z7x", repo.nowIso(), null))))
        assertEquals(1, repo.syncRoster())
        assertTrue(repo.db.lookup("104-z7x")!!.checkedIn)

        val cursor = repo.prefs.rosterCursor
        server.close()
        assertEquals(0, repo.syncRoster())
        assertEquals(cursor, repo.prefs.rosterCursor)
    }

    @Test
    fun aClockAnchorFromBeforeARebootIsNotUsed() {
        repo.prefs.anchorServerTime(System.currentTimeMillis() + 3_600_000)
        Settings.Global.putInt(app.contentResolver, Settings.Global.BOOT_COUNT, 2)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        assertTrue("offset ${repo.prefs.timeOffsetMs}", abs(repo.prefs.timeOffsetMs) < 5_000)
    }

    @Test
    fun scansResolveLinksBibsAndCodes() = runBlocking {
        signIn()
        repo.syncRoster()
        assertEquals("105", repo.queueScan("https://race.example/b/105-m4n", "checkin")!!.bib)
        assertEquals("106", repo.queueScan("106", "finish")!!.bib)
        assertEquals("Hugo", repo.queueScan("https://race.example/b/206-f9g ", "lookup")!!.firstName)
        assertNull(repo.queueScan("nobody", "finish"))
        assertEquals(listOf("105-m4n"), repo.db.pending("checkin").map { it.code })
        assertEquals(listOf("106", "nobody"), repo.db.pending("finish").map { it.code })
    }
}
