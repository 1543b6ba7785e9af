/*
 * Decides whether the app must, may or need not update. It compares versionName with the init
 * info's min_version and latest_version, then publishes the result as LiveData. checkVersion sets
 * source first and then exactly one of the three event LiveData, chosen by the outcome.
 */
package com.tormevia.nmg.utils.interfaces

import com.tormevia.nmg.utils.TrackingManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormevia.nmg.model.InitInfo
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.AppConfig
import com.tormevia.nmg.utils.AppPreferences

/**
 * Checks the running version against the server's init info: below its minimum version the app
 * must update, below its latest version it may, else it goes on with that info.
 */
class ForceUpdateEventHandler(
    tracker: TrackingManager,
    preferences: AppPreferences,
    private val repository: RepositoryImp,
    private val config: AppConfig,
) : DefaultLifecycleObserver {
    class VersionCheck(val info: InitInfo?, val update: Update) {
        enum class Update { NONE, OPTIONAL, FORCE }
    }

    /** The last check. */
    val source = MutableLiveData<VersionCheck>()
    val checkResult: LiveData<VersionCheck> get() = source
    val updateEvent = MutableLiveData<VersionCheck>()
    val forceUpdateEvent = MutableLiveData<VersionCheck>()
    val optionalUpdateEvent = MutableLiveData<VersionCheck>()

    /** Fetches the init info and emits the check; a failed fetch throws to the caller. */
    suspend fun checkVersion() {
        // If the fetch fails, it throws before any LiveData changes, so observers keep the
        // previous check.
        val info = repository.getInitInfo()
        val version = config.versionName
        // FORCE is tested first. With min 2.0 and latest 2.5, version 1.9 gives FORCE, 2.1 gives
        // OPTIONAL and 2.5 gives NONE.
        val update = when {
            isOlder(version, info.min_version) -> VersionCheck.Update.FORCE
            isOlder(version, info.latest_version) -> VersionCheck.Update.OPTIONAL
            else -> VersionCheck.Update.NONE
        }
        // The writes below use setValue, which throws off the main thread, so checkVersion must
        // run in a main-thread context.
        val check = VersionCheck(info, update)
        // the check goes out before its event, so the event's observers read it as the latest
        source.value = check
        when (update) {
            VersionCheck.Update.NONE -> updateEvent.value = check
            VersionCheck.Update.OPTIONAL -> optionalUpdateEvent.value = check
            VersionCheck.Update.FORCE -> forceUpdateEvent.value = check
        }
    }

    companion object {
        /** Whether dotted version [current] comes before [other]; a missing [other] asks for nothing. */
        fun isOlder(current: String, other: String?): Boolean {
            if (other.isNullOrBlank()) return false
            // Parts are compared as numbers. "1.2" against "1.10" gives [1,2] and [1,10], and 2 <
            // 10, so it is older. A part that is not a plain number, such as "2-beta", counts as
            // 0.
            val a = current.split('.').map { it.trim().toIntOrNull() ?: 0 }
            val b = other.split('.').map { it.trim().toIntOrNull() ?: 0 }
            // The shorter list is padded with zeros, so "1.2" and "1.2.0" compare equal and give
            // false.
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0 }
                val y = b.getOrElse(i) { 0 }
                if (x != y) return x < y
            }
            return false
        }
    }
}
