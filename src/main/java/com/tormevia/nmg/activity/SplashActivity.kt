/*
 * Runs the splash screen. It connects SplashViewModel and a ForceUpdateEventHandler to the
 * activity lifecycle, then subscribes to their LiveData and Flow streams, sending each result to a
 * SplashCallback or SplashCollector picked by an integer. onCreate also reads deep-link data from
 * the intent, including a Facebook app-link bundle, and reports it to TrackingManager. It also
 * starts a deferred app-link fetch and logs signing-certificate digests. Both lateinit fields are
 * assigned in onCreate, which must run before onStart runs the version check or onDestroy detaches
 * the observers.
 */
package com.tormevia.nmg.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.tormevia.nmg.utils.TrackingManager
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.tormevia.nmg.viewmodel.NotNullFlow
import applink.AppLinkFetchTask
import bz.oron.rxlivedata.withLatestFrom
import com.facebook.FacebookSdk
import com.facebook.internal.Validate
import com.google.android.gms.ads.appopen.AppOpenAd
import com.tormevia.nmg.utils.ValueMapper
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.journey.tv.detail.MappedFlow
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.AppConfig
import com.tormevia.nmg.utils.AppPreferences
import com.tormevia.nmg.utils.AppUtils
import com.tormevia.nmg.utils.DeepLinkData
import com.tormevia.nmg.utils.PerformanceMetricEvent
import com.tormevia.nmg.utils.interfaces.AppRegistry
import com.tormevia.nmg.utils.interfaces.FlowAdapter
import com.tormevia.nmg.utils.interfaces.ForceUpdateEventHandler
import com.tormevia.nmg.viewmodel.SplashViewModel
import com.tormevia.nmg.viewmodel.SplashViewModelFactory
import common.AppProvider
import hk.nmplus.mobileapp.R
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import lib.theme.bar.api.SystemBars
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import tracking.ErrorLogger

class SplashActivity : AppCompatActivity() {
    private val logTag = "SplashActivity"

    /**
     * The lazy delegate postpones building AppPreferences(this) until first access, which happens
     * during or after onCreate, once the activity has a usable context.
     */
    private val preferenceStoreLazy by lazy { AppPreferences(this) }
    lateinit var forceUpdateEventHandler: ForceUpdateEventHandler
    lateinit var splashViewModel: SplashViewModel

    var hasLaunched = false

    private val preferenceStore: AppPreferences
        get() = preferenceStoreLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        val application = AppProvider.getApplication()
        // ViewModelProvider returns the same SplashViewModel for this activity across
        // configuration changes, so its state outlives recreation.
        splashViewModel = ViewModelProvider(
            this,
            SplashViewModelFactory(
                application
            )
        )[SplashViewModel::class]
        // Runs before super.onCreate and before the layout is inflated.
        splashViewModel.readyFlow.start(8000L)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        forceUpdateEventHandler = ForceUpdateEventHandler(
            TrackingManager.instance,
            preferenceStore,
            RepositoryImp(),
            AppConfig
        )

        // Both objects get lifecycle callbacks from here on; onDestroy removes them again.
        lifecycle.addObserver(splashViewModel)
        lifecycle.addObserver(forceUpdateEventHandler)
        // Each errorEvent emission is paired with the latest value of the combined
        // errorEvent/counter stream before it reaches the callback.
        splashViewModel.errorEvent.withLatestFrom(
            AppUtils.pairWith(splashViewModel.errorEvent, splashViewModel.counter)
        ).observe(this, ObserverWrapper(SplashCallback(this, 2), 2))
        splashViewModel.retryEvent.observe(
            this,
            ObserverWrapper(SplashCallback(this, 0), 2)
        )

        TraceLogger.launch(this) {
            // shareIn with SharingStarted.Lazily and replay 0 starts the upstream on the first
            // collector and keeps it running for the view model's scope. A collector that joins
            // later does not get earlier values.
            val sharedSkipSplash =
                NotNullFlow(
                    MappedFlow(
                        splashViewModel.skipSplashFlow,
                        6
                    ), 2
                ).shareIn(
                splashViewModel.viewModelScope,
                SharingStarted.Lazily,
                0
            )
            val bind = AppUtils.combineFlows(
                sharedSkipSplash,
                FlowAdapter(1, AppRegistry.instance.statusFlow)
            ) { skipSplash, status ->
                skipSplash to status
            }
            // collect suspends this coroutine for as long as the combined flow keeps emitting.
            bind.collect(SplashCollector(this@SplashActivity, 0))
        }

