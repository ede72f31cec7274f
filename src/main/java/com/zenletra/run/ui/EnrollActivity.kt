/*
 * Sends an already enrolled device straight on, otherwise shows a form for the server URL and
 * enrolment code. The button stores the URL in prefs, then runs repo.enroll off the main thread
 * and opens login on success or shows the error text on failure.
 */
package com.zenletra.run.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zenletra.run.App
import com.zenletra.run.databinding.ActivityEnrollBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Enrols this device with the server using a code. A device that is already enrolled
 * goes straight on to login (or mode selection when already logged in).
 */
class EnrollActivity : AppCompatActivity() {

    private lateinit var b: ActivityEnrollBinding
    private val repo by lazy { (application as App).repo }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before the layout is inflated; finish and return stop onCreate early so the
        // unset binding is never touched.
        if (repo.prefs.isEnrolled) {                 // already bound -> go to login
            startActivity(Intent(this, if (repo.prefs.isLoggedIn) ModeActivity::class.java else LoginActivity::class.java))
            finish(); return
        }
        b = ActivityEnrollBinding.inflate(layoutInflater); setContentView(b.root)
        keepScreenAwake(this)
        b.root.applySystemBarInsets()

        b.baseUrl.setText(repo.prefs.baseUrl)

        b.enrollBtn.setOnClickListener {
            val url = b.baseUrl.text?.toString()?.trim().orEmpty()
            val code = b.enrollCode.text?.toString()?.trim().orEmpty()
            if (url.isEmpty() || code.isEmpty()) { b.status.text = "Enter both the server URL and the code."; return@setOnClickListener }
            // Saved before the request starts, so it stays even when enrolment fails.
            repo.prefs.baseUrl = url
            setBusy(true)
            lifecycleScope.launch {
                // The IO dispatcher runs the call, then the coroutine resumes on the main thread
                // to update views.
                val res = withContext(Dispatchers.IO) { repo.enroll(code) }
                setBusy(false)
                res.onSuccess {
                    startActivity(Intent(this@EnrollActivity, LoginActivity::class.java)); finish()
                }.onFailure { b.status.text = it.message ?: "Enrolment failed." }
            }
        }
    }

    /**
     * Disabling the button blocks repeat taps while a request is running.
     */
    private fun setBusy(busy: Boolean) { b.progress.visibility = if (busy) View.VISIBLE else View.GONE; b.enrollBtn.isEnabled = !busy }
}
