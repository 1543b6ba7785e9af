/*
 * Screen for replacing a login email, opened by UnverifiedEmailLoginActivity with the existing and
 * new addresses as extras. initData copies them into the view model, keeps the toolbar title
 * localized and shows request errors as toasts. It also sends toolbar back events to an
 * ActivityFlowCollector. onCreate inflates the binding and runs setupViews before initData.
 */
package com.tormevia.nmg.activity

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.tormevia.nmg.utils.AppUtils
import com.tormevia.nmg.viewmodel.UpdateAccountLoginEmailViewModel
import databinding.ActivityUpdateLoginEmailBinding
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.launch

class UpdateLoginEmailActivity : BaseViewModelActivity<UpdateAccountLoginEmailViewModel>() {

    lateinit var binding: ActivityUpdateLoginEmailBinding
    val shouldInflateLayout = true

    override fun getScreenRoute() = "/my-account/login"


    override fun getLayoutId() = R.layout.activity_update_login_email

    override fun shouldInflateLayout() = shouldInflateLayout

    override fun initData() {
        getViewModel().apply {
            // The keys match what UnverifiedEmailLoginActivity puts; a missing extra becomes an
            // empty string.
            existingEmail = intent.extras?.getString("EXTRA_EXISTING_EMAIL").orEmpty()
            newEmail = intent.extras?.getString("EXTRA_NEW_EMAIL").orEmpty()

            AppUtils.collectFlow(
                this@UpdateLoginEmailActivity,
                successEvent
            ) {
            }
            toolBarViewModel.apply {
                // The title is read again on every language emission, so it follows language
                // changes.
                AppUtils.collectFlow(
                    this@UpdateLoginEmailActivity,
                    locaLanguage
                ) {
                    title.set(getLocalizedString(this@UpdateLoginEmailActivity, R.string.verify_email))
                }
            }
            // Each request error string goes through showMessage as a short toast.
            requestError.observe(this@UpdateLoginEmailActivity) { showMessage(it) }
            val registration = callbackRegistration
            registration.tracker.trackScreenView(registration.screen)
            // The toolbar's back button goes back, as the device's does.
            lifecycleScope.launch { toolBarViewModel.backEvents.collect(ActivityFlowCollector(this@UpdateLoginEmailActivity, 1)) }
        }
    }

    override fun setupViews() {
        binding.viewModel = getViewModel()
        // Setting a lifecycle owner lets the layout's bindings observe LiveData on the view model.
        binding.lifecycleOwner = this
    }

    override fun showMessage(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun getPageName() = "account_settings"

    override fun getViewModelClass() = UpdateAccountLoginEmailViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created and set as the content view before setupViews and initData read
        // it.
        if (shouldInflateLayout) {
            binding = ActivityUpdateLoginEmailBinding.inflate(layoutInflater)
            setContentView(binding.root)

            setupViews()
            initData()
        }

    }
}
