/*
 * Shows a local operation queue. On create and on every resume it loads totals and the 80 most
 * recent operations on the IO dispatcher, then renders them on the main thread. The sync button
 * runs a full sync in the background, reports the outcome, then reloads the queue.
 */
package com.zenletra.run.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zenletra.run.App
import com.zenletra.run.data.Repo
import com.zenletra.run.databinding.ActivityQueueBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QueueActivity : AppCompatActivity() {
    private lateinit var b: ActivityQueueBinding
    internal val repo: Repo by lazy { (application as App).repo }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityQueueBinding.inflate(layoutInflater); setContentView(b.root)
        keepScreenAwake(this)
        b.root.applySystemBarInsets()
        b.syncBtn.setOnClickListener { doSync() }
        refresh()
    }

    override fun onResume() { super.onResume(); refresh() }

    private fun refresh() {
        lifecycleScope.launch {
            val (counts, recent) = withContext(Dispatchers.IO) { repo.db.counts() to repo.db.recent(80) }
            // The triple holds pending, synced and issue counts, in that order.
            b.counts.text = "pending ${counts.first} · synced ${counts.second} · issues ${counts.third}"
            b.log.text = recent.joinToString("\n") { op ->
                val mark = when (op.state) { "synced" -> "OK "; "rejected" -> "!! "; else -> ".. " }
                "$mark${op.kind.take(3)}  ${op.code.padEnd(14)} ${op.resultStatus ?: op.state}"
            }
        }
    }

    private fun doSync() {
        // Disabling the button until the launched sync finishes stops a second tap from starting
        // an overlapping sync.
        b.progress.visibility = View.VISIBLE; b.syncBtn.isEnabled = false
        lifecycleScope.launch {
            val out = withContext(Dispatchers.IO) { repo.fullSync() }
            b.progress.visibility = View.GONE; b.syncBtn.isEnabled = true
            // An error message replaces the accepted and flagged totals.
            b.serverCounts.text = out.error?.let { "sync error: $it" }
                ?: "synced: +${out.accepted} accepted, ${out.rejected} flagged"
            refresh()
        }
    }
}
