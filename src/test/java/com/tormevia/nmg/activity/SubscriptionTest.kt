/*
 * Checks the subscription plans screen and the history screen against the test backend and a
 * billing service the tests control. The property initialiser starts the backend and copies the
 * users and subscription_history stores, which some tests change. tearDown resets the billing
 * service and puts those copies back. plans waits until the first plan view has a tag, history
 * waits for at least one adapter item, and receipts reads the server's stored receipts so a test
 * can count what was sent.
 */
package com.tormevia.nmg.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import billing.PlayBillingService
import com.android.billingclient.api.Purchase
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import hk.nmplus.mobileapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Plans and purchases (through the billing stand-in), and the signed-in user's history. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private val app get() = ApplicationProvider.getApplicationContext<NmgApplication>()

    /**
     * JUnit makes a new instance for each test, so this runs before every test body and copies the
     * data while it is still unchanged.
     */
    private val saved = TestBackend.start().let { listOf("users", "subscription_history").associateWith(TestBackend::store) }

    @After
    fun tearDown() {
        PlayBillingService.reset()
        saved.forEach(TestBackend::put)
    }

    private fun plans(): SubscriptionActivity {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // A tag on the first plan view is what marks the plans as loaded here.
        awaitMain { activity.binding.subscription1.tag != null }
        return activity
    }

    @Test
    fun listsTheServersPlansAndAPurchaseIsRefusedUnpaid() {
        val activity = plans()
        val shown = listOf(activity.binding.subscription1, activity.binding.subscription2, activity.binding.subscription3)
            .map { ((it as FrameLayout).getChildAt(0) as TextView).text.toString() }
        assertEquals(listOf("emag_monthly", "emag_quarterly", "emag_yearly"), shown)
        activity.binding.subscription1.performClick()
        // With no purchase set on the billing service, the click must end with the loading view
        // hidden, no purchase kept and the screen still open.
        awaitMain { activity.findViewById<View>(R.id.progress_loading).visibility == View.GONE }
        assertNull(activity.viewModel.purchase)
        assertFalse(activity.isFinishing)
    }

    private fun history(): SubscriptionHistoryActivity {
        val history = Robolectric.buildActivity(SubscriptionHistoryActivity::class.java).setup().visible().get()
        awaitMain { history.adapter.itemCount > 0 }
        return history
    }

    private fun receipts() = TestBackend.store("subscription_history").asJsonArray

    @Test
    fun aPurchaseTheTestSetsIsVerifiedShowsInTheHistoryAndIsNotVerifiedAgain() {
        TestBackend.signIn("amy@example.com", "secret1")
        // The billing service will return this purchase for emag_yearly, so tapping the third plan
        // completes without a payment step.
        PlayBillingService.setPurchase("emag_yearly", Purchase(
            """{"orderId":"GPA.2002","productId":"emag_yearly","purchaseTime":1767268800000,"purchaseToken":"t1","purchaseState":1}""", "sig"))
        val activity = plans()
        activity.binding.subscription3.performClick()
        // The plans screen finishing is the sign that the purchase was accepted.
        awaitMain { activity.isFinishing }

        val history = history()
        // The verified purchase must now be listed, and the empty view must be hidden.
        assertEquals(2, history.adapter.itemCount)
        assertTrue(history.findViewById<View>(R.id.emptyView).visibility == View.GONE)

        // The stored receipt count is taken before reopening the plans. Equal counts after the
        // loading view hides mean the known purchase was not sent for verification again.
        val sent = receipts().size()
        val again = plans()
        awaitMain { again.findViewById<View>(R.id.progress_loading).visibility == View.GONE }
        assertFalse(again.isFinishing)
        assertEquals(sent, receipts().size())
    }

    @Test
    fun historyShowsTheSignedInUsersReceipts() {
        TestBackend.signIn("ben@example.com", "secret2")
        val list = history().recyclerView
        // Row 0 is the header, so row 1 holds the user's receipt, shown as product id and date.
        assertEquals("emag_monthly · 2026-01-01", (list.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun aSubscriptionThatLapsedOnTheServerShowsNoSubscribedHeader() {
        TestBackend.signIn("ben@example.com", "secret2")
        val users = TestBackend.store("users").asJsonArray
        // Every user is marked as lacking a valid subscription, so the history drops its
        // subscribed header and shows one item.
        users.forEach { it.asJsonObject.addProperty("has_valid_subscription", false) }
        TestBackend.put("users", users)
        assertEquals(1, history().adapter.itemCount)
    }

    @Test
    fun aHistoryLongerThanAPageShowsAllOfItWhenScrolled() {
        TestBackend.signIn("ben@example.com", "secret2")
        val receipts = receipts()
        // Adds 14 copies of the first receipt, each with its own order id, so the history runs
        // past one page; 16 is the item count expected once all of it has loaded.
        repeat(14) { receipts.add(receipts[0].asJsonObject.deepCopy().apply { addProperty("order_id", "GPA.3$it") }) }
        TestBackend.put("subscription_history", receipts)
        val history = history()
        // Scrolls far past the end so the next page is requested.
        history.recyclerView.scrollBy(0, 10_000)
        awaitMain { history.adapter.itemCount == 16 }
    }
}
