package f.a0

import android.content.res.Resources

/** Screen measures. */
object s_2 {
    /** The screen width in pixels. */
    @JvmStatic
    fun y(): Int = Resources.getSystem().displayMetrics.widthPixels
}
