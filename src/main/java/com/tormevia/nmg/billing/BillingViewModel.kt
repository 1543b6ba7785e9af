/*
 * Hands purchases and acknowledgements to PlayBillingService synchronously and posts each answer
 * on a SingleLiveEvent, so it reaches one observer once. queryPurchases returns owned purchases
 * directly.
 */
package com.tormevia.nmg.billing

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import billing.PlayBillingService
import com.android.billingclient.api.Purchase

/** What the billing service answered to a purchase. */
class PurchasesUpdatedEvent(val responseCode: Int, val purchases: List<Purchase>?)

/** An answer that reaches one observer once; a screen that starts observing later never sees it. */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * One flag for all observers: the first wrapped observer to run after setValue takes the value
     * and clears the flag, and the others skip it.
     */
    private var pending = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
        super.observe(owner) {
            // A value set while no observer was active stays pending and reaches the first
            // observer to attach.
            if (pending) {
                pending = false
                observer.onChanged(it)
            }
        }

    override fun setValue(value: T) {
        // Raised before delivery so the wrapped observers see it during super.setValue.
        pending = true
        super.setValue(value)
    }
}

/**
 * The app-wide billing connection (NmgApplication.billingViewModel): purchases go to the billing service
 * and its answers come back on these LiveData.
 */
class BillingViewModel {
    val billingClientResponses = SingleLiveEvent<PurchasesUpdatedEvent>()
    val billingClientReady = MutableLiveData(true)
    val billingClientAcknowledgePurchaseResult = SingleLiveEvent<Boolean>()

    /** Buys [productId]; the answer arrives on [billingClientResponses]. */
    fun launchPurchase(productId: String) {
        val (code, purchases) = PlayBillingService.purchase(productId)
        // setValue must run on the main thread, so launchPurchase must be called there too.
        billingClientResponses.setValue(PurchasesUpdatedEvent(code, purchases))
    }

    fun queryPurchases(): List<Purchase> = PlayBillingService.ownedPurchases()

    /** Acknowledges [purchase]; the result arrives on [billingClientAcknowledgePurchaseResult]. */
    fun acknowledge(purchase: Purchase) {
        billingClientAcknowledgePurchaseResult.setValue(PlayBillingService.acknowledge(purchase.purchaseToken))
    }
}
