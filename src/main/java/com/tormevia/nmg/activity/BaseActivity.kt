/*
 * Runs a screen's setup from onCreate. It installs the insets listener on the content frame. Then,
 * unless the screen inflates its own layout, it sets the layout when the id is non-zero and calls
 * setupViews, initData, initViews and setupContent in that order. The paired hooks default to each
 * other, so overriding either name of a pair is enough.
 */
package com.tormevia.nmg.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import hk.nmplus.mobileapp.R

/**
 * The screens' base. It holds both families of hooks the screens override (route/name/layout id with
 * setupViews and initData; path/title/layout res id with initViews and setupContent); none is
 * required. A screen that inflates its own layout (shouldInflateLayout() or useBinding) calls its hooks
 * itself after super.onCreate; for the others this class sets the layout and calls them in order.
 */
open class BaseActivity : AppCompatActivity() {
    /** Drawn behind the status bar; InsetsListener sizes it to the top inset. */
    var statusBarBackground: View? = null

    open val useBinding: Boolean = false

    /**
     * Each default falls through to its partner. For example, getAnalyticsName returns
     * getPageName, which returns getPageTitle, so a screen that overrides only getPageTitle gets
     * that value from all three.
     */
    open fun getScreenRoute(): String = getPagePath()
    open fun getPagePath(): String = ""
    open fun getPageName(): String = getPageTitle()
    open fun getPageTitle(): String = ""
    open fun getAnalyticsName(): String = getPageName()
    open fun getLayoutId(): Int = getLayoutResId()
    open fun getLayoutResId(): Int = 0
    open fun shouldInflateLayout(): Boolean = false

    open fun setupViews() {}
    open fun initData() {}
    open fun initViews() {}
    open fun setupContent() {}
    /**
     * onCreate never calls this; a screen calls it itself.
     */
    open fun setupObservers() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarBackground = View(this)
        // The listener is set on the content frame before any layout is set, so it also covers
        // screens that inflate their own.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), InsetsListener(this))
        if (!shouldInflateLayout() && !useBinding) {
            val layout = getLayoutId()
            // A layout id of 0, the default, sets no content, but the hooks still run.
            if (layout != 0) setContentView(layout)
            setupViews()
            initData()
            initViews()
            setupContent()
        }
    }

    /** Shows the screen's `progress_loading` view, where its layout has one. */
    open fun showLoading() {
        findViewById<View>(R.id.progress_loading)?.visibility = View.VISIBLE
    }

    open fun hideLoading() {
        findViewById<View>(R.id.progress_loading)?.visibility = View.GONE
    }

    open fun showMessage(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /** Colours the status bar's background; [lightBar] asks for dark status-bar icons. */
    open fun setStatusBarColor(color: Int, lightBar: Boolean) {
        statusBarBackground?.setBackgroundColor(color)
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = lightBar
    }
}
