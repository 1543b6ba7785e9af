package com.tormevia.nmg.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A screen with its view model [vm]. Unless the screen inflates its own binding ([useBinding]), it
 * shows [getLayoutId], then sets up its views and observers.
 */
abstract class BaseViewModelActivity<VM : ViewModel> : AppCompatActivity() {
    open val useBinding: Boolean = false
    val vm: VM by lazy { ViewModelProvider(this)[getViewModelClass()] }

    abstract fun getViewModelClass(): Class<VM>
    abstract fun getLayoutId(): Int
    open fun getAnalyticsName(): String = ""
    open fun getPagePath(): String = ""
    open fun initViews() {}
    open fun setupObservers() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!useBinding) {
            setContentView(getLayoutId())
            initViews()
            setupObservers()
        }
    }
}
