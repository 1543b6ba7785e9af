/*
 * Helpers for combining LiveData and flows, launching coroutines and threads, parsing deep links
 * and wiring clicks. The LiveData helpers build a MediatorLiveData, which pulls from its sources
 * only while it is observed. The transform extension at the end also fills its value at once, so
 * it can be read without an observer. Each call of runCoroutine or runInBackground makes a fresh
 * scope or a fresh thread.
 */
package com.tormevia.nmg.utils

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.lifecycleScope

/** Helpers the screens and view models share. */
object AppUtils {
    /** Pairs each value of [first] with the latest value of [second], once both have one. */
    fun <A, B> pairWith(first: LiveData<A>, second: LiveData<B>): LiveData<Pair<A, B>> =
        MediatorLiveData<Pair<A, B>>().apply {
            // Nothing is emitted until both sources have been set; after that, each change of
            // either gives a fresh pair. A source that was set to null counts as set, so the casts
            // can pass null through.
            fun update() {
                if (first.isInitialized && second.isInitialized) {
                    @Suppress("UNCHECKED_CAST")
                    value = (first.value as A) to (second.value as B)
                }
            }
            addSource(first) { update() }
            addSource(second) { update() }
        }

    /**
     * kotlinx combine emits first once each flow has emitted, then again on every new value of
     * either, pairing it with the latest value of the other.
     */
    fun <A, B, R> combineFlows(first: Flow<A>, second: Flow<B>, transform: suspend (A, B) -> R): Flow<R> =
        kotlinx.coroutines.flow.combine(first, second, transform)

    /**
     * Behaves exactly like combineFlows under a shorter name.
     */
    fun <A, B, R> combine(first: Flow<A>, second: Flow<B>, transform: suspend (A, B) -> R): Flow<R> =
        combineFlows(first, second, transform)

    /**
     * Unlike transform below, map runs mapper only while its result is observed.
     */
    @Suppress("UNCHECKED_CAST")
    fun mapLiveData(source: LiveData<*>, mapper: (Any?) -> Any?): LiveData<Any?> =
        (source as LiveData<Any?>).map(mapper)

    /** Runs [block] in a child coroutine of the caller and hands back its result to await. */
    suspend fun <T> asyncRequest(block: suspend CoroutineScope.() -> T): Deferred<T> =
        coroutineScope { async(block = block) }

    /** Runs [block] on the main thread, called from any thread; nothing waits for it. */
    @JvmStatic
    fun runCoroutine(block: suspend CoroutineScope.() -> Unit): Job = CoroutineScope(Dispatchers.Main).launch(block = block)

    /** The deep link carried by [uri]: its path, its query parameters and their `source`. */
    fun parseDeepLink(uri: Uri): DeepLinkData? {
        // An opaque URI such as "mailto:a@b" has no query to read, and asking it for query names
        // throws, so it gives null instead.
        if (uri.isOpaque) return null
        // queryParameterNames is a set, so a repeated name keeps only its first value. A name with
        // no value maps to "".
        val params = uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
        val path = listOfNotNull(uri.host, uri.path?.trim('/')?.takeIf { it.isNotEmpty() }).joinToString("/")
        return DeepLinkData(uri.toString(), path, params, params["source"])
    }

    /** Runs [block] on a background thread. */
    fun runInBackground(block: () -> Unit) {
        // A fresh executor per call. shutdown lets the one queued task finish, after which the
        // thread ends and none is left idle.
        java.util.concurrent.Executors.newSingleThreadExecutor().apply { execute(block); shutdown() }
    }

    /**
     * The nature of an article's content as the trackers name it: every article here is shown in
     * the app's own page, which the trackers call "native".
     */
    fun getContentNature(@Suppress("UNUSED_PARAMETER") detail: com.tormevia.nmg.model.NewsDetail): String = "native"

    /** The prefix of the preference keys that belong to the signed-in user (or to the device). */
    fun userKeyPrefix(context: Context): String = (AppPreferences(context).userId ?: "device") + "_"

    /** [action] on each click of [view], after [effect] (a press effect), if any. */
    fun setOnClick(view: android.view.View, action: (android.view.View) -> Unit, effect: ((android.view.View) -> Unit)?) {
        view.setOnClickListener {
            // The effect runs before the action, so the press feedback starts even if the action
            // leaves the screen.
            effect?.invoke(it)
            action(it)
        }
    }

    /** The back button's press effect: it dims and comes back. */
    fun backButtonEffect(): (android.view.View) -> Unit = { it.alpha = 0.5f; it.animate().alpha(1f).setDuration(150) }

    /** Collects [flow] with [block] while [owner] lives. */
    fun <T> collectFlow(owner: androidx.lifecycle.LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) {
        // The coroutine belongs to lifecycleScope, so collection stops when the owner is
        // destroyed, and block runs on the main dispatcher.
        owner.lifecycleScope.launch { flow.collect { block(it) } }
    }
}

/**
 * A LiveData of [mapper] applied to each value of this one; its value is there at once when this one
 * already holds one, so it can be read without observing.
 */
fun LiveData<*>.transform(mapper: (Any?) -> Any?): LiveData<Any?> {
    val source = this
    return MediatorLiveData<Any?>().apply {
        // The mapper can run twice for the same value: once here, and again when the mediator gets
        // its first observer, because addSource then delivers the source's current value.
        if (source.isInitialized) value = mapper(source.value)
        addSource(source) { value = mapper(it) }
    }
}
