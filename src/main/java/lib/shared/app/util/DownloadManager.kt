/*
 * A single eager instance. cacheDir is read from the running Application on each access.
 */
package lib.shared.app.util

import common.AppProvider
import okhttp3.Dispatcher
import java.io.File

/**
 * The magazine downloader's shared parts: the [dispatcher] its transfers run on and the [cacheDir] its
 * files go under (the downloads themselves come with the magazine screens).
 */
class DownloadManager private constructor() {
    /**
     * One OkHttp Dispatcher shared by every user of this instance, so its request limits apply
     * across all downloads.
     */
    val dispatcher: Dispatcher? = Dispatcher()
    val cacheDir: File? get() = AppProvider.getApplication().cacheDir

    companion object {
        private val instance = DownloadManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