        TraceLogger.launch(this) {
            // Each mapped userIdState value is joined with the latest status from AppRegistry,
            // converted to LiveData so withLatestFrom can use it.
            val bind = AppUtils.mapLiveData(
                splashViewModel.userIdState,
                ValueMapper(23)
            ).withLatestFrom(
                FlowAdapter(1, AppRegistry.instance.statusFlow).asLiveData()
            )
            bind.observe(this@SplashActivity, ObserverWrapper(SplashCallback(this@SplashActivity, 1), 2))
        }

        TraceLogger.launch(this) {
            val overtime = splashViewModel.observeSplashOvertime()
            val checkResult = AppUtils.mapLiveData(
                forceUpdateEventHandler.checkResult,
                ValueMapper(21)
            ).asFlow()
            // Pairs the splash-overtime signal with the mapped force-update check result, so the
            // collector sees both together.
            val bind = AppUtils.combineFlows(overtime, NotNullFlow(checkResult, 6)) { overtimeValue, result ->
                overtimeValue to result
            }
            bind.collect(SplashCollector(this@SplashActivity, 1))
        }

        TraceLogger.launch(this) {
            val bind = splashViewModel.observeLaunchEvent()
            bind.collect(SplashCollector(this@SplashActivity, 2))
        }

        AppUtils.mapLiveData(forceUpdateEventHandler.updateEvent, ValueMapper(24)).observe(this,
            ObserverWrapper(
                SplashCallback(this, 3), 2
            )
        )
        // Force-update events fire the callback only together with the latest mapped check result,
        // combined by ValueMapper(9).
        AppUtils.mapLiveData(forceUpdateEventHandler.forceUpdateEvent, ValueMapper(22)).withLatestFrom(
            AppUtils.mapLiveData(
                forceUpdateEventHandler.checkResult,
                ValueMapper(21)
            ),
            ValueMapper(9)
        ).observe(this, ObserverWrapper(SplashCallback(this, 4), 2))
        AppUtils.mapLiveData(forceUpdateEventHandler.optionalUpdateEvent, ValueMapper(23)).withLatestFrom(
            AppUtils.mapLiveData(
                forceUpdateEventHandler.checkResult,
                ValueMapper(21)
            )
        ).observe(this, ObserverWrapper(SplashCallback(this, 5), 2))

        Log.i(logTag, "initData")
        ErrorLogger.getInstance().initialize()
        splashViewModel.refreshToken()
        // When a Facebook app-link bundle has a target_url, it replaces intent.data, so the
        // deep-link handling below parses that URL instead.
        intent.getBundleExtra("al_applink_data")
            ?.getString("target_url")?.let { url ->
                TraceLogger.log("target url from facebook: $url")
                intent.data = Uri.parse(url)
            }

