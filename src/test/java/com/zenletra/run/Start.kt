package com.zenletra.run

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timingserver.TimingServer

/**
 * The start command (README): runs the app as its host does, under Robolectric (the manifest's
 * Application, then its launcher activity), with the stand-in timing server running.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        TimingServer().start().use { server ->
            println("Timing server (stand-in): ${server.url}  (type it into the server URL field; enrol code GATE-A1)")
            val app = RuntimeEnvironment.getApplication()
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val launcher = Class.forName(app.packageManager.resolveActivity(main, 0)!!.activityInfo.name).asSubclass(Activity::class.java)
            val screen = Robolectric.buildActivity(launcher, main).setup().get()
            println("First screen: ${screen.javaClass.simpleName}")
            show(screen.window.decorView)
        }
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && (view.text.isNotEmpty() || view.hint != null)) println("  [${view.javaClass.simpleName}] ${view.text.ifEmpty { view.hint ?: "" }}")
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
