/*
 * Inflates contentLayout without attaching it and calls onViewReady right after
 * super.onViewCreated. The view model is created lazily through ViewModelProvider on first access.
 */
package lib.shared.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The one implementation behind the pages' two BaseFragment names (app.shared.core.base and
 * lib.shared.app.ui, whose hooks are a property and a function of the same JVM name, so neither can
 * extend the other): inflates [contentLayout], makes the view model of [viewModelType] and builds the
 * views in [onViewReady] once they exist.
 */
abstract class PageFragment<VM : ViewModel> : Fragment() {
    protected abstract fun contentLayout(): Int
    protected abstract fun viewModelType(): Class<VM>
    protected abstract fun onViewReady()

    /**
     * ViewModelProvider(this) scopes the model to the fragment, so it lasts across view recreation
     * and configuration changes. Reading it while the fragment is detached throws.
     */
    val viewModel: VM by lazy { ViewModelProvider(this)[viewModelType()] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(contentLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, so overrides may use requireView and viewLifecycleOwner.
        onViewReady()
    }
}
