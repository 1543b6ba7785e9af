package lib.shared.app.util

import common.AppProvider
import okhttp3.Dispatcher
import java.io.File

/** The magazine downloader: its transfers run on [dispatcher], its files live under [cacheDir]. */
class DownloadManager private constructor() {
    val dispatcher: Dispatcher? = Dispatcher()
    val cacheDir: File? get() = AppProvider.getApplication().cacheDir

    companion object {
        private val instance = DownloadManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
