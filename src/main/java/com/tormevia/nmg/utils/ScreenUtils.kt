package com.tormevia.nmg.utils

import android.content.res.Resources

/** Screen measures. */
object ScreenUtils {
    /** The screen width in pixels. */
    @JvmStatic
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
