package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.tormevia.nmg.viewmodel.UpdateAccountLoginEmailViewModel
import com.tormevia.nmg.widget.ToolbarWithBack
import hk.nmplus.mobileapp.R

/** Data binding of activity_update_login_email (written by hand). */
class ActivityUpdateLoginEmailBinding private constructor(val root: View) {
    val toolbar: ToolbarWithBack = root.findViewById(R.id.toolbar)
    var lifecycleOwner: LifecycleOwner? = null
    var viewModel: UpdateAccountLoginEmailViewModel? = null
        set(model) {
            field = model ?: return
            toolbar.setViewModel(model.toolBarViewModel)
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityUpdateLoginEmailBinding(inflater.inflate(R.layout.activity_update_login_email, null, false))
    }
}
