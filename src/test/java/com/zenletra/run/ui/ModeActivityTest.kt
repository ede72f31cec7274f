package com.zenletra.run.ui

import android.view.View
import com.zenletra.run.AppTest
import com.zenletra.run.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ModeActivityTest : AppTest() {
    @Test
    fun showsOperatorGatesModesSyncsAndOpensEachScreen() {
        signIn("ana", "1234")
        val a = start(ModeActivity::class.java)
        assertEquals("Run RTM 10K Test Race", a.text(R.id.header))
        assertEquals("Ana Ruiz · role: checkin · Gate A phone", a.text(R.id.sub))
        assertTrue(a.view<View>(R.id.checkinBtn).isEnabled)
        assertFalse(a.view<View>(R.id.finishBtn).isEnabled)
        assertTrue(a.view<View>(R.id.lookupBtn).isEnabled)
        idleUntil("the sync line") { a.text(R.id.syncLine).isNotEmpty() }
        assertEquals("roster 12 · pending 0 · synced 0 · issues 0", a.text(R.id.syncLine))
        assertEquals(12, repo.db.rosterSize())

        for ((button, mode) in listOf(R.id.checkinBtn to "checkin", R.id.lookupBtn to "lookup")) {
            a.click(button)
            val scan = started(a)
            assertEquals(ScanActivity::class.java.name, scan.component!!.className)
            assertEquals(mode, scan.getStringExtra("mode"))
        }
        a.click(R.id.queueBtn)
        assertEquals(QueueActivity::class.java.name, startedName(a))
        a.click(R.id.settingsBtn)
        assertEquals(SettingsActivity::class.java.name, startedName(a))
    }
}
