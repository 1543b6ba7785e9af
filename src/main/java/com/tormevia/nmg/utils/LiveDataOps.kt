/*
 * Extension operators that each build a MediatorLiveData over one or two sources, plus an observer
 * class that feeds two sources into a MapSearchCombiner. Each result updates only while it is
 * observed, because a mediator attaches to its sources only then.
 */
package com.tormevia.nmg.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.tormevia.nmg.viewmodel.mapsearch.MapSearchCombiner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The latest values of this and [other] as a pair, each time either changes. */
fun <A, B> LiveData<A>.combineWith(other: LiveData<B>): LiveData<Pair<A?, B?>> = MediatorLiveData<Pair<A?, B?>>().apply {
    // A side of the pair is null until its source has a value. A change on one side reads the
    // other side's current value without waiting for it.
    addSource(this@combineWith) { value = it to other.value }
    addSource(other) { value = this@combineWith.value to it }
}

/** This LiveData's values, each set again from a coroutine of [scope] (on its dispatcher). */
fun <T> LiveData<T>.dispatchIn(scope: CoroutineScope): LiveData<T> = MediatorLiveData<T>().apply {
    // Setting a LiveData value is allowed only on the main thread, so the scope must dispatch its
    // coroutines there.
    addSource(this@dispatchIn) { v -> scope.launch { value = v } }
}

/** The values of this LiveData for which [predicate] answers true. */
fun <T> LiveData<T>.filterValue(predicate: (T) -> Any?): LiveData<T> = MediatorLiveData<T>().apply {
    // Only a result equal to true passes. False, null or any non-Boolean drops the value, and the
    // result keeps the last value that passed.
    addSource(this@filterValue) { if (predicate(it) == true) value = it }
}

/**
 * Sets the mediator to [combiner] of two sources' latest values: kind 0 observes the first source
 * (the other is the second), kind 1 the second.
 */
class CombinedSourceObserver(
    private val mediator: MediatorLiveData<Any?>,
    private val combiner: MapSearchCombiner,
    private val other: LiveData<*>,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Any kind other than 0 is treated as 1. Kind 0 passes (value, other.value) to the
        // combiner; every other kind passes (other.value, value).
        mediator.value = if (kind == 0) combiner(value, other.value) else combiner(other.value, value)
    }
}