        this.intent?.getStringExtra("EXTRA_NOTIFICATION_ID")?.let {
            splashViewModel.setUnreadState(it)
        }
        // A launch with no data URI is still tracked, as DeepLinkData.EMPTY.
        if (intent.data == null) TrackingManager.instance.trackDeepLink(DeepLinkData.EMPTY)
        else {
            intent.data?.let { data ->
                Uri.parse(data.toString())?.let { uri ->
                    if (uri.scheme == resources.getString(R.string.app_scheme)) {
                        AppUtils.parseDeepLink(uri)?.let { deepLinkData ->
                            if (deepLinkData.source?.lowercase() == "facebook") {
                                AppUtils.parseDeepLink(data)?.apply {
                                    // Matching Facebook links are tracked here with this install
                                    // state, and again by the generic block below.
                                    this.installState = "_installed_b4"
                                    TrackingManager.instance.trackDeepLink(this)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Fetch the deferred app link on the Facebook SDK executor
        val launcher = SubscriptionLauncher()
        Validate.notNull(this, "context")
        val applicationId = FacebookSdk.getApplicationId()
        val appContext = applicationContext
        // The fetch runs on the Facebook SDK executor rather than the main thread, and the task is
        // given the application context, not the activity.
        FacebookSdk.getExecutor().execute(AppLinkFetchTask(appContext, applicationId, launcher, 1, false))

        intent.data?.let {
            AppUtils.parseDeepLink(it)?.apply {
                // Stores the parsed link on TrackingManager before initData runs, so code reading
                // deepLink afterwards sees it.
                TrackingManager.instance.deepLink = this
                TrackingManager.instance.trackDeepLink(this)
            }
        }
        splashViewModel.initData()

        // Log the signing certificate hashes of the app package
        try {
            // Throws NameNotFoundException if the named package is not installed; that case is
            // logged by the first catch.
            val packageInfo = NmgApplication.instance.packageManager.getPackageInfo(
                "com.tormevia.jetsonews",
                PackageManager.GET_SIGNATURES
            )
            // If the platform returns null here, the non-null declared type makes this assignment
            // throw, and the final catch logs it.
            val signatures: Array<Signature> = packageInfo.signatures
            for (signature in signatures) {

                // A new digest per signature keeps hashes from mixing; "SHA" selects SHA-1.
                val messageDigest = MessageDigest.getInstance("SHA")
                messageDigest.update(signature.toByteArray())
                // Base64.DEFAULT turns 20 bytes into 28 characters followed by a newline.
                val hashKey: String = String(Base64.encode(messageDigest.digest(), Base64.DEFAULT))
                Log.e("hash key", hashKey)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("name not found", e.toString())
        } catch (e: NoSuchAlgorithmException) {
            Log.e("no such an algorithm", e.toString())
        } catch (e: Exception) {
            Log.e("exception", e.toString())
        }
        // The articles-appear trace starts only for launches that carry a notification id.
        if (intent?.getStringExtra("EXTRA_NOTIFICATION_ID") != null) {
            TrackingManager.instance.startTrace(PerformanceMetricEvent.ArticlesAppear)
        }
    }

    override fun onDestroy() {
        // Observers are detached before super.onDestroy so they receive no more lifecycle events.
        lifecycle.removeObserver(splashViewModel)
        lifecycle.removeObserver(forceUpdateEventHandler)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Sends a screen-view event on every resume, not only on the first launch.
        TrackingManager.instance.trackScreen(null, "/initial_splash", "")
        // Night mode gives a black bar with light icons; day mode gives a white bar with dark
        // icons, because the light-appearance flag is the inverse of night mode.
        window.navigationBarColor =
            if (SystemBars.isNightMode(this)) Color.BLACK else Color.WHITE
        // The insets controller picks its implementation for the running SDK level
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.setAppearanceLightNavigationBars(
            !SystemBars.isNightMode(this)
        )
    }

    override fun onStart() {
        super.onStart()
        TraceLogger.log("onStart")
        // Each onStart starts a new version check, so returning from the background checks again.
        // Any exception becomes a string passed to fireError instead of crashing the activity.
        TraceLogger.launch(this) {
            try {
                forceUpdateEventHandler.checkVersion()
            } catch (e: Exception) {
                splashViewModel.fireError(e.toString())
            }
        }
    }

    fun handleAppOpenAd(activity: SplashActivity, ad: AppOpenAd?) {
        Log.d(activity.logTag, "appOpenAd - collect - firstInstallFlag")
        val preferences = activity.preferenceStore
        // The key is scoped to the user by AppUtils' prefix, e.g. prefix plus "hasShowOnBoard", so
        // the onboarding flag is stored per user.
        val key = AppUtils.userKeyPrefix(activity) + "hasShowOnBoard"
        val editor = preferences.sharedPreferences.edit()
        editor.putBoolean(key, true)
        // apply writes asynchronously, so the navigation below does not wait for disk.
        editor.apply()
        activity.preferenceStore.firstInstall = false
        activity.startActivity(Intent(activity, GuideActivity::class.java))
        // Zero animation resources switch to GuideActivity with no transition, and finish removes
        // the splash from the back stack.
        activity.overridePendingTransition(0, 0)
        activity.finish()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
