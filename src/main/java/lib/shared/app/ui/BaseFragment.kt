/*
 * Maps PageFragment's hooks onto the names the pages implement. In onViewReady it subscribes to
 * requestError first, then runs initView and then initData.
 */
package lib.shared.app.ui

import android.widget.Toast
import androidx.lifecycle.ViewModel
import com.tormevia.nmg.viewmodel.BaseViewModel
import com.tormevia.nmg.utils.EventCallback

/**
 * A page: shows [getLayoutId] with its view model of [getViewModelClass], then runs [initView] and
 * [initData]. A request of the view model that fails reaches [onRequestError]. Its path and name are
 * what the tracker records for it.
 */
abstract class BaseFragment<VM : ViewModel> : PageFragment<VM>(), EventCallback {
    abstract fun getLayoutId(): Int
    abstract fun getViewModelClass(): Class<VM>
    abstract fun initView()
    open fun initData() {}
    abstract fun getPageName(): String
    abstract fun getPagePath(): String
    open fun onRequestError(code: String) {}

    override fun getScreenPath() = getPagePath()
    override fun getScreenName() = getPageName()

    override fun contentLayout() = getLayoutId()
    override fun viewModelType() = getViewModelClass()
    override fun onViewReady() {
        (viewModel as? BaseViewModel)?.requestError?.observe(viewLifecycleOwner) { onRequestError(it) }
        initView()
        initData()
    }

    fun showToast(text: String) {
        // Posts to the UI thread, so background code can call it. If the fragment has no activity,
        // the toast is dropped.
        activity?.runOnUiThread { Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show() }
    }
}
