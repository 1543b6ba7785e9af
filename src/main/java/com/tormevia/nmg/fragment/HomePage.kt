/*
 * Builds the home screen: a tab pager with one tab per category and a horizontal strip of bubbles,
 * both read from JSON cached in preferences, and reports tab switches, screen views and bubble
 * impressions to TrackingManager. initView reads the caches, picks the tab fragment class for each
 * category, binds the tab layout and attaches listeners after removing those of any earlier run,
 * so it can run again. Login and logout events arrive over EventBus (registered in
 * registerEventBus, unregistered in onDestroy) and call refreshTab, which fetches both lists,
 * rewrites the caches and runs initView again. categories and selectedTab are shared with
 * PageChangeListener and the bubble click handler to turn the pager's current index into a
 * category name.
 */
package com.tormevia.nmg.fragment

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.common.util.view.pager.addPageChangeListener
import app.shared.core.adapter.TabPagerAdapter
import app.shared.core.base.BaseFragment
import app.shared.core.listener.home.HomeActionListener
import app.shared.core.prefs.AppPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.tormevia.nmg.R
import com.tormevia.nmg.activity.TagListActivity
import com.tormevia.nmg.activity.WebViewActivity
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity
import com.tormevia.nmg.model.AdData
import com.tormevia.nmg.model.Bubble
import com.tormevia.nmg.model.CategoryData
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.LotameHelper
import com.tormevia.nmg.utils.TrackingManager
import com.tormevia.nmg.viewmodel.BaseViewModel
import lib.theme.bar.api.statusBar
import com.tormevia.nmg.utils.ScreenUtils
import java.net.URLDecoder
import java.util.ArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePage : BaseFragment<BaseViewModel>(), HomeActionListener {
    /**
     * Set by initView only when the cached category JSON is non-empty, and kept unchanged
     * otherwise. Indexes match pager positions because tabs are added in list order. While null,
     * currentCategoryName returns null.
     */
    var categories: List<CategoryData>? = null
    private val repository = RepositoryImp()
    /**
     * lazy keeps whatever the first read returns, so if the fragment had no context at that moment
     * the value stays null and every preference read and write below is skipped.
     */
    private val preferences: AppPreferences? by lazy { context?.let { AppPreferences(it) } }
    /**
     * Ids of bubbles already sent as impressions; each id is sent at most once until initView
     * clears the set.
     */
    var trackedBubbleIds = HashSet<Int>()
    /**
     * Last position handled by PageChangeListener. It starts at 0, the pager's first page, and is
     * compared with each new position to get the direction of a tab switch.
     */
    var selectedTab = 0
    private var lastPageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun registerEventBus() {
        EventBus.getDefault().register(this)
    }


    /**
     * Rebuilds the whole screen from cached JSON and may run many times through refreshTab, so
     * listeners, decorations and adapters from an earlier run are replaced rather than added to.
     * With no cached categories the pager gets an adapter with no pages.
     */
    override fun initView() {
        val view = requireView()
        val categories: String?
        val builder = FragmentPagerItems.with(context)
        categories = preferences?.loadCategoryJson()

        // A null or empty category cache skips the whole tab setup, including the ad size and the
        // Lotame call.
        if (!(categories == null || categories.length <= 0)) {
            val categoryListType = object : TypeToken<List<CategoryData>>() {}.type
            val categoryList: List<CategoryData> = Gson().fromJson(categories, categoryListType)
            // Each bundle carries the tab's index and category. item_type "video" selects
            // HomeVideoTabFragment; any other value selects HomeTabFragment.
            categoryList.forEachIndexed { tabIndex, item ->
                val bundle = Bundle()
                bundle.putInt("category_id", item.id)
                bundle.putString("category_name", item.name)
                bundle.putInt("tab_index", tabIndex)
                bundle.putString("cat", item.item_type)
                if (item.item_type == "video") {
                    builder.add(item.name, HomeVideoTabFragment::class.java, bundle)
                } else {
                    builder.add(item.name, HomeTabFragment::class.java, bundle)
                }
            }
            // The ad size is only read inside the category branch; without a cached ad JSON it is
            // not set here.
            val adDataString = preferences?.loadAdJson()
            if (adDataString != null && adDataString.length > 0) {
                val adDataType = object : TypeToken<AdData>() {}.type
                val adData: AdData = Gson().fromJson(adDataString, adDataType)
                TrackingManager.instance.setAdSize(adData.width, adData.height)
            }
            // The limit equals the number of categories, so every tab page stays alive while the
            // user swipes between them.
            view.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = categoryList.size
            val pageChangeListener = PageChangeListener(categoryList, this)
            // The listener of an earlier initView goes, so each page change is reported once.
            lastPageChangeListener?.let { view.findViewById<ViewPager>(R.id.viewpager).removeOnPageChangeListener(it) }
            lastPageChangeListener = pageChangeListener
            view.findViewById<ViewPager>(R.id.viewpager).addPageChangeListener(pageChangeListener)
            // Only the first category is sent while building; later ones are sent from
            // PageChangeListener.onPageSelected when a page is selected.
            categoryList.firstOrNull()?.let {
                LotameHelper.instance.sendCategoryName(it.name)
            }
            this.categories = categoryList
        }
        val adapter = TabPagerAdapter(
            childFragmentManager, builder.create()
        )
        view.findViewById<ViewPager>(R.id.viewpager).setAdapter(adapter)
        view.findViewById<SmartTabLayout>(R.id.viewpagertab).setViewPager(
            view.findViewById<ViewPager>(R.id.viewpager)
        )
        // Tab taps post HomeTabSwitch with the tapped index; swipes post it from
        // PageChangeListener.
        view.findViewById<SmartTabLayout>(R.id.viewpagertab).setOnTabClickListener { position ->
            notifyTabSwitch(position)
        }

        // Null when preferences or bubbleJson is null, and an empty list for an empty string; both
        // cases hide the strip below.
        val bubbleList: List<Bubble>? = preferences?.bubbleJson?.let { bubbleData ->
            if (TextUtils.isEmpty(bubbleData)) {
                emptyList()
            } else {
                Gson().fromJson<List<Bubble>>(bubbleData, object :
                    TypeToken<List<Bubble>>() {}.type) as List<Bubble>
            }
        }

        // The scroll listener of an earlier initView holds the earlier bubble list.
        view.findViewById<RecyclerView>(R.id.bubbleList).clearOnScrollListeners()
        if (bubbleList.isNullOrEmpty()) {
            view.findViewById<RecyclerView>(R.id.bubbleList).visibility = View.GONE
        } else {
            view.findViewById<RecyclerView>(R.id.bubbleList)
                .setLayoutManager(LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false))
            // At most one decoration is removed before one is added at index 0, so repeated
            // initView runs never stack the spacing.
            if (view.findViewById<RecyclerView>(R.id.bubbleList).itemDecorationCount > 0) {
                view.findViewById<RecyclerView>(R.id.bubbleList).removeItemDecorationAt(0)
            }
            view.findViewById<RecyclerView>(R.id.bubbleList).addItemDecoration(BubbleSpacingDecoration(), 0)
            view.findViewById<RecyclerView>(R.id.bubbleList).setAdapter(BubbleAdapter().apply {
                bubbleList.let {
                    bubbles.clear()
                    bubbles.addAll(it)
                    notifyDataSetChanged()
                }
            })

            // The strip's visibility follows showBubble of the category on the current page;
            // PageChangeListener keeps it in step on later page changes.
            val currentCategories = this.categories
            if (!currentCategories.isNullOrEmpty()) {
                val categoryData: CategoryData =
                    currentCategories[view.findViewById<ViewPager>(R.id.viewpager).currentItem]
                view.findViewById<RecyclerView>(R.id.bubbleList).visibility =
                    if (categoryData.showBubble()) View.VISIBLE else View.GONE
            }

            // Cleared so every bubble of the newly read list can be reported again.
            trackedBubbleIds.clear()
            // Reports bubbles that are fully on screen and were not reported before
            val bubbleListTracking = {
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.bubbleList)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                var firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                var visibleItemCount = layoutManager.findLastVisibleItemPosition()
                if (requireView().findViewById<RecyclerView>(R.id.bubbleList).childCount > 0) {
                    // visibleItemCount starts as the last visible position and ends as the
                    // exclusive end index for subList.
                    val firstChild = requireView().findViewById<RecyclerView>(R.id.bubbleList).getChildAt(0)
                    val lastChild = requireView().findViewById<RecyclerView>(R.id.bubbleList)
                        .getChildAt(requireView().findViewById<RecyclerView>(R.id.bubbleList).childCount - 1)
                    // Skip bubbles cut off at either edge of the screen
                    if (firstChild.left < 0) {
                        firstVisibleItem++
                    }
                    if (lastChild.right > ScreenUtils.screenWidth()) {
                        visibleItemCount--
                    }
                    // Example: positions 2 to 6 are shown, the first child starts at -10 px and
                    // the last ends past the screen edge; firstVisibleItem becomes 3, the end
                    // becomes 5 and then 6, and subList(3, 6) gives the fully shown positions 3, 4
                    // and 5.
                    visibleItemCount++
                    val visibleBubbles = bubbleList.subList(firstVisibleItem, visibleItemCount)
                    val newVisibleBubbles = ArrayList<Bubble>()
                    for (bubble in visibleBubbles) {
                        if (!trackedBubbleIds.contains(bubble.id)) {
                            newVisibleBubbles.add(bubble)
                        }
                    }
                    // Ids are recorded only after a non-empty batch is sent, so later scrolls send
                    // only bubbles not seen before.
                    if (newVisibleBubbles.isNotEmpty()) {
                        TrackingManager.instance.trackBubbleImpressions(newVisibleBubbles)
                        trackedBubbleIds.addAll(newVisibleBubbles.map { it.id })
                    }
                }
            }
            // Reruns the impression check each time scrolling comes to rest.
            view.findViewById<RecyclerView>(R.id.bubbleList).addOnScrollListener(BubbleScrollListener(bubbleListTracking))
            // The delay gives the list time to lay out its children before the first check; if
            // there are still none, the check sends nothing.
            view.findViewById<RecyclerView>(R.id.bubbleList).postDelayed({
                bubbleListTracking.invoke()
            }, 50L)
        }
        // Sends a screen view for the current category after every build; nothing is sent while no
        // category name is found.
        trackCategoryPage()
    }

    /**
     * Returns null when categories is unset, the view is gone or the pager index is outside the
     * list, as with a pager that has no pages. view? is checked first so requireView cannot throw
     * here.
     */
    fun currentCategoryName(): String? {
        val categoryList = categories
        return if (categoryList != null && view?.findViewById<ViewPager>(R.id.viewpager) != null) {
            val i = requireView().findViewById<ViewPager>(R.id.viewpager).currentItem
            if (i > -1 && i < categoryList.size) {
                categoryList[i].name
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Inner class so its click handler can reach currentCategoryName and requireContext of the
     * fragment.
     */
    inner class BubbleAdapter : RecyclerView.Adapter<BubbleAdapter.BubbleViewHolder>() {
        val bubbles = ArrayList<Bubble>()

        /**
         * Views are built in code. Padding turns dp into px as densityDpi / 160 times dp: at 480
         * dpi, 16 dp gives 48 px and 8 dp gives 24 px. The system display metrics are used, not
         * those of the context.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BubbleViewHolder {
            val textView =
                TextView(parent.context).apply {
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(parent.context, hk.nmplus.mobileapp.R.color.color_bubble))
                    setPadding(
                        (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 16f).toInt(),
                        (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 8f).toInt(),
                        (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 16f).toInt(),
                        (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 8f).toInt()
                    )
                    background = ContextCompat.getDrawable(parent.context, hk.nmplus.mobileapp.R.drawable.bg_bubble)
                }
            return BubbleViewHolder(textView)
        }

        /**
         * position + 1 gives a 1-based rank for tracking. The location is "/" plus the current
         * category name, or null when none is found.
         */
        override fun onBindViewHolder(holder: BubbleViewHolder, position: Int) {
            val bubble = bubbles[position]
            holder.textView.text = bubble.name
            holder.textView.setOnClickListener {
                val categoryName = currentCategoryName()
                val location =
                    if (categoryName == null) null else String.format("/%s", categoryName)
                TrackingManager.instance.trackBubbleClick(
                    position + 1,
                    bubble.name,
                    location,
                )
                // "bubble" marks where the tag list was opened from, while openTag passes "tag".
                TagListActivity.start(
                    requireContext(),
                    bubble.id,
                    bubble.name,
                    bubble.type,
                    "bubble"
                )
            }
        }

        override fun getItemCount(): Int = bubbles.size

        inner class BubbleViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
    }

    /**
     * Each bubble gets 12 dp above and below and 8 dp to its right; the first one also gets 16 dp
     * on its left. At 320 dpi that is 24 px, 16 px and 32 px.
     */
    inner class BubbleSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, 0, 0, 0)
            // For a view with no adapter position this is -1, which is treated like any position
            // other than 0.
            val position = parent.getChildAdapterPosition(view)
            val verticalGap =
                (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 12f).toInt()
            val horizontalGap =
                (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 8f).toInt()
            outRect.set(
                if (position == 0) horizontalGap * 2 else 0,
                verticalGap,
                horizontalGap,
                verticalGap
            )
        }
    }

    fun trackCategoryPage() {

        val categoryName = currentCategoryName()
        categoryName?.let {
            TrackingManager.instance.trackScreenView(
                String.format("/%s", categoryName),
                "category_listing_page",
                null
            )
        }
    }

    /**
     * The URL arrives percent-encoded and is decoded as UTF-8 before opening. Any exception, such
     * as a malformed escape or a detached fragment, is printed and nothing opens.
     */
    override fun openUrl(url: String) {
        url.let {
            try {
                WebViewActivity.open(
                    requireContext(), URLDecoder.decode(
                        it, Charsets.UTF_8.name()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Search, magazine, trial and consume pages are not opened here; an event is posted for
     * whichever subscriber handles it.
     */
    override fun openSearch(keyword: String) {
        EventBus.getDefault().post(NmgMessageEvent.OpenSearchPage(keyword))
    }

    override fun openMagazine() {
        EventBus.getDefault().post(NmgMessageEvent.OpenMagazinePage())
    }

    override fun openTag(id: Int, tagName: String) {
        TagListActivity.start(requireContext(), id, tagName, "tag")
    }

    override fun openTrial() {
        EventBus.getDefault().post(NmgMessageEvent.OpenITrialPage())
    }

    /**
     * The id is passed as a string under detail_share_id, and detail_from_push false marks an open
     * from inside the app.
     */
    override fun openNewsDetail(id: Int) {
        val intent = Intent(requireContext(), NewsDetailActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(
            "detail_share_id",
            "$id"
        )
        intent.putExtra("detail_from_push", false)
        startActivity(intent)
    }

    override fun openConsume() {
        EventBus.getDefault().post(NmgMessageEvent.OpenConsumePage())
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches views. Login and logout are handled the same way:
     * refetch through refreshTab, then tell the current adapter its data changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NmgMessageEvent.LoginSuccess) {
        refreshTab()
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter?.notifyDataSetChanged()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the status bar white with dark icons while this page shows.
        statusBar {
            setColor(Color.WHITE)
            isLightStatusBar = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCollectPage(event: NmgMessageEvent.LoginOut) {
        refreshTab()
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter?.notifyDataSetChanged()
    }

    // Reloads categories and bubbles, caches them and rebuilds the tabs
    private fun refreshTab() {
        // Both caches are saved only for non-empty results, so a failed or empty fetch leaves the
        // older cache, and initView then rebuilds from it.
        viewModel.launch {
            // Both requests start at once. A bubble failure becomes null, and a category failure
            // an error result with no categories.
            val cateApi = GlobalScope.async { repository.getCategories() }
            val bubbleApi = GlobalScope.async {
                try {
                    repository.getCategoryBubbles()
                } catch (e: Exception) {
                    null
                }
            }
            // Both requests are already running, so awaiting categories first adds no wait to the
            // bubble request.
            val cateResponse = cateApi.await()
            val bubbleResponse = bubbleApi.await()
            when {
                cateResponse.data != null && !cateResponse.data.isNullOrEmpty() -> {
                    preferences?.saveCategoryJson(
                        Gson().toJson(cateResponse.data)
                    )
                }
            }
            when {
                bubbleResponse != null && bubbleResponse.isNotEmpty() -> {
                    preferences?.saveBubbleJson(
                        Gson().toJson(bubbleResponse)
                    )
                }
            }
            // Runs whether or not anything was saved, so the screen always shows the newest cache
            // after a login or logout.
            initView()
        }
    }

    override val layoutId: Int
        get() = hk.nmplus.mobileapp.R.layout.tab_home
    override val viewModelClass: Class<BaseViewModel>
        get() = BaseViewModel::class.java
    override val title: String
        get() = ""
    override val subtitle: String
        get() = ""

    /**
     * Private, but PageChangeListener can call it because a nested class can reach private members
     * of its outer class.
     */
    private fun notifyTabSwitch(tabIndex: Int) {
        EventBus.getDefault().post(NmgMessageEvent.HomeTabSwitch(tabIndex))
    }

    /**
     * Holds the list it was built with, so positions map to that list even if a later initView
     * replaces categories.
     */
    private class PageChangeListener(
        private val categoryList: List<CategoryData>,
        private val page: HomePage
    ) :
        ViewPager.OnPageChangeListener {
        /**
         * Runs for swipes and tab taps alike. Out-of-range positions only post the two events and
         * skip the visibility update and all tracking.
         */
        override fun onPageSelected(position: Int) {
            EventBus.getDefault().post(NmgMessageEvent.HomePageInteracted())
            page.notifyTabSwitch(position)
            if (position > -1 && position < categoryList.size) {
                val categoryData: CategoryData = categoryList[position]
                val categoryName: String = categoryData.name
                page.requireView()
                    .findViewById<RecyclerView>(R.id.bubbleList).visibility =
                    if (categoryData.showBubble()) View.VISIBLE else View.GONE
                val previousTab = page.selectedTab
                // Example: selectedTab 3 and position 1 send trackTabSwitch(true, "/Name") and set
                // selectedTab to 1; reselecting the same position sends no switch.
                if (position != previousTab) {
                    TrackingManager.instance.trackTabSwitch(
                        position < previousTab,
                        String.format("/%s", categoryName),
                    )
                    page.selectedTab = position
                }
                // Sent on every selection, including a repeat of the same tab.
                LotameHelper.instance.sendCategoryName(categoryName)
                TrackingManager.instance.trackCategoryView(categoryName)
                TrackingManager.instance.trackScreenView(
                    String.format("/%s", categoryName),
                    "category_listing_page",
                    null,
                )
            }
        }


        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}

    }

    /**
     * The callback runs only when scrolling stops while the strip is visible, so no impressions
     * are sent for a hidden strip.
     */
    private class BubbleScrollListener(private val callback: () -> Unit) :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.visibility == View.VISIBLE) {
                callback.invoke()
            }
        }
    }
}
