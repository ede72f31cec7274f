/*
 * Routes the launch and sign-in flow. The two redirect checks run before any layout is inflated.
 * The login click checks the fields, then calls repo.login on the IO dispatcher inside
 * lifecycleScope and handles the returned Result on the main thread. Success always leads to
 * ModeActivity and finishes this screen, so the back stack never returns to the form.
 */
package com.zenletra.run.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zenletra.run.App
import com.zenletra.run.databinding.ActivityLoginBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Username + PIN sign-in. An unenrolled device is sent to enrollment, an already signed-in one
 * straight to mode selection.
 */
class LoginActivity : AppCompatActivity() {
    private lateinit var b: ActivityLoginBinding
    /**
     * The lazy lookup first runs inside onCreate, after super.onCreate, when the Application cast
     * is available.
     */
    private val repo by lazy { (application as App).repo }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Never render a login screen for an unenrolled or already logged-in device.
        if (!repo.prefs.isEnrolled) {
            // The return skips inflating b, so the lateinit binding stays unset on the redirect
            // paths.
            startActivity(Intent(this, EnrollActivity::class.java)); finish(); return
        }
        if (repo.prefs.isLoggedIn) {
            startActivity(Intent(this, ModeActivity::class.java)); finish(); return
        }
        b = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(b.root)
        keepScreenAwake(this)
        b.root.applySystemBarInsets()
        b.eventName.text = repo.prefs.eventName ?: "Run RTM"

        b.loginBtn.setOnClickListener {
            val u = b.username.text?.toString()?.trim().orEmpty()
            val p = b.pin.text?.toString()?.trim().orEmpty()
            // Both fields are trimmed before checking, so "123 " becomes "123" (length 3) and is
            // rejected with this message.
            if (u.isEmpty() || p.length < 4) { b.status.text = "Enter username and a 4+ digit PIN."; return@setOnClickListener }
            setBusy(true)
            lifecycleScope.launch {
                val r = withContext(Dispatchers.IO) { repo.login(u, p) }
                // Clearing busy before branching re-enables the button when the sign-in fails.
                setBusy(false)
                r.onSuccess { startActivity(Intent(this@LoginActivity, ModeActivity::class.java)); finish() }
                    .onFailure { b.status.text = it.message ?: "Sign in failed." }
            }
        }
        // Clear all stored settings and go back to the enroll screen.
        b.reEnrollBtn.setOnClickListener {
            repo.prefs.clearAll()
            startActivity(Intent(this, EnrollActivity::class.java)); finish()
        }
    }

    /**
     * Disabling the button while busy keeps repeated taps from launching parallel sign-ins.
     */
    private fun setBusy(busy: Boolean) { b.progress.visibility = if (busy) View.VISIBLE else View.GONE; b.loginBtn.isEnabled = !busy }
}
