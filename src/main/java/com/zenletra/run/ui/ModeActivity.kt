/*
 * Shows the station menu to a signed-in operator and sends anyone else to LoginActivity before any
 * layout is inflated. The operator role decides whether check-in and finish are enabled, while
 * lookup, queue and settings stay open to every role. Each resume asks SyncScheduler for a sync
 * and also runs fullSync directly, then writes the roster size and queue counts into the status
 * line. A chosen mode is saved in prefs and passed as the "mode" extra to ScanActivity.
 */
package com.zenletra.run.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zenletra.run.App
import com.zenletra.run.databinding.ActivityModeBinding
import com.zenletra.run.work.SyncScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Pick a station mode; sync and show roster and queue counts on resume. */
class ModeActivity : AppCompatActivity() {
    private lateinit var b: ActivityModeBinding
    private val repo by lazy { (application as App).repo }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!repo.prefs.isLoggedIn) { startActivity(Intent(this, LoginActivity::class.java)); finish(); return }
        b = ActivityModeBinding.inflate(layoutInflater)
        setContentView(b.root)
        keepScreenAwake(this)
        b.root.applySystemBarInsets()

        val role = repo.prefs.operatorRole
        b.header.text = repo.prefs.eventName ?: "Run RTM"
        // With operatorName null, role "finish" and deviceLabel null, this shows "operator · role:
        // finish · ".
        b.sub.text = "${repo.prefs.operatorName ?: "operator"} · role: $role · ${repo.prefs.deviceLabel ?: ""}"
        // Gate modes by the issued operator role.
        b.checkinBtn.isEnabled = role == "checkin" || role == "admin"
        // An "admin" role enables both buttons, while any role other than these strings leaves the
        // matching button disabled.
        b.finishBtn.isEnabled = role == "finish" || role == "admin"

        b.checkinBtn.setOnClickListener { openScan("checkin") }
        b.finishBtn.setOnClickListener { openScan("finish") }
        b.lookupBtn.setOnClickListener { openScan("lookup") }
        b.queueBtn.setOnClickListener { startActivity(Intent(this, QueueActivity::class.java)) }
        b.settingsBtn.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        SyncScheduler.syncNow(this)
        lifecycleScope.launch {
            // The sync and both DB reads run together in a single IO block.
            val (c, roster) = withContext(Dispatchers.IO) { repo.fullSync(); repo.db.counts() to repo.db.rosterSize() }
            // counts() gives three values, which are read in order as pending, synced and issues
            // to match the label text.
            val (p, s, i) = c
            b.syncLine.text = "roster $roster · pending $p · synced $s · issues $i"
        }
    }

    private fun openScan(mode: String) {
        // The mode goes into prefs as well as into the Intent extra.
        repo.prefs.mode = mode
        startActivity(Intent(this, ScanActivity::class.java).putExtra("mode", mode))
    }
}
