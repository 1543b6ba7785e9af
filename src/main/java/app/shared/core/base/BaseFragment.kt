package app.shared.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A screen fragment: inflates [layoutId], gets its view model of [viewModelClass], registers for
 * events in onCreate and builds its views in [initView] once the view exists.
 */
abstract class BaseFragment<VM : ViewModel> : Fragment() {
    abstract val layoutId: Int
    abstract val viewModelClass: Class<VM>
    abstract val title: String
    abstract val subtitle: String

    lateinit var viewModel: VM

    /** Subscribers override this to register with EventBus (and unregister in onDestroy). */
    open fun registerEventBus() {}

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[viewModelClass]
        registerEventBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
