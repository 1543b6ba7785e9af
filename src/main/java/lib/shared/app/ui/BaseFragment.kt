package lib.shared.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tormevia.nmg.viewmodel.BaseViewModel
import d.s.a.q.t_2

/**
 * A page: shows [getLayoutId], gets its view model of [getViewModelClass], then runs [initView] and
 * [initData]. A request of the view model that fails reaches [onRequestError]. Its path and name are
 * what the tracker records for it.
 */
abstract class BaseFragment<VM : ViewModel> : Fragment(), t_2 {
    val viewModel: VM by lazy { ViewModelProvider(this).get(getViewModelClass()) }

    abstract fun getLayoutId(): Int
    abstract fun getViewModelClass(): Class<VM>
    abstract fun initView()
    open fun initData() {}
    abstract fun getPageName(): String
    abstract fun getPagePath(): String
    open fun onRequestError(code: String) {}

    override fun x() = getPagePath()
    override fun m() = getPageName()

    fun showToast(text: String) {
        activity?.runOnUiThread { Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (viewModel as? BaseViewModel)?.requestError?.observe(viewLifecycleOwner) { onRequestError(it) }
        initView()
        initData()
    }
}
