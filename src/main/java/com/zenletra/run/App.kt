package com.zenletra.run

import android.app.Application
import androidx.work.Configuration
import com.zenletra.run.data.Repo
import com.zenletra.run.work.SyncScheduler

/**
 * Holds the one [Repo] every screen and the sync worker share, and schedules the periodic
 * background sync when the app starts. As a [Configuration.Provider] it lets WorkManager
 * initialise itself on first use.
 */
class App : Application(), Configuration.Provider {
    lateinit var repo: Repo
        private set

    override fun onCreate() {
        super.onCreate()
        repo = Repo(this)
        SyncScheduler.schedulePeriodic(this)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
