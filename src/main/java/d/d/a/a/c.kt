package d.d.a.a

import android.content.res.Resources

/** Size conversions. */
object c {
    /** [dp] in pixels at the screen's density. */
    @JvmStatic
    fun b(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
