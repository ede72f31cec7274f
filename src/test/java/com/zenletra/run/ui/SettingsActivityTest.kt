package com.zenletra.run.ui

import com.zenletra.run.AppTest
import com.zenletra.run.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import timingserver.TimingServer

class SettingsActivityTest : AppTest() {
    @Test
    fun showsInfoSavesTorchDefaultAndUrl() {
        signIn()
        val a = start(SettingsActivity::class.java)
        val info = a.text(R.id.info)
        for (line in listOf("event:  Run RTM 10K Test Race", "device: Gate A phone", "operator: Carla Vega (admin)", "clock offset: "))
            assertTrue(info, info.contains(line))

        a.click(R.id.torchSwitch)
        assertTrue(repo.prefs.torchDefault)

        TimingServer().start().use { other ->
            a.type(R.id.baseUrl, other.url + "/")
            a.click(R.id.saveUrlBtn)
            server.close()
            assertEquals(other.url, repo.prefs.baseUrl)
            assertTrue(runBlocking { repo.enroll("DESK-D1") }.isSuccess)
        }
    }

    @Test
    fun signOutKeepsTheDeviceAndResetWipesIt() {
        signIn()
        val a = start(SettingsActivity::class.java)
        a.click(R.id.signOutBtn)
        assertEquals(LoginActivity::class.java.name, startedName(a))
        assertFalse(repo.prefs.isLoggedIn)
        assertTrue(repo.prefs.isEnrolled)

        val b = start(SettingsActivity::class.java)
        b.click(R.id.resetBtn)
        assertEquals(EnrollActivity::class.java.name, startedName(b))
        assertFalse(repo.prefs.isEnrolled)
    }
}
