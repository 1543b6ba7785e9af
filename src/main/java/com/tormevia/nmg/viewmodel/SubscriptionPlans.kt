/*
 * Drives the subscription screen's plans and purchases. loadPlans fetches the server's plans and
 * reads the held plan from billing. buy starts a purchase, verify posts the receipt before
 * acknowledging it, and subscribed refreshes the plan and broadcasts success. The billing view
 * model is read from the application on each use and may be null; then purchases show an error and
 * the held plan becomes null.
 */
package com.tormevia.nmg.viewmodel

import com.android.billingclient.api.Purchase
import com.google.gson.JsonObject
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.net.NetConfig
import org.greenrobot.eventbus.EventBus
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

private interface ReceiptApi {
    @FormUrlEncoded
    @POST("emags/products/receipts")
    suspend fun postReceipt(
        @Field("product_id") productId: String,
        @Field("order_id") orderId: String?,
        @Field("purchase_time") purchaseTime: Long,
        @Field("device_token") deviceToken: String,
    ): JsonObject
}

/**
 * The Retrofit service is created through NetConfig.create on first use.
 */
private val receiptApi by lazy { NetConfig.create(ReceiptApi::class.java) }

private val billing get() = NmgApplication.instance.billingViewModel

/** The body of SubscriptionViewModel.querySku: the server's plans, and the plan the user holds. */
suspend fun SubscriptionViewModel.loadPlans() {
    isLoading.value = true
    try {
        subscriptionPlans.value = repository.getSubscriptionProducts().orEmpty()
        updateCurrentPlan(this)
    } catch (e: Exception) {
        error.value = e
    } finally {
        isLoading.value = false
    }
}

fun updateCurrentPlan(viewModel: SubscriptionViewModel) {
    // Takes the first product of the first purchase; no billing, no purchases or no products all
    // give null.
    viewModel.currentPlan.value = billing?.queryPurchases()?.firstOrNull()?.products?.firstOrNull()
}

/** Buys [productId] through the billing service; its answer reaches the screen's billing observers. */
fun buy(viewModel: SubscriptionViewModel, productId: String) {
    // Without billing, the error message is shown and no purchase is started.
    val billing = billing ?: return viewModel.showError("訂閱失敗")
    billing.launchPurchase(productId)
}

/** Hands [purchase]'s receipt to the server, then acknowledges it with the billing service. */
fun verify(viewModel: SubscriptionViewModel, purchase: Purchase) {
    viewModel.launchUI {
        viewModel.isLoading.value = true
        try {
            // An empty product list makes first() throw, and the catch turns that into the error
            // message. acknowledge runs only after the post returns, so a failed post leaves the
            // purchase unacknowledged.
            receiptApi.postReceipt(purchase.products.first(), purchase.orderId, purchase.purchaseTime, NetConfig.APP_ID)
            billing?.acknowledge(purchase)
        } catch (e: Exception) {
            viewModel.showError("訂閱失敗")
        } finally {
            viewModel.isLoading.value = false
        }
    }
}

/** A verified, acknowledged purchase: the user now holds its plan and the subscription screens hear of it. */
fun subscribed(viewModel: SubscriptionViewModel) {
    updateCurrentPlan(viewModel)
    // Posted on the default EventBus, so every registered subscriber of SubscriptionSuccessEvent
    // hears it.
    EventBus.getDefault().post(NmgMessageEvent.SubscriptionSuccessEvent())
}
