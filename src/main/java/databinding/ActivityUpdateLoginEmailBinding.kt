/*
 * Inflates activity_update_login_email and, when a view model is assigned, binds its toolbar, the
 * two email labels and the confirm button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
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
            // Assigning null returns early and keeps the earlier model.
            field = model ?: return
            toolbar.setViewModel(model.toolBarViewModel)
            // As data binding does, the emails are bound on the next frame, after the screen has set them.
            root.post {
                root.findViewById<TextView>(R.id.existing_email).text = model.existingEmail
                root.findViewById<TextView>(R.id.new_email).text = model.newEmail
            }
            // confirm is called on the model captured when the property was assigned, even if the
            // property is assigned again later.
            root.findViewById<View>(R.id.confirm_button).setOnClickListener { model.confirm() }
        }

    companion object {
        /**
         * The root has no parent, so the caller must attach it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityUpdateLoginEmailBinding(inflater.inflate(R.layout.activity_update_login_email, null, false))
    }
}
