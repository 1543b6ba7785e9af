// Stand-in for the rxlivedata library's LiveData operators (the library is not served on Maven
// Central), as the Kotlin extensions the app imports: a filterNull, b distinctUntilChanged, c map,
// d and e withLatestFrom (the latter two through d_2).
package bz.oron.rxlivedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** The non-null values. */
fun <T> LiveData<T>.a(): LiveData<T> = MediatorLiveData<T>().apply {
    addSource(this@a) { if (it != null) value = it }
}

/** Each value that differs from the one before. */
fun <T> LiveData<T>.b(): LiveData<T> = MediatorLiveData<T>().apply {
    var first = true
    addSource(this@b) {
        if (first || it != value) {
            first = false
            value = it
        }
    }
}

/** [f] of each value. */
fun <X, Y> LiveData<X>.c(f: (X) -> Y): LiveData<Y> = MediatorLiveData<Y>().apply {
    addSource(this@c) { value = f(it) }
}

fun <X, Y, Z> LiveData<X>.d(other: LiveData<Y>, selector: (Pair<X, Y>) -> Z): LiveData<Z> = d_2.d(this, other, selector)

fun <X, Y> LiveData<X>.e(other: LiveData<Y>): LiveData<Y> = d_2.e(this, other)
