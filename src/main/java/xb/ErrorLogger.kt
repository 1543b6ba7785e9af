package xb

import android.util.Log

/** The app's error log: failures the app recovers from are written here. */
class ErrorLogger private constructor() {

    fun log(message: String) {
        Log.e("ErrorLogger", message)
    }

    companion object {
        private val instance = ErrorLogger()

        @JvmStatic
        fun getInstance() = instance
    }
}
