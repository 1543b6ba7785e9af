/*
 * Inflates activity_unverified_user_input_email and, when a view model is assigned, wires the
 * views to it: the toolbar, a TextView kept in step with emailText, three buttons and an email
 * input. Clicks run view-model actions through model.call, and each text change runs
 * didInputEmailAddress through model.launchUI. lifecycleOwner is only stored.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import com.tormevia.nmg.viewmodel.UnverifiedEmailLoginViewModel
import com.tormevia.nmg.viewmodel.didInputEmailAddress
import com.tormevia.nmg.viewmodel.onSkipButtonClicked
import com.tormevia.nmg.viewmodel.onVerifyNowButtonClicked
import com.tormevia.nmg.viewmodel.updateExistingEmail
import com.tormevia.nmg.widget.ToolbarWithBack
import hk.nmplus.mobileapp.R

/** Data binding of activity_unverified_user_input_email (written by hand). */
class ActivityUnverifiedUserInputEmailBinding private constructor(val root: View) {
    val toolbar: ToolbarWithBack = root.findViewById(R.id.toolbar)
    var lifecycleOwner: LifecycleOwner? = null
    var viewModel: UnverifiedEmailLoginViewModel? = null
        set(model) {
            // A null model returns before the field changes, so assigning null keeps the previous
            // model and its wiring.
            field = model ?: return
            toolbar.setViewModel(model.toolBarViewModel)
            val email = root.findViewById<TextView>(R.id.email)
            // Shows the current text at once; the callback below updates it on later changes.
            email.text = model.emailText.get()
            model.emailText.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    email.text = model.emailText.get()
                }
            })
            root.findViewById<View>(R.id.skip_button).setOnClickListener { model.call { onSkipButtonClicked() } }
            root.findViewById<View>(R.id.verify_now_button).setOnClickListener { model.call { onVerifyNowButtonClicked() } }
            val input = root.findViewById<EditText>(R.id.email_input)
            // Runs after every edit and sends the whole current text. For example, typing "ab"
            // sends "a" and then "ab".
            input.doAfterTextChanged { model.launchUI { model.didInputEmailAddress(it.toString()) } }
            root.findViewById<View>(R.id.use_email_button).setOnClickListener {
                // Reads the input's text at the moment of the click, not from the view model.
                model.call { updateExistingEmail(input.text.toString()) }
            }
        }

    companion object {
        /**
         * Inflates without a parent, so the caller must attach root itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityUnverifiedUserInputEmailBinding(inflater.inflate(R.layout.activity_unverified_user_input_email, null, false))
    }
}
