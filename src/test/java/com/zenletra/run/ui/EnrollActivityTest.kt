package com.zenletra.run.ui

import android.content.Intent
import com.zenletra.run.AppTest
import com.zenletra.run.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EnrollActivityTest : AppTest() {
    private fun launch(): EnrollActivity {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        assertEquals(EnrollActivity::class.java.name, app.packageManager.resolveActivity(main, 0)!!.activityInfo.name)
        return start(EnrollActivity::class.java, main)
    }

    @Test
    fun enrolsWithTheServerAndOpensLogin() {
        val a = launch()
        a.type(R.id.baseUrl, server.url)
        a.type(R.id.enrollCode, " gate-a1 ")
        a.click(R.id.enrollBtn)
        idleUntil("enrolment") { a.isFinishing }
        assertEquals(LoginActivity::class.java.name, startedName(a))
        assertTrue(repo.prefs.isEnrolled)
        assertEquals("Run RTM 10K Test Race", repo.prefs.eventName)
    }

    @Test
    fun refusesEmptyFieldsAndWrongCodesAndSkipsWhenEnrolled() {
        val a = launch()
        a.click(R.id.enrollBtn)
        assertEquals("Enter both the server URL and the code.", a.text(R.id.status))

        a.type(R.id.baseUrl, server.url)
        a.type(R.id.enrollCode, "NOPE-00")
        a.click(R.id.enrollBtn)
        idleUntil("the server's error") { !a.text(R.id.status).startsWith("Enter") }
        assertTrue(a.text(R.id.status), a.text(R.id.status).contains("404"))
        assertFalse(a.isFinishing)
        assertFalse(repo.prefs.isEnrolled)

        signIn()
        val again = launch()
        assertTrue(again.isFinishing)
        assertEquals(ModeActivity::class.java.name, startedName(again))
    }
}
