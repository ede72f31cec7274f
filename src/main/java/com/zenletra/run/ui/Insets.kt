package com.zenletra.run.ui

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Pads the view by the system-bar (and IME) insets, on top of the padding it already had.
 *
 * [top]/[bottom]/[sides] pick which edges to inset; all are on by default.
 */
fun View.applySystemBarInsets(top: Boolean = true, bottom: Boolean = true, sides: Boolean = true) {
    // Captured once, outside the listener, so repeated inset passes add to the original padding
    // instead of stacking on the last result.
    val basePadLeft = paddingLeft
    val basePadTop = paddingTop
    val basePadRight = paddingRight
    val basePadBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        v.updatePadding(
            left   = basePadLeft   + if (sides) bars.left else 0,
            top    = basePadTop    + if (top) bars.top else 0,
            right  = basePadRight  + if (sides) bars.right else 0,
            bottom = basePadBottom + if (bottom) bars.bottom else 0,
        )
        // Returning the insets unconsumed lets child views still see and apply them.
        insets
    }
    // Without this request the listener may not run until something else triggers an insets pass.
    ViewCompat.requestApplyInsets(this)
}

/**
 * Like [applySystemBarInsets], but adds the insets to the view's margins instead of its
 * padding, on top of the margins it already had. All edges are off by default.
 * Does nothing if the view has no [MarginLayoutParams].
 */
fun View.applySystemBarInsetsAsMargin(
    top: Boolean = false, bottom: Boolean = false, sides: Boolean = false,
) {
    // Views without margin params are skipped, which is why the later cast inside the listener is
    // expected to hold.
    val lp = layoutParams as? MarginLayoutParams ?: return
    val baseMarginLeft = lp.leftMargin
    val baseMarginTop = lp.topMargin
    val baseMarginRight = lp.rightMargin
    val baseMarginBottom = lp.bottomMargin
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        val mlp = v.layoutParams as MarginLayoutParams
        mlp.leftMargin = baseMarginLeft + if (sides) bars.left else 0
        mlp.topMargin = baseMarginTop + if (top) bars.top else 0
        mlp.rightMargin = baseMarginRight + if (sides) bars.right else 0
        mlp.bottomMargin = baseMarginBottom + if (bottom) bars.bottom else 0
        // Reassigning the params makes the view lay out again with the new margins.
        v.layoutParams = mlp
        insets
    }
    ViewCompat.requestApplyInsets(this)
}
