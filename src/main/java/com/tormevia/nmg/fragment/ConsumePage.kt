/*
 * Shows the portal's directory page in a WebView and gives the page location and sharing through a
 * JavaScript bridge named jsBridge. The page calls getLocation or checkLocationStatus. The
 * fragment then checks location services and permissions, asks for permission with request code 99
 * when needed, and answers by evaluating the page's onLocationStatusReady, onLocationUpdateSuccess
 * or onLocationUpdateFailure functions. Fixes come from GPS and network updates with the fragment
 * as listener, limited by a two-second Handler timeout that falls back to last known locations. A
 * failed load sets needsReload, and a later EventBus reload event loads the start URL again.
 */
package com.tormevia.nmg.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.tormevia.nmg.R
import com.tormevia.nmg.activity.WebViewActivity
import com.tormevia.nmg.model.NmgMessageEvent

import com.tormevia.nmg.utils.EventCallback
import lib.theme.bar.api.statusBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is its own LocationListener, so removeUpdates(this) cancels the GPS and network
 * requests together. As an EventCallback it also reports the screen path and name defined below.
 */
class ConsumePage : Fragment(), EventCallback, LocationListener {
    /**
     * Resolved on first use, which must happen while the fragment is attached because
     * requireContext throws otherwise. The same instance both registers and removes updates.
     */
    private val locationManager by lazy { requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager }
    /**
     * A Handler built with no Looper binds to the thread that first touches it, here the UI
     * thread. It only carries the location timeout, so clearing all of its callbacks cancels that
     * timeout.
     */
    private val mHandler by lazy { Handler() }

