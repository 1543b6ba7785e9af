/*
 * Drives the splash screen's startup. initData emits the ready signal, starts a five-second job,
 * and either refreshes the stored token or requests a new user id; it also fetches favour options.
 * proceedWithAppConfig loads categories and the user id, then emits the app config. skipSplash and
 * trackSplashScreenAppearanceOvertime each pair that config with readyEvent and share the result
 * lazily in viewModelScope. As a lifecycle observer it preloads the app-open ad on create and
 * cancels the five-second job on destroy, so initData must run before onDestroy.
 */
package com.tormevia.nmg.viewmodel

import android.util.Log
import com.tormevia.nmg.utils.TrackingManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.tormevia.nmg.model.InitInfo
import com.tormevia.nmg.net.NetConfig
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.AppPreferences
import com.tormevia.nmg.utils.AppUtils
import com.tormevia.nmg.utils.DispatcherProvider
import com.tormevia.nmg.utils.exception.LoadHomeCategoriesException
import com.tormevia.nmg.utils.interfaces.AppRegistry
import datasource.NetworkSource
import dispatcher.DispatcherProviderImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import notification.NotificationRepository
import notificationapi.NotificationApi
import tracking.ErrorReporter

class SplashViewModel(private val storage: AppPreferences) : BaseViewModel(), DefaultLifecycleObserver {
    override val dispatcherProvider: DispatcherProvider = DispatcherProviderImpl()
    private val repository: NetworkSource = RepositoryImp()
    private val adHelper: NotificationRepository = NotificationApi()
    private val tag = "SplashViewModel"
    /**
     * Counts retries since the last reported error; fireError resets it to 0 once it reports.
     */
    val errorCount = MutableLiveData(0)
    val counter = MutableLiveData(0)
    val errorEvent = MutableLiveData<String>()
    val retryEvent = MutableLiveData<Unit>()
    private val skipSplashEvent = MutableSharedFlow<Any>()
    /**
     * replay = 1 keeps the last ready signal, so a combine that starts collecting after initData
     * has emitted still receives it.
     */
    val readyEvent = MutableSharedFlow<Any>(replay = 1)
    /**
     * Assigned only in initData; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var screenAppearanceOvertimeSecondJob: Job
    private val _userId = MutableLiveData<String?>(null)

    /**
     * Has no replay. A config emitted before anything collects the two combined flows is lost.
     */
    private val _splashEvent = MutableSharedFlow<InitInfo?>()

    /** The splash's time limit; [observeLaunchEvent] tells when it has run out. */
    val readyFlow = SplashTimer(viewModelScope)
    /**
     * A getter, so reading skipSplash here works even though skipSplash is initialised further
     * down the class.
     */
    val skipSplashFlow: SharedFlow<Unit> get() = skipSplash
    val userIdState: LiveData<String?> get() = _userId
    fun observeSplashOvertime(): Flow<Unit> = trackSplashScreenAppearanceOvertime
    fun observeLaunchEvent(): Flow<Long> = readyFlow.events




    /**
     * Runs generateUserId and then requestCategory, one after the other in the same coroutine.
     */
    private suspend fun requestData() {
        generateUserId()
        requestCategory()
    }

    private suspend fun requestFavorOptions() {
        // The cast holds because repository is always created as RepositoryImp, and
        // getFavorOptions is called on that concrete type.
        val favorOptions = (repository as RepositoryImp).getFavorOptions()

        if (favorOptions.isNotEmpty()) {
            // If favorOptions returned, store them
            storage.favorOptions = Gson().toJson(favorOptions)
        } else {
            // If favorOptions is empty, fetch the favor background info instead
            val favorBgInfo = repository.getFavorBgInfo()
            // Each call writes either favorOptions or favorBgInfo, never both.
            storage.favorBgInfo = Gson().toJson(favorBgInfo)

        }
    }

    suspend fun requestCategory() {
        // 驗證 cache 生效日期是否已過期
        val cacheDate = storage.categoryCacheDate
        val now = System.currentTimeMillis()
        // 4 × 60 × 60 × 1000 = 14,400,000 ms. For example, a cache dated 5 hours ago gives now -
        // cacheDate = 18,000,000, which is greater, so categoryCache is cleared before the
        // request.
        val aliveMillis = 4 * 60 * 60 * 1000 // 4 hours
        if (now - cacheDate > aliveMillis) {
            storage.categoryCache = null
        }
        
        val categoryWithBubbles = AppUtils.asyncRequest {
            (repository as RepositoryImp).getCategoriesWithBubbles()
        }
        // Awaited right away, so requestCategory suspends until the categories response arrives.
        val response = categoryWithBubbles.await()

        // cache it
        if (!response.data.isNullOrEmpty()) {
            val json = Gson().toJson(response.data)
            storage.categoryCache = json
            // Bubbles from all categories are flattened into one list, with null bubble lists
            // counted as empty. An empty list leaves the stored bubble JSON unchanged.
            val bubbles = response.data.flatMap { it.bubbles.orEmpty() }
            if (bubbles.isNotEmpty()) storage.saveBubbleJson(Gson().toJson(bubbles))
            storage.categoryCacheDate = System.currentTimeMillis()
        }

        val error = response.error
        // Reports only when the error has a non-empty code or message; an error whose code and
        // message are both null or empty is ignored.
        if (error != null && ((error.code?.length ?: 0) > 0 || (error.message?.length ?: 0) > 0)) {
            val e = LoadHomeCategoriesException("code: ${error.code} + \n ${error.message}")
            ErrorReporter.getInstance().recordException(e)
            ErrorReporter.getInstance().sendUnsentReports()
        }

    }

