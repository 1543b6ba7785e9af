/*
 * Builds the tab pager from a fresh list of pages and keeps the tab bar, the pager and
 * MainViewModel's position in step. It serves NavigateInterface by checking tabs or starting other
 * screens. EventBus requests from the home pages and the in-app link opened at start both end in
 * the same open methods. A timer that runs between onStart and onStop fetches the remote config,
 * and activity results are passed on to every attached page.
 */
package com.tormevia.nmg.activity

import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.tormevia.nmg.utils.TrackingManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity
import com.tormevia.nmg.fragment.CollectFragment
import com.tormevia.nmg.fragment.ConsumePage
import com.tormevia.nmg.fragment.HomePage
import com.tormevia.nmg.fragment.ITrialWebFragment
import com.tormevia.nmg.fragment.PaidZoneFragment
import com.tormevia.nmg.fragment.SearchPage
import com.tormevia.nmg.fragment.SettingPage
import com.tormevia.nmg.journey.tv.main.TVMainFragment
import com.tormevia.nmg.journey.tv.main.TVMainViewModel
import com.tormevia.nmg.model.NMGInAppLinkParams
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.net.NetConfig
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.AppPreferences
import com.tormevia.nmg.viewmodel.MainViewModel
import com.tormevia.nmg.viewmodel.getInAppLink
import com.tormevia.nmg.viewmodel.initTracking
import hk.nmplus.mobileapp.R
import hk.nmplus.mobileapp.databinding.ActivityMainBinding
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Timer

/**
 * The main screen: the tab pages in a pager over the bottom tab bar. It fetches the remote config
 * on a timer while it is started, opens the in-app link it is started with, and asks before Back
 * leaves the app.
 */
class MainActivity : AppCompatActivity(), NavigateInterface {
    val logTag = "MainActivity"
    private lateinit var binding: ActivityMainBinding
    lateinit var viewModel: MainViewModel
    /**
     * The model is made on the first read of value, from this activity's view-model store.
     */
    val tvMainViewModel: Lazy<TVMainViewModel> = lazy { ViewModelProvider(this)[TVMainViewModel::class] }
    /** The page shown, which the map button leaves the tab bar on. */
    var lastPageIndex = 0
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private var timer: Timer? = null

    /**
     * Throws if called before onCreate, because binding is lateinit.
     */
    fun requireBinding() = binding

    /**
     * Casts the pager's adapter on every read, so it is valid only after onCreate has set it.
     */
    private val adapter get() = binding.viewPager.adapter as FragmentTabAdapter