    /**
     * Set when a load fails and cleared by onReload, so a reload event only reloads the page after
     * an error.
     */
    private var needsReload = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(hk.nmplus.mobileapp.R.layout.tab_consume, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives this tab a white status bar with dark icons.
        statusBar {
            setColor(Color.WHITE)
            isLightStatusBar = true
        }
        // Registered here and unregistered in onDestroyView, so onReload only receives events
        // while the view exists.
        EventBus.getDefault().register(this)
        // This replaces the whole default user agent rather than appending to it.
        requireView().findViewById<WebView>(R.id.webView).settings.userAgentString = "Example Portal App,Android,1.34.1"
        // Page script can call only the methods marked @JavascriptInterface, as
        // jsBridge.name(...). verifyLocationState and the private helpers are not reachable from
        // script.
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(object {
            @JavascriptInterface
            fun getLocation() {
                // JavascriptInterface methods run on a WebView background thread, so the work is
                // moved to the UI thread before touching permissions or the WebView. Only the
                // directory's own pages get the location, not a page a link led to.
                requireActivity().runOnUiThread {
                    if (Uri.parse(requireView().findViewById<WebView>(R.id.webView).url.orEmpty()).host == "www.portal.example") {
                        ensureLocationAccess()
                    }
                }
            }

            // Lets the page ask for the status without starting a permission request. The answer
            // arrives through onLocationStatusReady.
            @JavascriptInterface
            fun checkLocationStatus() {
                requireActivity().runOnUiThread {
                    refreshLocationStatus()
                }
            }

            // Opens the system share sheet with the text the page passes in.
            @JavascriptInterface
            fun share(text: String) {
                requireActivity().runOnUiThread {
                    shareText(text)
                }
            }

            // Starts updates at once when services are on and permission is held. Otherwise it
            // asks for both permissions with code 99, which onRequestPermissionsResult handles. A
            // false result caused by services being off also leads to the permission request.
            private fun ensureLocationAccess() {
                if (verifyLocationState(false)) {
                    startLocationUpdates()
                } else {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ), 99
                    )
                }
            }

            // Passes true so the status code is pushed to the page.
            private fun refreshLocationStatus() {
                verifyLocationState(true)
            }

            // 状态码：0 定位服务关闭，1 权限被拒，2 需询问用户，3 可定位
            fun verifyLocationState(needCallback: Boolean): Boolean {
                // From API 28 LocationManager reports directly whether location is on. Older
                // versions read the secure LOCATION_MODE setting, which counts as off when it is
                // unset.
                val locationServiceEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    locationManager.isLocationEnabled
                } else {
                    Settings.Secure.getInt(
                        requireContext().contentResolver,
                        Settings.Secure.LOCATION_MODE,
                        Settings.Secure.LOCATION_MODE_OFF
                    ) != Settings.Secure.LOCATION_MODE_OFF
                }
                // Even with services on, at least one of the GPS or network providers must be
                // enabled, since those are the two that startLocationUpdates requests.
                val locationEnabled = if (locationServiceEnabled) {
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
                        LocationManager.NETWORK_PROVIDER
                    )
                } else {
                    false
                }
                // With needCallback false the status is only worked out, not sent, and the
                // returned Boolean alone tells the caller whether updates can start.
                return if (!locationEnabled) {
                    notifyLocationStatus(0, needCallback)
                    false
                } else {
                    // Permission counts as missing only when neither fine nor coarse is granted,
                    // so either one is enough to return true.
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // A true rationale means the user denied before without choosing not to be
                        // asked again, which gives code 2. A false rationale while still ungranted
                        // gives code 1, and this also covers a first request made before any
                        // prompt.
                        return if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || shouldShowRequestPermissionRationale(
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        ) {
                            notifyLocationStatus(
                                2,
                                needCallback
                            )
                            false
                        } else {
                            notifyLocationStatus(
                                1,
                                needCallback
                            )
                            false
                        }
                    } else {
                        notifyLocationStatus(3, needCallback)
                        true
                    }
                }
            }

            // Wrapping the intent in createChooser shows the app picker every time instead of a
            // remembered default app.
            private fun shareText(text: String) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, text)
                requireContext().startActivity(Intent.createChooser(shareIntent, "分享"))
            }
        }, "jsBridge")

        // Script must be enabled for the page to reach jsBridge and for the evaluateJavascript
        // callbacks to run.
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically =
            true
        requireView().findViewById<WebView>(R.id.webView).settings.allowFileAccess = true // 允许访问文件
        requireView().findViewById<WebView>(R.id.webView).settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.NARROW_COLUMNS // 支持内容重新布局
        requireView().findViewById<WebView>(R.id.webView).settings.setSupportZoom(false) // 设置不支持缩放
        requireView().findViewById<WebView>(R.id.webView).settings.builtInZoomControls = false
        requireView().findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        // With multiple windows supported, links that open a new window reach onCreateWindow below
        // instead of loading in place.
        requireView().findViewById<WebView>(R.id.webView).settings.setSupportMultipleWindows(true) // 多窗口
        requireView().findViewById<WebView>(R.id.webView).settings.domStorageEnabled =
            true // 开启 DOM Storage 功能
        requireView().findViewById<WebView>(R.id.webView).settings.setGeolocationEnabled(true)
        requireView().findViewById<WebView>(R.id.webView).settings.pluginState =
            WebSettings.PluginState.ON_DEMAND
        requireView().findViewById<WebView>(R.id.webView).setLayerType(
            View.LAYER_TYPE_HARDWARE,
            null
        )

        // Every load goes to the network, so a reload after an error fetches fresh content rather
        // than a cached copy.
        requireView().findViewById<WebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_NO_CACHE


        requireView().findViewById<WebView>(R.id.webView)
            .setWebChromeClient(object : WebChromeClient() {
                // Hides the bar at 100 and otherwise shows it with the current value. The
                // fragment's view is looked up each time and can be null once it is destroyed, and
                // the safe calls then do nothing.
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    if (newProgress == 100) {
                        this@ConsumePage.view?.findViewById<ProgressBar>(R.id.progress_web)?.visibility =
                            View.GONE
                    } else {
                        this@ConsumePage.view?.findViewById<ProgressBar>(R.id.progress_web)?.visibility =
                            View.VISIBLE
                        this@ConsumePage.view?.findViewById<ProgressBar>(R.id.progress_web)
                            ?.progress = newProgress
                    }
                }

                // 新窗口中的 http(s) 链接交给 WebViewActivity 打开
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    //获取点击的超链接
                    if (view == null) return super.onCreateWindow(
                        view,
                        isDialog,
                        isUserGesture,
                        resultMsg
                    )

                    // The hit test extra holds the URL of the tapped link. With no URL, or with a
                    // scheme other than http or https, the default handling is used.
                    val extra = view.hitTestResult.extra
                    if (TextUtils.isEmpty(extra)) {
                        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                    }
                    val uri = Uri.parse(extra)
                    // Only http and https links go to WebViewActivity. Returning false afterwards
                    // tells WebView that no new window was created, so resultMsg is not sent.
                    if (uri.scheme == "http" || uri.scheme == "https") {
                        //使用自定义的WebView组件来响应超链接
                        WebViewActivity.start(requireContext(), extra!!)
                    }else {
                        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                    }
                    return false
                }
            })
        requireView().findViewById<WebView>(R.id.webView).webViewClient =
            object : WebViewClient() {
                // This deprecated overload acts only below API 23, and the request-based overload
                // below covers newer versions, so each error sets the flag once.
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        needsReload = true
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                // tel: links open the dialer with the number instead of loading in the page. Every
                // other URL keeps the default handling.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    val uri = Uri.parse(url)
                    if (uri.scheme == "tel") {
                        requireContext().startActivity(Intent(Intent.ACTION_DIAL, uri))
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }

                // This overload also fires for subresources such as images, so any failed request
                // on the page sets needsReload.
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        needsReload = true
                    }
                    super.onReceivedError(view, request, error)
                }
            }
        // Downloads are handed to whatever app opens the URL with ACTION_VIEW instead of being
        // saved by the WebView.
        requireView().findViewById<WebView>(R.id.webView)
            .setDownloadListener { url, _, _, _, _ ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                // A scheme no installed app opens (a blob: URL) is not handed on.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        // The same start URL is loaded again by onReload.
        requireView().findViewById<WebView>(R.id.webView)
            .loadUrl("https://www.portal.example/directory/?utm_source=App&utm_medium=NavigationTab&utm_campaign=Directory")
    }

    /**
     * Everything that could later reach requireView is stopped here: bus events, the pending
     * timeout and the provider updates.
     */
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // A location request still under way has no page left to answer.
        mHandler.removeCallbacksAndMessages(null)
        locationManager.removeUpdates(this)
        super.onDestroyView()
    }

    /**
     * MissingPermission is suppressed because callers start updates only after verifyLocationState
     * returned true or a permission was granted.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Clears any earlier timeout, so a second getLocation call restarts the two-second window
        // rather than stacking timeouts.
        mHandler.removeCallbacksAndMessages(null)
        // Both providers report to this fragment, and the first fix from either wins in
        // onLocationChanged. A zero interval and zero distance ask for updates as often as they
        // are available.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this)
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this)
        // After 2000 ms with no fix, updates stop and the page gets the last known GPS location,
        // or else the last known network one. The failure callback is used only when both are
        // null.
        mHandler.postDelayed(
            {
                locationManager.removeUpdates(this@ConsumePage)
                val lastKnownLocation =
                    locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (lastKnownLocation != null) {
                    pushLocationSuccess(lastKnownLocation.latitude, lastKnownLocation.longitude)
                } else {
                    val lastKnownLocation =
                        locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    if (lastKnownLocation != null) {
                        pushLocationSuccess(lastKnownLocation.latitude, lastKnownLocation.longitude)
                    } else {
                        requireView().findViewById<WebView>(R.id.webView).evaluateJavascript(
                            "onLocationUpdateFailure(`${"Can't fetch location, please try again."}`)",
                            null
                        )
                    }
                }
            },
            2000
        )
    }

    /**
     * The first fix cancels the timeout and both provider requests, so the timeout does not also
     * answer the page.
     */
    override fun onLocationChanged(location: Location) {
        mHandler.removeCallbacksAndMessages(null)
        locationManager.removeUpdates(this)
        pushLocationSuccess(location.latitude, location.longitude)
    }

    /**
     * Provider enable and disable changes are ignored, and the timeout still answers the page if a
     * provider goes away.
     */
    override fun onProviderDisabled(provider: String) {
    }

    override fun onProviderEnabled(provider: String) {
    }


    @Suppress("DEPRECATION")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    /**
     * Screen path reported through EventCallback. The screen name is empty.
     */
    override fun getScreenPath(): String = "/kiss_directory"

    override fun getScreenName(): String = ""

    /**
     * The coordinates go into the script as plain numbers, so 22.3 and 114.1 become
     * onLocationUpdateSuccess(22.3,114.1).
     */
    private fun pushLocationSuccess(lat: Double, lng: Double) {
        requireView().findViewById<WebView>(R.id.webView)
            .evaluateJavascript("onLocationUpdateSuccess($lat,$lng)", null)
    }

    /**
     * Only the status-refresh path passes true, so the second argument sent to the page is always
     * true. For example, status 2 produces onLocationStatusReady(2,true).
     */
    private fun notifyLocationStatus(status: Int, needCallback: Boolean) {
        if (needCallback.not()) {
            return
        }
        requireView().findViewById<WebView>(R.id.webView)
            .evaluateJavascript("onLocationStatusReady($status,$needCallback)", null)
    }

    /**
     * With EventBus's default thread mode this runs on whichever thread posts the event, and it
     * uses requireView, so the view must still exist.
     */
    @Subscribe
    fun onReload(event: NmgMessageEvent.ConsumeGuideReload) {
        // Reloads only after a failed load and clears the flag first, so repeated events reload at
        // most once per error.
        if (needsReload) {
            needsReload = false
            requireView().findViewById<WebView>(R.id.webView)
                .loadUrl("https://www.portal.example/directory/?utm_source=App&utm_medium=NavigationTab&utm_campaign=Directory")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 99 matches the request made by ensureLocationAccess.
        if (requestCode == 99) {
            // Any granted entry is enough, so coarse permission alone starts updates; passing
            // false means status 3 is not pushed to the page. A denial is told as a failure.
            if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
                notifyLocationStatus(3, false)
                startLocationUpdates()
            } else {
                requireView().findViewById<WebView>(R.id.webView).evaluateJavascript(
                    "onLocationUpdateFailure(`Location permission denied.`)",
                    null
                )
            }
        }
    }

}
