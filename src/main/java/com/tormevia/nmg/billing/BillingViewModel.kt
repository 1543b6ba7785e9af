package com.tormevia.nmg.billing

import androidx.lifecycle.MutableLiveData
import billing.PlayBillingService
import com.android.billingclient.api.Purchase

/** What the billing service answered to a purchase. */
class PurchasesUpdatedEvent(val responseCode: Int, val purchases: List<Purchase>?)

/**
 * The app-wide billing connection (NmgApplication.billingViewModel): purchases go to the billing service
 * and its answers come back on these LiveData.
 */
class BillingViewModel {
    val billingClientResponses = MutableLiveData<PurchasesUpdatedEvent>()
    val billingClientReady = MutableLiveData(true)
    val billingClientAcknowledgePurchaseResult = MutableLiveData<Boolean>()

    /** Buys [productId]; the answer arrives on [billingClientResponses]. */
    fun launchPurchase(productId: String) {
        val (code, purchases) = PlayBillingService.purchase(productId)
        billingClientResponses.value = PurchasesUpdatedEvent(code, purchases)
    }

    fun queryPurchases(): List<Purchase> = PlayBillingService.ownedPurchases()

    /** Acknowledges [purchase]; the result arrives on [billingClientAcknowledgePurchaseResult]. */
    fun acknowledge(purchase: Purchase) {
        billingClientAcknowledgePurchaseResult.value = PlayBillingService.acknowledge(purchase.purchaseToken)
    }
}
