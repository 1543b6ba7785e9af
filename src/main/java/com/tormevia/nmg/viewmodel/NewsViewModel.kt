/*
 * Extends the paging view model for news lists and handles native ad clicks and client tracking.
 * Pages come from the general news query, or from a category query when categoryId is set. Three
 * coroutines start at creation: one reports each ad click, and two collect the repository's
 * tracking events independently into the running-list and NativeAd-only flows. The public Alias
 * fields refer to the same MutableSharedFlow objects, so outside code can emit to them as well as
 * collect. Default constructor arguments come from the AppComponent singleton and shared helpers.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.utils.TrackingManager
import androidx.lifecycle.viewModelScope

import di.AppComponent
import com.tormevia.nmg.model.ClientTrackerEntityType
import com.tormevia.nmg.model.ClientTrackingData
import com.tormevia.nmg.net.ApiService
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.AppPreferences
import com.tormevia.nmg.utils.DispatcherProvider
import com.tormevia.nmg.utils.LotameHelper
import com.tormevia.nmg.utils.clienttracker.ClientTracker
import com.tormevia.nmg.utils.clienttracker.ClientTrackerImpl
import com.tormevia.nmg.utils.interfaces.AdConfig
import dispatcher.DispatcherProviderImpl
import nativead.NativeAdData
import adclick.NativeAdClick

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.fold
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

/**
 * The repository, preferences, analytics and Lotame helper are also passed to PagingViewModel.
 * Tests can replace any default.
 */
class NewsViewModel(
    private val repository: ApiService = RepositoryImp(),
    override val dispatchers: DispatcherProvider = DispatcherProviderImpl(),
    preferences: AppPreferences = AppComponent.getInstance().preferences,
    private val adConfig: AdConfig = AppComponent.getInstance().adConfig(),
    private val analytics: TrackingManager = TrackingManager.instance,
    val clientTracker: ClientTracker = ClientTrackerImpl(),
    lotameHelper: LotameHelper = LotameHelper
) : PagingViewModel(repository, preferences, analytics, lotameHelper) {

    /**
     * Read on every page load, so setting it switches the next load to the category query.
     */
    var categoryId: String? = null

    private val nativeAdClicks = MutableSharedFlow<NativeAdClick>()
    val nativeAdClicksAlias = nativeAdClicks

    private val trackingEvents = MutableSharedFlow<List<ClientTrackingData>>()
    val trackingEventsAlias = trackingEvents

    private val clickEvents = MutableSharedFlow<List<ClientTrackingData>>()
    val clickEventsAlias = clickEvents

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Each click is reported in turn; a newer click does not cancel an unfinished one.
            nativeAdClicks.collect {
                repository.trackAdClick(it.sendUrl, it.id)
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Each event is added to the accumulator, which is then emitted. Events a and b give
            // emissions [a] and then [a, b].
            repository.trackingEvents.fold(listOf<ClientTrackingData>()) { acc, data ->
                (acc + data).also { trackingEvents.emit(it) }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Only NativeAd events pass, stamped with the current time. buffer keeps the source
            // running while an emit is suspended, and each event is emitted in turn.
            repository.trackingEvents.buffer().mapNotNull { event ->
                event.takeIf { it.entityType == ClientTrackerEntityType.NativeAd }?.let {
                    it.copy(displayedAt = Clock.System.now())
                }
            }.collect {
                clickEvents.emit(listOf(it))
            }
        }
    }

    override suspend fun loadArticles(
        pageIndex: Int,
        pageSize: Int,
        sourceId: String,
        filterType: Int,
        filterArgument: Int,
        filterId: Int,
        region: String,
        keyword: String
    ): Any? {
        val categoryId = categoryId
        // The value is copied into a local first, so a change made while the load is running
        // cannot affect this branch.
        return if (categoryId == null) {
            repository.getNews(
                pageIndex,
                pageSize,
                sourceId,
                filterType,
                filterArgument,
                filterId,
                region,
                keyword
            )
        } else {
            // The category request passes only category, widgets, page and size; the other filters
            // are dropped.
            repository.getPostsByWPCategory(categoryId.toInt(), sourceId, pageIndex, pageSize.toString())
        }
    }

    fun onClickNativeAd(nativeAd: NativeAdClick?) {
        viewModelScope.launch(dispatchers.io()) {
            // A null click is dropped. Emission suspends until the collector started in init takes
            // the event.
            nativeAd?.let { nativeAdClicks.emit(it) }
        }
    }

    /**
     * sendUrl must not be null, or the launched coroutine fails at the !! operator. The client
     * tracker call runs right away on the caller's thread and does not wait for the network
     * request.
     */
    fun trackClick(nativeAd: NativeAdData) {
        viewModelScope.launch(dispatchers.io()) {
            repository.trackNativeAd(nativeAd.sendUrl!!, nativeAd.id)
        }
        ClientTrackingData(ClientTrackerEntityType.NativeAd, entityId = nativeAd.id).also {
            clientTracker.track(it)
        }
    }
}
