package com.zenletra.run.ui

import android.content.Intent
import android.view.View
import com.zenletra.run.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class EnrollActivityTest : AppTest() {
    private fun launch(): EnrollActivity {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).single().activityInfo.name
        assertEquals(EnrollActivity::class.java.name, launcher)
        return start(EnrollActivity::class.java, main)
    }

    @Test
    fun enrolsWithTheServerAndOpensLogin() {
        val a = launch()
        a.findViewById<android.widget.EditText>(com.zenletra.run.R.id.baseUrl).setText(server.url)
        a.findViewById<android.widget.EditText>(com.zenletra.run.R.id.enrollCode).setText(" gate-a1 ")
        a.findViewById<View>(com.zenletra.run.R.id.enrollBtn).performClick()
        idleUntil("enrolment") { a.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(a).component!!.className)
        assertEquals("Run RTM 10K Test Race", repo.prefs.eventName)
        assertEquals("Gate A phone", repo.prefs.deviceLabel)
    }
}
