package com.zenletra.run.ui

import com.zenletra.run.AppTest
import com.zenletra.run.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class LoginActivityTest : AppTest() {
    @Before
    fun enrol() = runBlocking {
        repo.prefs.baseUrl = server.url
        repo.enroll("FINISH-F1").getOrThrow()
        Unit
    }

    private fun login(user: String, pin: String): LoginActivity {
        val a = start(LoginActivity::class.java)
        a.type(R.id.username, user)
        a.type(R.id.pin, pin)
        a.click(R.id.loginBtn)
        return a
    }

    @Test
    fun eachRoleSignsInAndReachesModeSelection() {
        for ((user, pin, mode) in listOf(Triple("ana", "1234", "checkin"), Triple("beto", "5678", "finish"), Triple("carla", "9012", "finish"))) {
            val a = login(user, pin)
            idleUntil("sign-in of $user") { a.isFinishing }
            assertEquals(ModeActivity::class.java.name, startedName(a))
            assertEquals(mode, repo.prefs.mode)
            repo.logout()
        }
    }

    @Test
    fun refusesShortAndWrongPinsAndReEnrolWipesSettings() {
        val short = login("ana", "12")
        assertEquals("Enter username and a 4+ digit PIN.", short.text(R.id.status))
        assertTrue(short.view<android.view.View>(R.id.loginBtn).isEnabled)

        val wrong = login("ana", "9999")
        idleUntil("the server's error") { wrong.text(R.id.status).isNotEmpty() }
        assertTrue(wrong.text(R.id.status), wrong.text(R.id.status).contains("401"))
        assertFalse(repo.prefs.isLoggedIn)

        wrong.click(R.id.reEnrollBtn)
        assertEquals(EnrollActivity::class.java.name, startedName(wrong))
        assertFalse(repo.prefs.isEnrolled)
    }
}