    fun setUnreadState(
            scid: String?
    ) {
        try {
            viewModelScope.launch(dispatcherProvider.default()) {
                // Passes false as the unread state for scid, on the default dispatcher.
                adHelper.setUnreadState(scid, false)
            }
        } catch (e: Exception) {
            println(e.message)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onCreate(owner: LifecycleOwner) {
        // Asks the registry to preload the app-open ad as soon as the splash lifecycle is created.
        AppRegistry.instance.preloadAppOpenAd()
        Log.d(tag, "appOpenAd - splash onCreate")
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Log.d(tag, "appOpenAd - splash onDestroy")
        // Throws if initData has not yet assigned the job, since the property is lateinit.
        screenAppearanceOvertimeSecondJob.cancel()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun fireError(error: String) {
        Log.d("SplashViewModel", "fireError $error")
        // Calls 1 to 3 raise the count to 1, 2 and 3 and each fire retryEvent. The fourth call
        // sees 3, posts the error to errorEvent and resets the count to 0. setValue is used, so
        // callers must be on the main thread.
        val currentCount = errorCount.value ?: 0
        if (currentCount >= 3) {
            errorEvent.value = error
            errorCount.value = 0
        } else {
            errorCount.value = currentCount + 1
            retryEvent.value = Unit
        }


    }

    suspend fun generateUserId() {
        (repository as RepositoryImp).generateUserId(NetConfig.uuid).apply {
            // Only status 1 sets the tracking user id; any other status leaves it unchanged.
            if (status == 1) {
                val id = user_id.toString()
                Log.d(tag, "user id generated: $id")
                TrackingManager.instance.setUserId(id)
            }
        }
    }

    /**
     * Pairs each non-null config with readyEvent through AppUtils.combine. The lambda only logs,
     * so each combined value is Unit. Sharing starts lazily on the first subscriber, and with
     * replay 0 a late subscriber misses earlier skips.
     */
    val skipSplash: SharedFlow<Unit>
        = AppUtils.combine(
                _splashEvent.mapNotNull { it },
                readyEvent
        ) { c, p ->
            if (c != null) {
                if (p != null) {
                    Log.d(tag, "skipSplashScreen - pairing\n" + "c[$c]\n" + "p[$p]")

                } else {
                    Log.d(tag, "skipSplashScreen - readyEvents product is null \nc[$c]")
                }
            }
        }
            .mapNotNull { it }
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                replay = 0
            )

    /**
     * Built the same way as skipSplash but as a separate shared flow, so each of the two collects
     * _splashEvent and readyEvent on its own.
     */
    val trackSplashScreenAppearanceOvertime: SharedFlow<Unit>
        = AppUtils.combine(
                _splashEvent.mapNotNull { it },
                readyEvent
        ) { c, p ->
            if (c != null) {
                if (p != null) {
                    Log.d(tag, "trackSplashScreenAppearanceOvertime - pairing c[${c}], p[${p?.toString()}]")

                } else {
                    Log.d(tag, "trackSplashScreenAppearanceOvertime - readyEvents product is null \nc[$c]")
                }
            }
        }
            .mapNotNull { it }
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                replay = 0
            )

    fun initData() {
        viewModelScope.launch(dispatcherProvider.io()) {
            // Kept in readyEvent's replay slot, so the combines still see it even if they start
            // collecting later.
            readyEvent.emit(Unit)
        }

        screenAppearanceOvertimeSecondJob = viewModelScope.launch(dispatcherProvider.io()) {
            // The job only waits 5000 ms; onDestroy cancels it if it is still running.
            delay(5000)
        }


        // A null token counts as empty. A non-empty stored token is refreshed; otherwise a new
        // user id is requested.
        if ((storage.token ?: "").isNotEmpty()) {
            viewModelScope.launch {

                refreshToken()
            }
        } else {
            launchUI { generateUserId() }
        }

        viewModelScope.launch {
            requestFavorOptions()
        }

    }

    fun proceedWithAppConfig(
        config: InitInfo,
    ): Job {
        // The config is emitted only after both requests finish; if either one throws, the config
        // is never emitted.
        return launchUI {
            requestCategory()
            requestData()
            _splashEvent.emit(config)
        }
    }

    fun refreshToken() {
        viewModelScope.launch {
            // Returns without making a request when no token is stored.
            val apiKey = storage.token ?: return@launch
            (repository as RepositoryImp).refreshToken(apiKey).apply {

                // Stores the new refresh token, and stores the access token with a "Bearer "
                // prefix; a null access token is stored as null.
                storage.token = data.refresh_token
                storage.accessToken = data.access_token?.let { "Bearer $it" }
                storage.userId = data.user_id

                TrackingManager.instance.setUserId(data.user_id.toString())

            }
        }
    }


}
