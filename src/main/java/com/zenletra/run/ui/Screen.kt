package com.zenletra.run.ui

import android.app.Activity
import android.view.WindowManager

/** Keeps the screen on while [activity] is shown; the flag goes with its window. */
fun keepScreenAwake(activity: Activity) {
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
