/*
 * Holds the map search screen's state in LiveData and fills it from RepositoryImp. initializeData
 * loads the districts and the map's articles, builds cluster items and lists all of them.
 * selectArticle and showClusterArticles then switch the bottom sheet between its two pages. An
 * article named before loading finishes is kept in linkedArticleId and selected once the items
 * arrive. The registered activity is used only to move the camera.
 */
package com.tormevia.nmg.viewmodel.mapsearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.nmg.mobile.design.widgets.dining.InAppLinkAction
import com.tormevia.nmg.activity.MapSearchActivity
import com.tormevia.nmg.model.NMGClusterItem
import com.tormevia.nmg.net.RepositoryImp
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * The map search screen's state: the map's articles (as cluster items), the ones the bottom sheet
 * lists, the selected one, the sheet's page, the map camera, and the districts (regionState). The
 * region-change, filter, search and route streams are the screen's, but nothing fills them.
 */
class MapSearchViewModel : ViewModel() {
    private val repository = RepositoryImp()
    /**
     * Held weakly so the view model does not keep a destroyed activity alive; before
     * registerActivity, or once the activity is gone, camera moves are skipped.
     */
    private var activity = WeakReference<MapSearchActivity>(null)

    val loading = MutableLiveData(false)
    /** All articles on the map, and those the bottom sheet lists. */
    val clusterItems = MutableLiveData<List<NMGClusterItem>>()
    val articleList = MutableLiveData<List<NMGClusterItem>>()
    val selectedItem = MutableLiveData<NMGClusterItem?>()
    /** The sheet's page: 0 the list, 1 the selected article; null is Back. */
    val bottomSheetState = MutableLiveData<Int?>()

    val isMapReady = MutableLiveData(false)
    val refreshFlag = MutableLiveData(false)
    val targetCamera = MutableLiveData<CameraPosition>()
    val currentCamera = MutableLiveData<CameraPosition?>()
    val zoomGesture = MutableLiveData<NMGMapSearch.Gesture>()
    val gestureType = MutableLiveData<NMGMapSearch.GestureType>()

    val regionState = MutableLiveData<Any?>()
    val regionChanges = MutableLiveData<Any?>()
    val filterState = MutableLiveData<Any?>()
    val filterMode = MutableLiveData<Any?>()
    val filterLevel = MutableLiveData<Any?>()
    val mapEvents = MutableLiveData<Any?>()
    val markers = MutableLiveData<Any?>()
    val markerClicks = MutableLiveData<Any?>()
    val uiState = MutableLiveData<Any?>()
    val searchQuery = MutableLiveData<Any?>()
    val searchRoute = MutableLiveData<Any?>()
    val searchResults = MutableLiveData<Any?>()
    val errorEvents = MutableLiveData<Any?>()
    val navigationEvents = MutableLiveData<Any?>()
    val cameraMoves = MutableLiveData<Any?>()
    val targetItems = MutableLiveData<Any?>()
    val renderItems = MutableLiveData<Any?>()
    val articleIdState = MutableLiveData<Any?>()
    val zoomState = MutableLiveData<Any?>()
    val isLocation = MutableLiveData<Any?>()
    val selectedCameraPosition = MutableLiveData<Any?>()
    private val route = MutableLiveData<Any?>()
    /** An article an in-app link named before the articles had loaded. */
    private var linkedArticleId: Int? = null

    /**
     * Exposes route only as LiveData, so callers cannot set it.
     */
    fun currentRoute(): LiveData<Any?> = route

    fun registerActivity(activity: MapSearchActivity) {
        this.activity = WeakReference(activity)
    }

    /** Loads the map's districts and articles from the backend, then selects the article a link named. */
    fun initializeData() {
        // Runs in androidx's viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            loading.value = true
            regionState.value = repository.getMapDistricts()
            // Each map entry must carry id, title, lat and lng; they become a cluster item with
            // that id, that title and a LatLng position.
            val items = repository.getMaps().map {
                NMGClusterItem(it.get("id").asInt, it.get("title").asString, LatLng(it.get("lat").asDouble, it.get("lng").asDouble))
            }
            clusterItems.value = items
            // The sheet starts out listing every article.
            articleList.value = items
            loading.value = false
            // Selects a linked article only now, once clusterItems is set.
            linkedArticleId?.let(::selectArticle)
        }
    }

    /** Shows the article in the sheet and moves the map to it. */
    fun selectArticle(articleId: Int) {
        // For example, a link to article 7 that arrives before loading stores 7 and returns at the
        // next line; after loading, the same call stores null and selects 7. An id missing from a
        // loaded list clears the pending id and changes nothing else.
        linkedArticleId = if (clusterItems.value == null) articleId else null
        val item = clusterItems.value?.firstOrNull { it.articleId == articleId } ?: return
        selectedItem.value = item
        bottomSheetState.value = 1
        activity.get()?.moveCamera(CameraUpdateFactory.newLatLng(item.position))
    }

    /** Lists the articles of a tapped cluster in the sheet. */
    fun showClusterArticles(articleIds: List<Int>) {
        // Keeps clusterItems' order rather than the order of the ids; unknown ids are skipped, and
        // before loading the list is empty.
        articleList.value = clusterItems.value.orEmpty().filter { it.articleId in articleIds }
        bottomSheetState.value = 0
    }

    /** Runs the in-app link's action (it selects what the link names). */
    fun loadInAppLink(action: InAppLinkAction) = action()
}
