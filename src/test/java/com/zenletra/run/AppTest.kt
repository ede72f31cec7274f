package com.zenletra.run

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.zenletra.run.data.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timingserver.TimingServer

/** Runs the app under Robolectric against a fresh stand-in timing server and a test WorkManager. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: TimingServer
    val app get() = RuntimeEnvironment.getApplication() as App
    val repo get() = app.repo

    @Before
    fun startServer() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        server = TimingServer().start()
        ApiClient.invalidate()
    }

    @After
    fun stopServer() = server.close()

    /** Enrols against the stand-in and signs in (carla is the admin). */
    fun signIn(user: String = "carla", pin: String = "9012") = runBlocking {
        repo.prefs.baseUrl = server.url
        repo.enroll("GATE-A1").getOrThrow()
        repo.login(user, pin).getOrThrow()
    }

    fun <V : View> Activity.view(id: Int): V = requireViewById(id)
    fun Activity.text(id: Int): String = view<TextView>(id).text.toString()
    fun Activity.type(id: Int, text: String) = view<EditText>(id).setText(text)
    fun Activity.click(id: Int) = view<View>(id).performClick()

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get()

    /** The activity [from] started last, or fails. */
    fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity ?: error("no activity started")
    fun startedName(from: Activity): String = started(from).component!!.className

    /** Runs the main looper until [done] holds; coroutines resume there after their IO work. */
    fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
