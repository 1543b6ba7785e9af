/*
 * Shows articles on a Google map with a bottom-sheet pager, linking the map and a ClusterManager
 * to a MapSearchViewModel through LiveData. onCreate inflates the binding and calls initViews,
 * which requests the map asynchronously and sets up the bottom sheet and pager. It then calls
 * setupObservers, which connects many view-model streams to MapSearchObserver instances. When the
 * map arrives, onMapReady builds the ClusterManager, routes map events to it and pushes initial
 * state into the view model, setting refreshFlag last. Camera moves flow back to the view model
 * through onCameraMove, and cluster taps through the two click callbacks.
 */
package com.tormevia.nmg.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.tormevia.nmg.utils.TrackingManager
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import bz.oron.rxlivedata.distinctUntilChanged
import bz.oron.rxlivedata.filterNull
import bz.oron.rxlivedata.map
import bz.oron.rxlivedata.withLatestFrom
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.nmg.mobile.design.widgets.dining.InAppLinkAction
import com.tormevia.nmg.fragment.FragmentCallback
import com.tormevia.nmg.fragment.MapSearchRegionSelectionDialogFragment
import com.tormevia.nmg.model.NMGClusterItem
import com.tormevia.nmg.model.NMGInAppLinkParams
import com.tormevia.nmg.utils.CombinedSourceObserver
import com.tormevia.nmg.utils.ValueMapper
import com.tormevia.nmg.utils.combineWith
import com.tormevia.nmg.utils.dispatchIn
import com.tormevia.nmg.utils.filterValue
import com.tormevia.nmg.viewmodel.mapsearch.MapSearchCombiner
import com.tormevia.nmg.viewmodel.mapsearch.MapSearchMapper
import com.tormevia.nmg.viewmodel.mapsearch.MapSearchViewModel
import com.tormevia.nmg.viewmodel.mapsearch.MapSearchViewModelMapper
import com.tormevia.nmg.viewmodel.mapsearch.MediatorSourceObserver
import com.tormevia.nmg.viewmodel.mapsearch.NMGMapSearch.Gesture
import com.tormevia.nmg.viewmodel.mapsearch.NMGMapSearch.GestureType
import hk.nmplus.mobileapp.R
import hk.nmplus.mobileapp.databinding.ActivityMapSearchBinding
import kotlin.math.absoluteValue
import lib.theme.bar.api.SystemBars
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class MapSearchActivity : BaseViewModelActivity<MapSearchViewModel>(), OnMapReadyCallback,
    GoogleMap.OnCameraMoveListener,
    ClusterManager.OnClusterClickListener<NMGClusterItem>, ClusterManager.OnClusterItemClickListener<NMGClusterItem> {
    var clusterItem: NMGClusterItem? = null
    /**
     * Assigned in initViews; reading it earlier throws, as do the other lateinit view fields
     * below.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    lateinit var bottomSheetLayout: LinearLayout
    lateinit var progressBar: ProgressBar
    /**
     * Null until onMapReady runs, so camera calls made before then, such as moveCamera, do
     * nothing.
     */
    var googleMap: GoogleMap? = null
    /**
     * Assigned only in onMapReady, so any access before that, getClusterManager included, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clusterManager: ClusterManager<NMGClusterItem>
    lateinit var mPager: ViewPager2
    lateinit var mapFragment: SupportMapFragment
    /**
     * Only read by getPagePath here.
     */
    var articlePreview = false
    var regionSelectionDialog: MapSearchRegionSelectionDialogFragment? = null
    lateinit var binding: ActivityMapSearchBinding
    val sharedInstance = TrackingManager.instance
    val regionSelectionCallback = FragmentCallback(this, 3)
    /**
     * Always true, so onCreate always takes the binding branch.
     */
    override val useBinding: Boolean = true

    override fun getAnalyticsName(): String {
        return ""
    }

    override fun getPagePath(): String {
        // Appends the preview suffix only when articlePreview is set, e.g. false gives "/map" and
        // true gives "/map/article_preview".
        return "/map" + if(articlePreview) {
            "/article_preview"
        }else {
            ""
        }
    }

    override fun getLayoutId() = R.layout.activity_map_search

    override fun getViewModelClass(): Class<MapSearchViewModel> {
        return MapSearchViewModel::class.java
    }

    /**
     * Selects the tapped item's article and records the current map position as the target camera;
     * a null item changes nothing. Returning true tells the ClusterManager the click is handled.
     */
    override fun onClusterItemClick(clusterItemBase: NMGClusterItem?): Boolean {
        clusterItemBase?.apply {
            vm.selectArticle(clusterItemBase.articleId)
            googleMap?.cameraPosition?.let { vm.targetCamera.setValue(it) }
        }
        return true
    }

    /**
     * Passes the article ids of every item in the tapped cluster, in the cluster's item order,
     * then consumes the click.
     */
    override fun onClusterClick(cluster: Cluster<NMGClusterItem>): Boolean {
        vm.showClusterArticles(cluster.items.map {
            it.articleId
        })
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before setupObservers, which reads binding on its first line,
        // and initViews must run first so the lateinit view fields exist before any observer can
        // touch them.
        if (useBinding) {
            binding = ActivityMapSearchBinding.inflate(layoutInflater)
            setContentView(binding.root)
            initViews()
            setupObservers()
        }
        // White status bar with light-status-bar mode so the status icons stay readable on it.
        window.statusBarColor = Color.WHITE
        SystemBars.setLightStatusBar(this, true)
    }

    override fun setupObservers() {
        binding.clusterEnabledButton.visibility = View.GONE

        // Registered before vm.initializeData is called below.
        vm.loading.distinctUntilChanged().observe(this, Observer(MapSearchObserver(this, 8)))

        vm.initializeData()

        vm.bottomSheetState.map(MapSearchMapper(13))
            .observe(this, Observer(MapSearchObserver(this, 9)))

        vm.regionState.map(MapSearchViewModelMapper(vm, 4)).map(MapSearchMapper(16))
            .observe(this, Observer(MapSearchObserver(this, 14)))

        vm.articleList.map(MapSearchMapper(12)).dispatchIn(CoroutineScope(Dispatchers.Main))
            .observe(this, Observer(MapSearchObserver(this, 15)))

        vm.clusterItems.map(MapSearchMapper(20)).dispatchIn(CoroutineScope(Dispatchers.Main))
            .observe(this, Observer(MapSearchObserver(this, 16)))

        vm.filterState.map(MapSearchViewModelMapper(vm, 2)).map(MapSearchMapper(11))
            .observe(this, Observer(MapSearchObserver(this, 17)))

        vm.mapEvents.map(MapSearchMapper(5)).dispatchIn(CoroutineScope(Dispatchers.Main))
            .observe(this, Observer(MapSearchObserver(this, 19)))

        vm.markers.map(MapSearchMapper(19)).dispatchIn(CoroutineScope(Dispatchers.Main))
            .observe(this, Observer(MapSearchObserver(this, 20)))

        vm.uiState.map(MapSearchMapper(8))
            .observe(this, Observer(MapSearchObserver(this, 21)))

        vm.searchResults.map(MapSearchViewModelMapper(vm, 1)).map(MapSearchMapper(7))
            .observe(this, Observer(MapSearchObserver(this, 22)))

        // Wraps filterMode in a MediatorLiveData fed by a MediatorSourceObserver before mapping;
        // the same wrapping pattern recurs for the combined streams further down.
        val filterModeSource = MediatorLiveData<Any?>()
        filterModeSource.addSource(vm.filterMode, Observer(MediatorSourceObserver(filterModeSource, 3)))
        filterModeSource.map(MapSearchMapper(17))
            .observe(this, Observer(MapSearchObserver(this, 23)))

        // Equal consecutive queries pass once; each new query is paired with the latest
        // searchRoute value rather than triggering on route changes.
        vm.searchQuery.distinctUntilChanged().withLatestFrom(vm.searchRoute, MapSearchMapper(6))
            .observe(this, Observer(MapSearchObserver(this, 10)))

        vm.markerClicks.map(MapSearchViewModelMapper(vm, 5)).filterValue(MapSearchMapper(18))
            .observe(this, Observer(MapSearchObserver(this, 11)))

        vm.currentCamera.map(MapSearchViewModelMapper(vm, 3)).map(MapSearchMapper(15))
            .dispatchIn(CoroutineScope(Dispatchers.Main))
            .observe(this, Observer(MapSearchObserver(this, 12)))

        vm.errorEvents.map(MapSearchMapper(9))
            .observe(this, Observer(MapSearchObserver(this, 13)))

        vm.registerActivity(this)

        vm.navigationEvents.observe(this, Observer(MapSearchObserver(this, 18)))

        // uiState, bottomSheetState and errorEvents each have two observers in this method, and
        // every observer receives each value independently.
        vm.uiState.observe(this, Observer(MapSearchObserver(this, 0)))

        vm.cameraMoves.observe(this, Observer(ValueMapper(7)::invoke))

        vm.isMapReady.filterValue(MapSearchMapper(1))
            .observe(this, Observer(MapSearchObserver(this, 1)))

        vm.bottomSheetState.observe(this, Observer(MapSearchObserver(this, 2)))

        vm.currentRoute().map(MapSearchViewModelMapper(vm, 8)).distinctUntilChanged()
            .observe(this, Observer(MapSearchObserver(this, 3)))

        // Unlike the other mappers here, this MapSearchMapper is built from the view model itself.
        vm.regionChanges.withLatestFrom(vm.currentRoute().map(MapSearchViewModelMapper(vm, 8)), MapSearchMapper(vm)).distinctUntilChanged()
            .observe(this, Observer(MapSearchObserver(this, 4)))

        vm.targetItems.withLatestFrom(vm.currentRoute().map(MapSearchViewModelMapper(vm, 8)).distinctUntilChanged())
            .observe(this, Observer(MapSearchObserver(this, 5)))

        vm.renderItems.dispatchIn(CoroutineScope(Dispatchers.Main))
            .observe(this, Observer(MapSearchObserver(this, 6)))

        vm.selectedItem.observe(this, Observer(MapSearchObserver(this, 7)))

        vm.errorEvents.observe(this, Observer(MapSearchObserver(this, 24)))

        // refreshFlag is set to true at the end of onMapReady, and it feeds each of the combined
        // chains below.
        val filterLevelState = vm.filterLevel.combineWith(vm.refreshFlag)
        val filterLevelSource = MediatorLiveData<Any?>()
        filterLevelSource.addSource(filterLevelState, Observer(MediatorSourceObserver(filterLevelSource, 6)))
        filterLevelSource.map(MapSearchMapper(25))
            .observe(this, Observer(MapSearchObserver(this, 25)))

        val articleIdState = vm.articleIdState.combineWith(vm.refreshFlag)
        val articleIdSource = MediatorLiveData<Any?>()
        articleIdSource.addSource(articleIdState, Observer(MediatorSourceObserver(articleIdSource, 0)))
        val articleRouteState = articleIdSource.map(MapSearchMapper(26))
            .filterValue(MapSearchMapper(27))
            .withLatestFrom(vm.currentRoute())
            .map(MapSearchViewModelMapper(vm, 6))
        val articleRouteSource = MediatorLiveData<Any?>()
        articleRouteSource.addSource(articleRouteState, Observer(MediatorSourceObserver(articleRouteSource, 1)))
        articleRouteSource.map(MapSearchViewModelMapper(vm, 7)).distinctUntilChanged()
            .observe(this, Observer(MapSearchObserver(this, 26)))

        val filterModeState = vm.filterMode.combineWith(vm.refreshFlag)
        val filterModeStateSource = MediatorLiveData<Any?>()
        filterModeStateSource.addSource(filterModeState, Observer(MediatorSourceObserver(filterModeStateSource, 4)))
        val filterModeMapped = filterModeStateSource.map(MapSearchMapper(2))
        val filterModeMappedSource = MediatorLiveData<Any?>()
        filterModeMappedSource.addSource(filterModeMapped, Observer(MediatorSourceObserver(filterModeMappedSource, 5)))
        filterModeMappedSource.combineWith(vm.zoomState).map(MapSearchMapper(3))
            .combineWith(vm.isLocation).map(MapSearchMapper(4))
            .observe(this, Observer(MapSearchObserver(this, 27)))

        val regionChanges = vm.regionChanges
        val distinctRegion = regionChanges.filterNull().distinctUntilChanged()
        val regionState = regionChanges.combineWith(vm.refreshFlag)
        val regionSource = MediatorLiveData<Any?>()
        regionSource.addSource(regionState, Observer(MediatorSourceObserver(regionSource, 2)))
        val regionMapped = regionSource.map(MapSearchMapper(10)).filterNull().distinctUntilChanged()
        // Combines the target and the current camera, re-emitting whenever either one changes
        val targetCamera = vm.targetCamera
        val currentCamera = vm.currentCamera
        val cameraCombiner = MapSearchCombiner()
        val cameraState = MediatorLiveData<Any?>()
        cameraState.addSource(targetCamera, Observer(CombinedSourceObserver(cameraState, cameraCombiner, currentCamera, 0)))
        cameraState.addSource(currentCamera, Observer(CombinedSourceObserver(cameraState, cameraCombiner, targetCamera, 1)))
        // Emits only when distinctRegion changes, carrying the latest region-and-camera pairing
        // built from regionMapped and cameraState.
        distinctRegion.withLatestFrom(regionMapped.withLatestFrom(cameraState, MapSearchMapper(24)))
            .observe(this, Observer(MapSearchObserver(this, 28)))

        val selectedCameraState = vm.selectedCameraPosition.combineWith(vm.currentCamera)
        // Each new selected position is paired with the latest combination of that position and
        // the current camera before mapping.
        vm.selectedCameraPosition.withLatestFrom(selectedCameraState).map(ValueMapper(8))
            .observe(this, Observer(MapSearchObserver(this, 29)))
    }

    /**
     * Animates rather than jumps.
     */
    fun moveCamera(cameraUpdate: CameraUpdate) {
        googleMap?.animateCamera(cameraUpdate)
    }

    fun getClusterManager(): ClusterManager<NMGClusterItem> {
        return clusterManager
    }

    /**
     * The items are cleared, added and re-clustered in that order, so an empty list clears the map.
     */
    fun renderClusters(clusterItems: List<NMGClusterItem>) {
        // Before onMapReady the lateinit clusterManager is unset; the resulting exception lands in
        // the catch below and is only printed.
        try {
            getClusterManager().clearItems()
            getClusterManager().addItems(clusterItems)
            getClusterManager().cluster()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * super is not called, so the back key does not close the activity; it posts null to
     * bottomSheetState, which both of its observers receive later on the main thread.
     */
    override fun onBackPressed() {
        vm.bottomSheetState.postValue(null)
    }

    override fun initViews() {
        binding.detailTitle.titleBarLayout.visibility = View.GONE
        // Hides the title bar, yet still wires its back button.
        binding.detailTitle.backButton.setOnClickListener(MapSearchClickListener(this, 0))

        // The layout must hold a SupportMapFragment with id map; otherwise this cast throws.
        // onMapReady is called later, once the map is ready.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        val bottomSheet = binding.mapSearchBottomSheet

        bottomSheetLayout = bottomSheet.root
        progressBar = bottomSheet.progressBar
        mPager = bottomSheet.viewPager
        // With input disabled, pages change only when code sets them, not by swiping.
        mPager.isEnabled = false
        mPager.isUserInputEnabled = false

        mPager.adapter = MapSearchPagerAdapter(supportFragmentManager, lifecycle)

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout)
        // The sheet starts expanded.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        binding.mapSearchBottomSheet.thumbnailHandle.setOnClickListener(MapSearchClickListener(this, 1))
    }

    /**
     * If currentCamera has no value yet, no gesture is set and only the position is stored.
     * Example: zoom 12 to 13 with the same target sets Zoom and Click; a pan at zoom 12 sets
     * Shrink and Movement; zoom and pan together set Zoom and Movement.
     */
    override fun onCameraMove() {
        val cameraPosition = googleMap?.cameraPosition
        val current = vm.currentCamera.value
        // Classify the gesture by comparing the new position with the last known one
        current?.also {
            // Any non-zero difference counts; a null new position is compared as zoom 0 and
            // coordinates 0.0.
            val hasZoomChanged = (current.zoom -( cameraPosition?.zoom ?: 0F)).absoluteValue > 0F
            val hasLatChanged = (current.target.latitude - (cameraPosition?.target?.latitude ?: 0.0)).absoluteValue > 0.0
            val hasLogChanged = (current.target.longitude - (cameraPosition?.target?.longitude ?: 0.0)).absoluteValue > 0.0
            vm.zoomGesture.setValue(if(hasZoomChanged) Gesture.Zoom else Gesture.Shrink)
            vm.gestureType.setValue(if(hasZoomChanged && !hasLatChanged && !hasLogChanged) GestureType.Click else GestureType.Movement)
        }
        // Stored after the comparison so the next move is measured against this position.
        vm.currentCamera.setValue(cameraPosition)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Stored first so moveCamera and the click callbacks can reach the map from now on.
        this.googleMap = googleMap
        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this,
                R.raw.style_json
            )
        )

        // The renderer is set before the first cluster() call so clustering uses it from the
        // start.
        clusterManager = ClusterManager(this, googleMap)
        getClusterManager().setRenderer(
            NMGClusterRenderer(
                this,
                this,
                googleMap,
                getClusterManager()
            )
        )
        // The ClusterManager re-clusters on camera idle and receives marker and info-window
        // clicks, passing cluster and item taps to this activity's callbacks.
        googleMap.setOnCameraIdleListener(getClusterManager())
        googleMap.setOnMarkerClickListener(getClusterManager())
        googleMap.setOnInfoWindowClickListener(getClusterManager())
        // Register this activity as cluster click listener on the manager and its renderer
        getClusterManager().setOnClusterClickListener(this)
        // Register this activity as cluster item click listener on the manager and its renderer
        getClusterManager().setOnClusterItemClickListener(this)
        getClusterManager().cluster()
        googleMap.isBuildingsEnabled = false
        googleMap.isIndoorEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = true
        googleMap.uiSettings.isMapToolbarEnabled = false
        // The map keeps one camera-move listener, and it is this activity's onCameraMove.
        googleMap.setOnCameraMoveListener(this)
        // Finds the zoom buttons' container through the zoom-in button's tag; this lookup sits
        // outside the try below.
        val zoomControls: View =
            mapFragment.view!!.findViewWithTag<View>("GoogleMapZoomInButton")
                .parent as View
        try {
            //set position of zoom global icons
            val rlParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT
            )
            // Pins the zoom controls to the top, end/right and bottom of their RelativeLayout
            // parent.
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            // Margins are in pixels: left -1, top 4, right 4, bottom 0.
            rlParams.setMargins(-1, 4, 4, 0)
            zoomControls.layoutParams = rlParams
        } catch (e: Exception) {
            Log.e(TAG, "moveView() - failed: ${e.localizedMessage}")
            e.printStackTrace()
        }

        // The extra may be absent, in which case null is passed on.
        val inAppLinkParams = intent.getParcelableExtra<NMGInAppLinkParams>("InAppLink")
        vm.loadInAppLink(InAppLinkAction(5, inAppLinkParams, this))
        // Seeds the target camera with the map's starting position, as onClusterItemClick does
        // later.
        googleMap.cameraPosition?.let { vm.targetCamera.setValue(it) }
        vm.isMapReady.setValue(true)
        // The safe cast yields null for any other renderer type, and the flag is then left
        // untouched.
        val clusterRenderer = getClusterManager().renderer as? NMGClusterRenderer
        clusterRenderer?.clusteringEnabled = false
        // Set last, after the map, clusters and camera are in place.
        vm.refreshFlag.setValue(true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Used as the log tag in onMapReady's error log.
         */
        private val TAG = MapSearchActivity::class.simpleName
    }

}
