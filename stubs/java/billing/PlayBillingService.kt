/*
 * Both collections are JVM-wide, so purchases stay owned across tests until reset; buying one
 * product twice lists it twice.
 */
package billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase

/**
 * Stands in for Google Play's billing service, which does not exist here. It sells nothing: every
 * purchase is answered BILLING_UNAVAILABLE (unpaid) unless a test has set that product's purchase with
 * [setPurchase]. Purchases it has answered are then owned until a test calls [reset].
 */
object PlayBillingService {
    private val offered = mutableMapOf<String, Purchase>()
    private val owned = mutableListOf<Purchase>()

    /** For tests only: the purchase Play would answer for [productId]. */
    fun setPurchase(productId: String, purchase: Purchase) {
        offered[productId] = purchase
    }

    fun reset() {
        offered.clear()
        owned.clear()
    }

    /** The answer to buying [productId]: a response code and the purchases it made. */
    fun purchase(productId: String): Pair<Int, List<Purchase>?> {
        val purchase = offered[productId] ?: return BillingResponseCode.BILLING_UNAVAILABLE to null
        owned.add(purchase)
        return BillingResponseCode.OK to listOf(purchase)
    }

    fun ownedPurchases(): List<Purchase> = owned.toList()

    /** Acknowledges an owned purchase; false for one Play never answered. */
    fun acknowledge(purchaseToken: String): Boolean = owned.any { it.purchaseToken == purchaseToken }
}
