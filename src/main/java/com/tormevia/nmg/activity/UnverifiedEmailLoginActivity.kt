/*
 * Tells a user that their login email is unverified and sends them on. "Verify now" opens
 * AuthenticationActivity and closes this screen, skip or back only closes it, and an
 * existing-email signal opens UpdateLoginEmailActivity. onCreate inflates the data binding,
 * setupViews links it to the view model, and initData copies the passed email in and subscribes to
 * the view model's flows through AppUtils.collectFlow.
 */
package com.tormevia.nmg.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.tormevia.nmg.utils.AppUtils
import com.tormevia.nmg.viewmodel.UnverifiedEmailLoginViewModel
import databinding.ActivityUnverifiedUserInputEmailBinding
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.flow.merge

class UnverifiedEmailLoginActivity : BaseViewModelActivity<UnverifiedEmailLoginViewModel>() {

    lateinit var binding: ActivityUnverifiedUserInputEmailBinding
    val shouldInflateLayout = true

    /**
     * Starts AuthenticationActivity before finish(). Inside this property-initializer lambda, this
     * refers to the activity.
     */
    val emailCallback: () -> Unit = {
        AuthenticationActivity.startActivity(this)
        finish()
    }

    override fun getScreenRoute() = "/my-account/login"

    override fun getLayoutId() = R.layout.activity_unverified_user_input_email

    override fun shouldInflateLayout() = shouldInflateLayout

    override fun initData() {
        getViewModel().apply {
            // A missing extras bundle or key becomes an empty string rather than null.
            val extraEmail = intent.extras?.getString("EXTRA_EMAIL").orEmpty()
            email = extraEmail
            setTextWithUnderline(extraEmail)
            toolBarViewModel.apply {
                // The titles are read again on every language emission, so a language change
                // relabels the toolbar.
                AppUtils.collectFlow(
                    this@UnverifiedEmailLoginActivity,
                    locaLanguage
                ) {
                    title.set(getLocalizedString(this@UnverifiedEmailLoginActivity, R.string.verify_email))
                    subTitle.set(getLocalizedString(this@UnverifiedEmailLoginActivity, R.string.comfirm_email))
                }
            }
            AppUtils.collectFlow(
                this@UnverifiedEmailLoginActivity,
                isProgressLoading
            ) {
                if (it) showLoading() else hideLoading()
            }
            // A second collector on the same loading flow disables the root view while loading is
            // in progress.
            AppUtils.collectFlow(
                this@UnverifiedEmailLoginActivity,
                isProgressLoading
            ) {
                binding.root.isEnabled = !it
            }
            AppUtils.collectFlow(this@UnverifiedEmailLoginActivity, verifyNowClicks) { emailCallback() }
            AppUtils.collectFlow(this@UnverifiedEmailLoginActivity, merge(skipClicks, backClicks)) { finish() }
            // These extra keys match the ones UpdateLoginEmailActivity.initData reads: the
            // existing address is the view model's email and the new one is the emitted value.
            AppUtils.collectFlow(this@UnverifiedEmailLoginActivity, existingEmail) {
                startActivity(Intent(this@UnverifiedEmailLoginActivity, UpdateLoginEmailActivity::class.java)
                    .putExtra("EXTRA_EXISTING_EMAIL", email).putExtra("EXTRA_NEW_EMAIL", it))
            }
            // Records one screen view for each initData call.
            val registration = callbackRegistration
            registration.tracker.trackScreenView(registration.screen)
        }
    }

    override fun setupViews() {
        binding.viewModel = getViewModel()
        // Setting a lifecycle owner lets the layout's bindings observe LiveData on the view model.
        binding.lifecycleOwner = this
        binding.toolbar.setOnBackClickListener { finish() }
    }

    override fun showMessage(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun getPageName() = "account_settings"

    override fun getViewModelClass() = UnverifiedEmailLoginViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is set before setupViews and initData, because both use it or its view
        // model.
        if (shouldInflateLayout) {
            binding = ActivityUnverifiedUserInputEmailBinding.inflate(layoutInflater)
            setContentView(binding.root)

            setupViews()
            initData()
        }
    }
}
