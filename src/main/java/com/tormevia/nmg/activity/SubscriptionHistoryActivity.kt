/*
 * Lists the user's subscription history in pages, with a loading footer and a button that opens
 * SubscriptionActivity. setupViews creates the view model and wires the toolbar, swipe refresh and
 * list, and it observes history items, loading state and footer state. initData then starts the
 * first load with reload(). Scrolling to the end loads the next page. An OK purchase update from
 * the billing view model, or a SubscriptionSuccessEvent on the EventBus, reloads the list.
 */
package com.tormevia.nmg.activity

import adapters.CompositeAdapter
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.billingclient.api.BillingClient
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.utils.AppUtils
import com.tormevia.nmg.viewmodel.SubsHistoryViewModel
import com.tormevia.nmg.widget.LoadingFooter
import delegates.AdapterItemDelegate
import hk.nmplus.mobileapp.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscriptionHistoryActivity : BaseActivity() {
    lateinit var mViewModel: SubsHistoryViewModel
    /**
     * Built with three item delegates when the activity is constructed; setupViews later wraps
     * this same instance together with the footer.
     */
    val adapter = CompositeAdapter().apply {
        addDelegate(AdapterItemDelegate(23))
        addDelegate(AdapterItemDelegate(24))
        addDelegate(AdapterItemDelegate(25))
    }
    lateinit var emptyView: LinearLayout
    lateinit var recyclerView: RecyclerView

    override fun getScreenRoute() = "/emag_subscription_history"


    override fun getLayoutId() = R.layout.activity_subscription_history

    override fun initData() {
        // Reads mViewModel, which setupViews assigns, so setupViews must have run first.
        mViewModel.reload()
    }

    override fun setupViews() {
        mViewModel = ViewModelProvider(this)[SubsHistoryViewModel::class]
        val btn = findViewById<View>(R.id.subscribeBtn)
        AppUtils.setOnClick(btn, {
            startActivity(Intent(applicationContext, SubscriptionActivity::class.java))
        }, null)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "週刊訂閱"
        tvTitle.setTypeface(null, Typeface.BOLD)

        val shareBtn = findViewById<View>(R.id.rl_share)
        shareBtn.visibility = View.GONE

        val topBackBtn = findViewById<View>(R.id.rl_back)
        AppUtils.setOnClick(topBackBtn, {
            this@SubscriptionHistoryActivity.finish()
        }, AppUtils.backButtonEffect())

        val mSwipeRefresh = findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh)
        // Pulling the list down calls this listener.
        mSwipeRefresh.setOnRefreshListener(InsetsListener(this))

        recyclerView = findViewById(R.id.recyclerView)
        emptyView = findViewById(R.id.emptyView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
        })


        mViewModel.historyItems.observe(this@SubscriptionHistoryActivity) { list ->
            adapter.setItems(list)
            // The empty view appears only for an empty list; the list stays attached, so the
            // footer row still shows under it.
            emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
        // A false value also stops the swipe-refresh spinner, whether a pull or a purchase update
        // started it.
        mViewModel.isLoading.observe(this@SubscriptionHistoryActivity) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
                mSwipeRefresh.isRefreshing = false
            }
        }

        // A single footer view is created once, and every footerState change is pushed into it.
        val footer = LoadingFooter(this, null)
        mViewModel.footerState.observe(this@SubscriptionHistoryActivity) {
            footer.setState(it)
        }
        // This is the adapter the list keeps: the history rows followed by exactly one footer row,
        // and that row always holds the same LoadingFooter view.
        recyclerView.adapter = ConcatAdapter(adapter, object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 1
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(footer) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        })
        // Reaching the list's end while more may follow loads the next page, one load at a time.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) {
                // Example: with hasMore true and no job, reaching the bottom starts
                // loadData(nextPage) and stores its job, and scroll callbacks that arrive while
                // that job is active are ignored. A null hasMore counts as no more pages.
                if (!list.canScrollVertically(1) && mViewModel.hasMore.value == true && mViewModel.job?.isActive != true) {
                    mViewModel.job = mViewModel.loadData(mViewModel.nextPage)
                }
            }
        })

        NmgApplication.getInstance().billingViewModel?.let { billingViewModel ->
            billingViewModel.billingClientResponses.observe(this@SubscriptionHistoryActivity) { purchasesUpdatedEvent ->
                if (purchasesUpdatedEvent.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The spinner is set before the reload, so a refresh triggered by a purchase
                    // looks like a pull; non-OK responses change nothing.
                    mSwipeRefresh.isRefreshing = true
                    mViewModel.reload()
                }
            }
        }
    }

    override fun getPageName() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, which is the reverse of the order used in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscriptionSuccess(event: NmgMessageEvent.SubscriptionSuccessEvent) {
        // Runs on the main thread and reloads the history so that a new subscription appears in
        // it.
        mViewModel.reload()
    }
}
