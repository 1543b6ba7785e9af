/*
 * Shows up to three subscription plans and carries a purchase from the app-wide billing view model
 * through verification and acknowledgement. onCreate builds the screen binding by hand, then
 * setupViews prepares the title bar and initData wires the view-model observers and click
 * handlers. A plan click stores the chosen tag and asks the view model to upgrade. A billing
 * update with an OK code passes the first purchase to verifyPurchase, and the acknowledge result
 * then either calls acknowledgeSuccess or reports an error. A SubscriptionSuccessEvent posted on
 * the EventBus closes the screen, and the loading overlay is shown on user actions and hidden by
 * most of the observers.
 */
package com.tormevia.nmg.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import bindings.TitleBarBinding
import com.android.billingclient.api.BillingClient
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.utils.AppUtils
import com.tormevia.nmg.viewmodel.SubscriptionViewModel
import common.ScreenBinding
import hk.nmplus.mobileapp.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscriptionActivity : BaseActivity() {
    /**
     * Assigned in onCreate before setupViews and initData run; both read it, so calling either one
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ScreenBinding
    val shouldInflateLayout = true

    lateinit var viewModel: SubscriptionViewModel

    override fun getScreenRoute() = "/emag_subscription_plan_select_no_free"

    override fun getLayoutId() = R.layout.activity_subscription
    /**
     * The same flag also gates the manual inflation and binding in onCreate.
     */
    override fun shouldInflateLayout() = shouldInflateLayout

    override fun initData() {
        // The view model is scoped to this activity, so it and its loaded plans outlive
        // configuration changes.
        viewModel = ViewModelProvider(this)[SubscriptionViewModel::class]
        // Each plans update redraws the three plan views, and the next observer on the same data
        // then drops the loading overlay.
        viewModel.subscriptionPlans.observe(this) { showPlans(it) }
        viewModel.subscriptionPlans.observe(this) {
            hideLoading()
        }
        viewModel.currentPlan.observe(this) {
            hideLoading()
        }
        viewModel.isLoading.observe(this) {
            if (it) showLoading() else hideLoading()
        }
        viewModel.error.observe(this) {
            hideLoading()
        }
        // The error text is shown as a toast, and the loading state is ended as well.
        viewModel.errorMessage.observe(this) { errorMsg ->
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
            hideLoading()
        }
        // When the application has no billing view model, this screen attaches none of the
        // purchase, ready or acknowledge observers.
        NmgApplication.getInstance().billingViewModel?.let { billingViewModel ->
            billingViewModel.billingClientResponses.observe(this) { purchasesUpdatedEvent ->
                // finalize purchase
                if (purchasesUpdatedEvent.responseCode == BillingClient.BillingResponseCode.OK) {
                    hideLoading()
                    // Only the first purchase of an update is used, and it is stored on the view
                    // model as well as passed in; a null or empty purchases list verifies nothing.
                    purchasesUpdatedEvent.purchases?.let {
                        it.firstOrNull()?.let { purchase ->
                            viewModel.purchase = purchase
                            viewModel.verifyPurchase(
                                purchase
                            )
                        }
                    }
                } else {
                    hideLoading()
                }
            }
            // Each time the billing client reports true for ready, existing purchases are queried
            // again; false is ignored.
            billingViewModel.billingClientReady.observe(this) {
                // refresh purchases
                if (it) viewModel.queryPurchases()
            }
            billingViewModel.billingClientAcknowledgePurchaseResult.observe(this) { purchaseSuccess ->
                when (purchaseSuccess) {
                    true -> {
                        viewModel.acknowledgeSuccess()
                    }
                    false -> {
                        viewModel.showError("訂閱失敗")
                        hideLoading()
                    }
                }
            }
        }

        // Shows the overlay at once; the observers above hide it when plans, a current plan, an
        // error or a false isLoading arrive.
        binding.button.apply {
            AppUtils.setOnClick(this, {
                showLoading()
                viewModel.reload()
            }, null)
        }
        // When canUpgradeSubscription() is false, a toast is shown and nothing is bought.
        // Otherwise the view's tag, set by showPlans, becomes planSelected and goes to
        // upgradeSubscription. A hidden view with a null tag does nothing and does not show the
        // overlay.
        binding.subscription1.apply {
            AppUtils.setOnClick(this, {
                if (viewModel.canUpgradeSubscription()) {
                    it.tag?.let { tag ->
                        viewModel.planSelected = tag
                        showLoading()
                        viewModel.upgradeSubscription(tag)
                    }
                } else {
                    Toast.makeText(this@SubscriptionActivity,
                        "已訂閱此計劃",
                        Toast.LENGTH_LONG).show()
                }
            }, null)
        }
        // Same flow as subscription1, for the second plan view.
        binding.subscription2.apply {
            AppUtils.setOnClick(this, {
                if (viewModel.canUpgradeSubscription()) {
                    it.tag?.let { tag ->
                        viewModel.planSelected = tag
                        showLoading()
                        viewModel.upgradeSubscription(tag)
                    }
                } else {
                    Toast.makeText(this@SubscriptionActivity,
                        "已訂閱此計劃",
                        Toast.LENGTH_LONG).show()
                }
            }, null)
        }
        // Same flow as subscription1, for the third plan view.
        binding.subscription3.apply {
            AppUtils.setOnClick(this, {
                if (viewModel.canUpgradeSubscription()) {
                    it.tag?.let { tag ->
                        viewModel.planSelected = tag
                        showLoading()
                        viewModel.upgradeSubscription(tag)
                    }
                } else {
                    Toast.makeText(this@SubscriptionActivity,
                        "已訂閱此計劃",
                        Toast.LENGTH_LONG).show()
                }
            }, null)
        }
    }

    override fun setupViews() {
        binding.titleBar.tvTitle.apply {
            this.text = "選擇訂閱計劃"
            this.setTypeface(null, Typeface.BOLD)
        }
        binding.titleBar.rlShare.apply {
            visibility = View.GONE
        }
        binding.titleBar.rlBack.apply {
            // The back area closes the screen and uses the shared back-button effect.
            AppUtils.setOnClick(this, { finish() }, AppUtils.backButtonEffect())
        }
    }

    override fun getPageName() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: bind, set the content view, then run setupViews and initData, because
        // both read binding.
        if (shouldInflateLayout) {
            val view = layoutInflater.inflate(R.layout.activity_subscription, null, false)
            // Each lookup records its id first, so a failed lookup reports the missing view
            var id = R.id.button
            val screenBinding = run {
                val button = ViewBindings.findChildViewById<Button>(view, id) ?: return@run null
                id = R.id.errorText
                val errorText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
                id = R.id.progress_loading
                val progressLoading = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run null
                id = R.id.subscription1
                val subscription1 = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run null
                id = R.id.subscription2
                val subscription2 = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run null
                id = R.id.subscription3
                val subscription3 = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run null
                id = R.id.subscriptionList
                val subscriptionList = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run null
                id = R.id.title_bar
                val titleBar = ViewBindings.findChildViewById<View>(view, id) ?: return@run null
                // The inflated root must be a FrameLayout or this cast throws ClassCastException;
                // the title bar gets its own TitleBarBinding.
                ScreenBinding(
                    view as FrameLayout, button, errorText, progressLoading,
                    subscription1, subscription2, subscription3, subscriptionList,
                    TitleBarBinding.bind(titleBar), 3
                )
            }
            if (screenBinding == null) {
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            binding = screenBinding
            setContentView(view)
            setupViews()
            initData()
        }
        // Registered whether or not the layout was inflated, and balanced by unregister in
        // onDestroy. EventBus rejects a class without a @Subscribe method, and
        // onSubscriptionSuccess provides one.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscriptionSuccess(event: NmgMessageEvent.SubscriptionSuccessEvent) {
        finish()
    }

    /** Puts the plans on the plan views, one each; a view's tag is its plan's product id. */
    private fun showPlans(plans: List<*>) {
        // Plans map to views by index: with two plans, subscription1 and subscription2 show plans
        // 0 and 1, while subscription3 gets a null tag and is hidden.
        listOf(binding.subscription1, binding.subscription2, binding.subscription3).forEachIndexed { i, view ->
            val plan = plans.getOrNull(i)
            view.tag = plan
            // The first child of each plan view must be a TextView or the cast below throws; a
            // null plan sets null text.
            view.visibility = if (plan == null) View.GONE else View.VISIBLE
            (view.getChildAt(0) as TextView).text = plan?.toString()
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