    /** The pages of the pager, in the tab bar's order (page i is tab i's; the map tab, last, has none). */
    private fun pages(): List<Fragment> =
        listOf(HomePage(), SearchPage(), ConsumePage(), CollectFragment(), PaidZoneFragment(), ITrialWebFragment(), SettingPage(), TVMainFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A custom factory is needed because MainViewModel takes a repository and preferences. It
        // is asked only for MainViewModel, which the cast checks.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                modelClass.cast(MainViewModel(RepositoryImp(), AppPreferences(this@MainActivity)))!!
        })[MainViewModel::class]
        lifecycle.addObserver(viewModel)
        lifecycleScope.launch { viewModel.initTracking() }

        // The adapter gets its own copy of the page list in tab order, and the tab and page
        // lookups below depend on that order.
        binding.viewPager.adapter = FragmentTabAdapter(supportFragmentManager).apply { fragments = ArrayList(pages()) }
        // every tab page keeps its view (the pages register for events and post work to their views)
        binding.viewPager.offscreenPageLimit = adapter.count
        binding.tabBar.tabGroup.setOnCheckedChangeListener(TabCheckListener(this))
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = viewModel.updateCurrentPosition(position)
        })
        refreshTabState()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = confirmExit()
        })
        // The XML defaults apply until the first fetch, which the timer starts in onStart.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // Registers for the home pages' open requests, and onDestroy unregisters. The link that
        // follows is taken from the intent extra first, so the tracker's splash link is read and
        // cleared only when that extra is absent.
        EventBus.getDefault().register(this)
        (intent.getStringExtra(EXTRA_IN_APP_LINK) ?: splashLink())?.let { url ->
            lifecycleScope.launch { viewModel.getInAppLink(url, NetConfig.APP_ID, this@MainActivity) }
        }
    }

    /** The deep link the splash was opened with (it leaves it in the tracker), taken once. */
    private fun splashLink() = TrackingManager.instance.deepLink?.url?.takeIf { it.isNotEmpty() }.also { TrackingManager.instance.deepLink = null }

    override fun onDestroy() {
        // Unregistering before super means no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** The home tab's pages ask for the search tab (with a keyword), the e-magazines, iTrial and the consume tab. */
    @Subscribe
    fun onOpenSearchPage(event: NmgMessageEvent.OpenSearchPage) = search(event.keyword)

    @Subscribe
    fun onOpenMagazinePage(event: NmgMessageEvent.OpenMagazinePage) = openEmag()

    @Subscribe
    fun onOpenITrialPage(event: NmgMessageEvent.OpenITrialPage) = openItrial()

    @Subscribe
    fun onOpenConsumePage(event: NmgMessageEvent.OpenConsumePage) = openKissdir()

    override fun onStart() {
        super.onStart()
        // A daemon Timer runs the task at once and then every REMOTE_CONFIG_PERIOD. A new Timer is
        // made on each start because a cancelled Timer cannot schedule again.
        timer = Timer(true).apply { schedule(MainActivityTimerTask(this@MainActivity), 0, REMOTE_CONFIG_PERIOD) }
    }

    override fun onStop() {
        // Cancelling stops future runs but not a run already under way, which the state check in
        // fetchRemoteConfig covers.
        timer?.cancel()
        super.onStop()
    }

    /** Fetches and activates the remote config while the screen is started; RemoteConfigListener logs its flags. */
    fun fetchRemoteConfig() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        // The listener is tied to this activity, so the Tasks API drops it when the activity
        // stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, RemoteConfigListener(remoteConfig, this))
    }

    /** Shows the checked tab in the brand colour and the others in grey. */
    fun refreshTabState() {
        val group = binding.tabBar.tabGroup
        for (i in 0 until group.childCount) {
            // Every child of the tab group must be a RadioButton, or this cast fails.
            val tab = group.getChildAt(i) as RadioButton
            tab.setTextColor(ContextCompat.getColor(this, if (tab.isChecked) R.color.brand_primary else R.color.tab_inactive))
        }
    }

    /**
     * The cancel button uses DialogDismissListener with action 0, which returns at once, so only
     * AlertDialog's own dismissal closes the prompt.
     */
    private fun confirmExit() {
        AlertDialog.Builder(this)
            .setMessage(R.string.exit_message)
            .setPositiveButton(R.string.exit_confirm, DialogClickListener(this, 2))
            .setNegativeButton(R.string.exit_cancel, DialogDismissListener(0))
            .show()
    }

    /** Hands a result (the photo picker's, the crop screen's) to the pages, which started it through this screen. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached page receives every result, so each page must filter by its own request
        // code; pages not yet added are skipped.
        for (page in adapter.fragments) if ((page as Fragment).isAdded) page.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns the first page of type T, or null if there is none; each page type appears only once
     * in pages().
     */
    private inline fun <reified T : Fragment> page(): T? = adapter.fragments.firstOrNull { it is T } as T?

    /** Checks the tab (its listener switches the page) and shows [page] when it is given. */
    private fun openTab(tabId: Int, page: Fragment?) {
        // RadioGroup.check does nothing when the tab is already checked, so its listener runs only
        // on a change. The page switch below then shows the page the caller gave.
        binding.tabBar.tabGroup.check(tabId)
        // Jumps without animation. indexOf finds the page because it was taken from this same
        // list.
        page?.let { binding.viewPager.setCurrentItem(adapter.fragments.indexOf(it), false) }
        refreshTabState()
    }

    private fun openItrialPage(path: String) {
        val page = page<ITrialWebFragment>()
        // The path is handed over before the tab switches, so the page already holds it when it is
        // shown; openItrial passes an empty path.
        page?.open(path)
        openTab(R.id.rbITrial, page)
    }

    override fun search(keyword: String) {
        val page = page<SearchPage>()
        page?.search(keyword)
        openTab(R.id.rbSearch, page)
    }

    /**
     * The id is sent as a string under detail_share_id, so 42 is sent as "42".
     */
    override fun openPost(id: Int, source: String?) =
        startActivity(Intent(this, NewsDetailActivity::class.java).putExtra("detail_share_id", id.toString()))

    override fun openMaps(params: NMGInAppLinkParams) {
        startActivity(Intent(this, MapSearchActivity::class.java).putExtra("InAppLink", params))
    }

    override fun openIab(url: String) = WebViewActivity.open(this, url)

    override fun openSubscription() = startActivity(Intent(this, SubscriptionActivity::class.java))

    override fun openItrial() = openItrialPage("")

    override fun openEmag() = startActivity(Intent(this, MagazinePageActivity::class.java))

    /** A tag's articles are those its name finds. */
    override fun openTag(id: String, name: String) = search(name)

    /** The consumer directory is the consume tab's guide. */
    override fun openKissdir() = openTab(R.id.rbConsume, null)

    /**
     * Each slug becomes a path under its section, so an event slug abc opens events/abc.
     */
    override fun openItrialEvent(slug: String) = openItrialPage("events/$slug")

    override fun openItrialProduct(slug: String) = openItrialPage("products/$slug")

    override fun openItrialReview(slug: String) = openItrialPage("reviews/$slug")

    override fun openItrialReward(slug: String) = openItrialPage("rewards/$slug")

    companion object {
        const val DEFAULT_FLAGS = 0

        /** The in-app link (a url) the screen opens when started. */
        const val EXTRA_IN_APP_LINK = "in_app_link"
        // 60 × 60 × 1000 = 3,600,000 ms, which is one hour between fetches.
        private const val REMOTE_CONFIG_PERIOD = 60 * 60 * 1000L
    }
}
