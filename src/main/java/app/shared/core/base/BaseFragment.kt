/*
 * Adapts PageFragment's hooks to a screen's abstract members: the layout and the view-model class
 * are handed over as declared, and onViewReady forwards to initView. Event registration runs in
 * onCreate right after the parent's, before any view exists, so a subscriber can be called before
 * initView has run.
 */
package app.shared.core.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import lib.shared.app.ui.PageFragment

/**
 * A screen fragment: shows [layoutId] with its view model of [viewModelClass], registers for events in
 * onCreate and builds its views in [initView] once the view exists.
 */
abstract class BaseFragment<VM : ViewModel> : PageFragment<VM>() {
    abstract val layoutId: Int
    abstract val viewModelClass: Class<VM>
    abstract val title: String
    abstract val subtitle: String

    /** Subscribers override this to register with EventBus (and unregister in onDestroy). */
    open fun registerEventBus() {}

    abstract fun initView()

    override fun contentLayout() = layoutId
    override fun viewModelType() = viewModelClass
    override fun onViewReady() = initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
    }
}
