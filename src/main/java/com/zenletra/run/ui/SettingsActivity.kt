/*
 * Shows and edits the settings held in repo.prefs: the server base URL and the torch default, plus
 * a read-only summary of event, device, operator and clock offset. Saving the URL or resetting
 * also invalidates ApiClient. Sign-out and reset both clear the task with finishAffinity.
 */
package com.zenletra.run.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zenletra.run.App
import com.zenletra.run.data.ApiClient
import com.zenletra.run.databinding.ActivitySettingsBinding

class SettingsActivity : AppCompatActivity() {
    private lateinit var b: ActivitySettingsBinding
    /**
     * Resolved on first use from the App instance, so every handler below shares one repository.
     */
    private val repo by lazy { (application as App).repo }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivitySettingsBinding.inflate(layoutInflater); setContentView(b.root)
        keepScreenAwake(this)
        b.root.applySystemBarInsets()

        b.baseUrl.setText(repo.prefs.baseUrl)
        b.torchSwitch.isChecked = repo.prefs.torchDefault

        b.saveUrlBtn.setOnClickListener {
            // A null or blank field is stored as an empty string, never null, with surrounding
            // spaces trimmed.
            repo.prefs.baseUrl = b.baseUrl.text?.toString()?.trim().orEmpty()
            // Runs after the prefs write, so anything ApiClient builds next reads the new URL.
            ApiClient.invalidate()
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show()
        }
        // Each toggle is written at once, without the save button.
        b.torchSwitch.setOnCheckedChangeListener { _, on -> repo.prefs.torchDefault = on }

        b.info.text = buildString {
            append("event:  ").append(repo.prefs.eventName ?: "-").append('\n')
            append("device: ").append(repo.prefs.deviceLabel ?: "-").append('\n')
            append("operator: ").append(repo.prefs.operatorName ?: "-")
                .append(" (").append(repo.prefs.operatorRole).append(")").append('\n')
            append("clock offset: ").append(repo.prefs.timeOffsetMs).append(" ms").append('\n')
        }

        b.signOutBtn.setOnClickListener {
            // finishAffinity removes every activity of this task, so Back cannot return to screens
            // of the signed-out session.
            repo.logout(); startActivity(Intent(this, LoginActivity::class.java)); finishAffinity()
        }
        b.resetBtn.setOnClickListener {
            // Wipes all prefs rather than only logging out, so the app restarts at enrollment.
            repo.prefs.clearAll(); ApiClient.invalidate()
            startActivity(Intent(this, EnrollActivity::class.java)); finishAffinity()
        }
    }
}
