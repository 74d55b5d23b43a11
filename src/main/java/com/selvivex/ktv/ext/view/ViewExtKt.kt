/*
 * View and Context helpers for visibility, dp-to-pixel rounding and locating the hosting Activity.
 */
package com.selvivex.ktv.ext.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

fun View.setVisibilityIfChanged(v: Int) {
    if (visibility != v) {
        visibility = v
    }
}


fun Context.dpToPx(dp: Int): Int {
    val density = this.resources.displayMetrics.density
    // Adding 0.5 before floor rounds to nearest: 3dp at density 1.75 gives floor(5.75)=5.
    return Math.floor(dp * density + 0.5).toInt()
}

fun Context.findActivity(): Activity? {
    var obj = this
    if (obj is Activity) {
        return obj
    }
    // Unwraps baseContext until an Activity appears, or returns null when the chain ends.
    while (obj is ContextWrapper) {
        obj = obj.baseContext
        if (obj is Activity) {
            return obj
        }
    }
    return null
}
