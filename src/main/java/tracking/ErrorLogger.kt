/*
 * Writes error messages to the platform log under the tag ErrorLogger. After initialize, it also
 * logs uncaught crashes and then hands them to the handler that was installed before.
 */
package tracking

import android.util.Log

/** The app's error log: failures the app recovers from are written here. */
class ErrorLogger private constructor() {

    fun log(message: String) {
        Log.e("ErrorLogger", message)
    }

    /** Logs every crash here too before the app goes down; once is enough. */
    @Synchronized
    fun initialize() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // A repeated call finds its own handler still installed and returns, so a crash is not
        // logged twice.
        if (previous is CrashLogger) return
        Thread.setDefaultUncaughtExceptionHandler(CrashLogger(previous))
    }

    private inner class CrashLogger(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, error: Throwable) {
            log("crash in ${thread.name}: $error")
            // With no earlier handler, the crash is only logged.
            previous?.uncaughtException(thread, error)
        }
    }

    companion object {
        private val instance = ErrorLogger()

        @JvmStatic
        fun getInstance() = instance
    }
}
