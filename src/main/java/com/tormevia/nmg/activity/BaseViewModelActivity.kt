/*
 * Fetches vm on first use from the activity's ViewModelProvider, so it survives configuration
 * changes; use it only once the activity is attached.
 */
package com.tormevia.nmg.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** A BaseActivity with a view model of the class [getViewModelClass] names, made on first use. */
abstract class BaseViewModelActivity<VM : ViewModel> : BaseActivity() {
    abstract fun getViewModelClass(): Class<VM>

    val vm: VM by lazy { ViewModelProvider(this)[getViewModelClass()] }

    fun getViewModel(): VM = vm
}
