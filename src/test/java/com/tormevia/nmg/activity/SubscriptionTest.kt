package com.tormevia.nmg.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import billing.PlayBillingService
import com.android.billingclient.api.Purchase
import com.tormevia.nmg.AppTestRunner
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import hk.nmplus.mobileapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Plans and purchases (through the billing stand-in), and the signed-in user's history. */
@RunWith(AppTestRunner::class)
class SubscriptionTest {
    private val app get() = ApplicationProvider.getApplicationContext<NmgApplication>()

    @Before
    fun setUp() = TestBackend.start()

    @After
    fun tearDown() = PlayBillingService.reset()

    private fun plans(): SubscriptionActivity {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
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
        awaitMain { activity.findViewById<View>(R.id.progress_loading).visibility == View.GONE }
        assertNull(activity.viewModel.purchase)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPurchaseTheTestSetsIsVerifiedAndShowsInTheHistory() {
        TestBackend.signIn("amy@example.com", "secret1")
        PlayBillingService.setPurchase("emag_yearly", Purchase(
            """{"orderId":"GPA.2002","productId":"emag_yearly","purchaseTime":1767268800000,"purchaseToken":"t1","purchaseState":1}""", "sig"))
        val activity = plans()
        activity.binding.subscription3.performClick()
        awaitMain { activity.isFinishing }

        val history = Robolectric.buildActivity(SubscriptionHistoryActivity::class.java).setup().visible().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        awaitMain { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(history.findViewById<View>(R.id.emptyView).visibility == View.GONE)
    }

    @Test
    fun historyShowsTheSignedInUsersReceipts() {
        TestBackend.signIn("ben@example.com", "secret2")
        val history = Robolectric.buildActivity(SubscriptionHistoryActivity::class.java).setup().visible().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        awaitMain { list.childCount > 0 }
        assertEquals("emag_monthly · 2026-01-01", (list.getChildAt(1) as TextView).text.toString())
    }
}
