package com.tormevia.nmg.utils

import android.content.res.Resources

/** Size conversions and screen measures. */
object ScreenUtils {
    /** [dp] in pixels at the screen's density. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** The screen width in pixels. */
    @JvmStatic
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
