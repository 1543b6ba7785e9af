// Stand-in for the rxlivedata library's LiveData operators (the library is not served on Maven
// Central), as the Kotlin extensions the app imports: filterNull, distinctUntilChanged, map and
// withLatestFrom.
package bz.oron.rxlivedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** The non-null values. */
fun <T> LiveData<T>.filterNull(): LiveData<T> = MediatorLiveData<T>().apply {
    addSource(this@filterNull) { if (it != null) value = it }
}

/** Each value that differs from the one before. */
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> = MediatorLiveData<T>().apply {
    var first = true
    addSource(this@distinctUntilChanged) {
        if (first || it != value) {
            first = false
            value = it
        }
    }
}

/** [f] of each value. */
fun <X, Y> LiveData<X>.map(f: (X) -> Y): LiveData<Y> = MediatorLiveData<Y>().apply {
    addSource(this@map) { value = f(it) }
}

/**
 * [selector] of each value paired with the latest value of [other]; nothing is emitted until
 * [other] has a value.
 */
@Suppress("UNCHECKED_CAST")
fun <X, Y, Z> LiveData<X>.withLatestFrom(other: LiveData<Y>, selector: (Pair<X, Y>) -> Z): LiveData<Z> =
    MediatorLiveData<Z>().apply {
        var latest: Y? = null
        var seen = false
        addSource(other) {
            latest = it
            seen = true
        }
        addSource(this@withLatestFrom) { if (seen) value = selector(Pair(it, latest as Y)) }
    }

/** The latest value of [other] each time this LiveData emits. */
fun <X, Y> LiveData<X>.withLatestFrom(other: LiveData<Y>): LiveData<Y> = withLatestFrom(other) { it.second }
