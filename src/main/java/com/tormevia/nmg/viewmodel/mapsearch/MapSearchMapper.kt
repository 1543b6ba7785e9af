/*
 * Provides small function objects for the map search streams. MapSearchMapper turns some kinds
 * into Booleans and passes the others through, and the view model mapper always passes values
 * through. The observer copies source values into a MediatorLiveData, and the combiner pairs two
 * cameras.
 */
package com.tormevia.nmg.viewmodel.mapsearch

/**
 * The map search screen's stream functions, chosen by kind. Kinds 1, 18 and 27 are filters; every
 * other kind (and the view model's selector) hands its value on as it is: the sheet's page, the
 * article lists, and the streams the view model does not fill.
 */
class MapSearchMapper(private val kind: Int) : (Any?) -> Any? {
    /**
     * Builds kind 0, so this form always passes values through.
     */
    constructor(@Suppress("UNUSED_PARAMETER") vm: MapSearchViewModel) : this(0)

    /**
     * Kind 1 gives true only for the Boolean true, so the string "true" gives false; kinds 18 and
     * 27 give true for any non-null value, such as 42.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        // the map is ready
        1 -> value == true
        // a marker click, an article id: there is one
        18, 27 -> value != null
        else -> value
    }
}

/** The view model's stream functions, chosen by kind; each hands its value on as it is. */
class MapSearchViewModelMapper(@Suppress("UNUSED_PARAMETER") vm: MapSearchViewModel, @Suppress("UNUSED_PARAMETER") kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = value
}

/** Passes each value of a source into the mediator it was added to (kinds 0-6 name the sources). */
class MediatorSourceObserver(private val mediator: androidx.lifecycle.MediatorLiveData<Any?>, @Suppress("UNUSED_PARAMETER") kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // LiveData.setValue must run on the main thread, so the source has to deliver its values
        // there.
        mediator.value = value
    }
}

/** Pairs the target camera with the current one. */
class MapSearchCombiner : (Any?, Any?) -> Any? {
    override fun invoke(target: Any?, current: Any?): Any? = target to current
}
