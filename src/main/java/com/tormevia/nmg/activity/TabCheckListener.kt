/*
 * Maps each tab-bar radio button to a page of the main view pager by finding the first adapter
 * fragment of the matching type, then vibrates briefly and switches pages without animation. Some
 * tabs first post EventBus events or notify view models. The map search button is not a page: it
 * restores the previous tab and opens a separate screen. lastPageIndex, held by the activity,
 * carries the last real page between calls.
 */
package com.tormevia.nmg.activity

import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.widget.RadioGroup

import com.tormevia.nmg.fragment.CollectFragment
import com.tormevia.nmg.fragment.ConsumeGuideFragment
import com.tormevia.nmg.fragment.HomeFragment
import com.tormevia.nmg.fragment.HomeTabFragment
import com.tormevia.nmg.fragment.ITrialFragment
import com.tormevia.nmg.fragment.ITrialWebFragment
import com.tormevia.nmg.fragment.PaidZoneFragment
import com.tormevia.nmg.fragment.SearchPage
import com.tormevia.nmg.fragment.SettingFragment
import com.tormevia.nmg.journey.tv.main.TVMainFragment
import com.tormevia.nmg.model.NmgMessageEvent

import hk.nmplus.mobileapp.R

import org.greenrobot.eventbus.EventBus

class TabCheckListener(private val activity: MainActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        activity.apply {
            // The adapter's fragments list gives the page order that the indexes below refer to.
            val fragmentTabAdapter = requireBinding().viewPager.adapter as FragmentTabAdapter
            val currentPageAdapter = fragmentTabAdapter.fragments

            // Stays 0 when checkedId matches no branch, so an unknown id shows the first page.
            var pageIndex = 0
            // This is read before switching, for the itrial reset below.
            val currentPage = requireBinding().viewPager.currentItem
            when (checkedId) {
                R.id.rbSearch -> {
                    EventBus.getDefault()
                        .post(NmgMessageEvent.refreshSearchData())
                    pageIndex = currentPageAdapter.indexOfFirst { it is SearchPage }
                }
                R.id.rbConsume -> {
                    if (requireBinding().tabBar.consumeButton.isChecked) {
                        EventBus.getDefault().post(NmgMessageEvent.ConsumeGuideReload())
                    }
                    pageIndex = currentPageAdapter.indexOfFirst { it is ConsumeGuideFragment }
                }

                R.id.rbCollect -> {
                    pageIndex = currentPageAdapter.indexOfFirst { it is CollectFragment }
                }
                R.id.rbHome -> {
                    pageIndex = currentPageAdapter.indexOfFirst { it is HomeFragment || it is HomeTabFragment }
                }

                R.id.rbPaidZone -> {
                    pageIndex = currentPageAdapter.indexOfFirst { it is PaidZoneFragment }
                }
                R.id.rbITrial ->{
                    pageIndex = currentPageAdapter.indexOfFirst { it is ITrialWebFragment || it is ITrialFragment }
                }
                R.id.rbSetting -> {
                    pageIndex = currentPageAdapter.indexOfFirst { it is SettingFragment }
                }
                R.id.rbVideo -> {
                    viewModel.onVideoButtonClick()
                    tvMainViewModel.value.onTabSelected()
                    pageIndex = currentPageAdapter.indexOfFirst { it is TVMainFragment }
                }
                R.id.rbMapSearch -> {
                    // Map search opens its own screen instead of a page
                    pageIndex = 999
                }

            }
            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(20L)
            if (pageIndex != 999) {
                // The iTrial web page is reset only when it is left for a different page, so
                // selecting it again keeps its state.
                if (currentPageAdapter[currentPage] is ITrialWebFragment && pageIndex != currentPage) {
                    EventBus.getDefault().post(NmgMessageEvent.ITrialPageReset())
                }
                requireBinding().viewPager.setCurrentItem(pageIndex, false)
                refreshTabState()
                // Holds the page now shown, which the map button leaves the tab bar on.
                lastPageIndex = pageIndex
            } else {
                // The pager goes back to the last page, and the tab whose child position equals
                // that index is checked again. For example, lastPageIndex 2 checks the third
                // child, so the tab order must match the page order. The check calls this listener
                // again for that tab, which then takes the normal branch.
                requireBinding().viewPager.setCurrentItem(lastPageIndex, false)
                requireBinding().tabBar.tabGroup.check(group.getChildAt(lastPageIndex).id)
                // The screen is started after the tab bar is restored, so returning from it shows
                // the previous tab.
                startActivity(Intent(this, MapSearchActivity::class.java))
            }
        }
    }
}
