/*
 * Drives the map search screen the way a user reaches it. openMap starts the backend and builds
 * the main screen, with an optional in-app link. It taps the Map tab only when there is no link,
 * then catches the activity the main screen starts, builds it and waits for the view model's
 * article list. Each test then acts on the thumbnail list, a cluster item or a link, and checks
 * the preview fragment's text, the pager position, the districts or the selected item. Every test
 * therefore depends on openMap's order of steps.
 */
package com.tormevia.nmg.activity

import android.content.Intent
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity
import com.tormevia.nmg.fragment.MapSearchArticlePreviewFragment
import com.tormevia.nmg.fragment.MapSearchThumbnailsFragment
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import hk.nmplus.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Map search, opened from the main screen's Map tab or by an in-app link: its articles, districts and sheet pages. */
@RunWith(RobolectricTestRunner::class)
class MapSearchActivityTest {
    private fun openMap(link: String? = null): MapSearchActivity {
        TestBackend.start()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val main = Robolectric.buildActivity(
            MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_IN_APP_LINK, link)
        ).setup().get()
        // The tab is tapped only without a link; with one, the link alone must lead the main
        // screen to start the map.
        if (link == null) main.requireBinding().tabBar.tabGroup.findViewById<RadioButton>(R.id.rbMapSearch).performClick()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the intent is kept in next the
        // first time one appears instead of being read again.
        awaitMain { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        val map = Robolectric.buildActivity(MapSearchActivity::class.java, next).setup().get()
        // Tests read vm state straight after, so they must not begin before the article list has
        // loaded.
        awaitMain { map.vm.articleList.value != null }
        return map
    }

    private fun preview(map: MapSearchActivity, title: String): TextView {
        var view: TextView? = null
        awaitMain {
            // The preview fragment is looked up again on each poll because the selection can
            // change which one is attached. Its view is expected to be a TextView holding the
            // title.
            view = map.supportFragmentManager.fragments.firstNotNullOfOrNull { it as? MapSearchArticlePreviewFragment }?.view as? TextView
            view?.text == title
        }
        return view!!
    }

    @Test
    fun pickingTheSecondRowShowsThatArticlesPreview() {
        val map = openMap()
        val list = map.supportFragmentManager.fragments.first { it is MapSearchThumbnailsFragment }.view as ListView
        // Position 1 is the second row, and the pager is then asserted to sit on that same index.
        list.performItemClick(null, 1, 1)
        preview(map, "Night market returns to the old pier")
        assertEquals(1, map.mPager.currentItem)
    }

    @Test
    fun tappingThePreviewOpensTheArticle() {
        val map = openMap()
        // Index 2 of the cluster items is expected to be the article titled below.
        map.onClusterItemClick(map.vm.clusterItems.value!![2])
        preview(map, "Ten noodle shops worth the queue").performClick()
        val detail = shadowOf(map).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, detail.component!!.className)
        // The article id reaches the detail screen as a string in the detail_share_id extra.
        assertEquals("201", detail.getStringExtra("detail_share_id"))
    }

    @Test
    fun theDistrictsLoadFromTheServer() {
        // The store is read after start(), so regionState is compared, element by element and in
        // order, with exactly what the server serves.
        assertEquals(TestBackend.run { start(); store("map_districts") }.asJsonArray.toList(), openMap().vm.regionState.value)
    }

    @Test
    fun mapsLinkSelectsItsArticleAndAnUnknownOneLeavesTheList() {
        // The link's last path segment is an article id; 104 is known, so it is selected and its
        // preview shows.
        preview(openMap("https://news.example.com/map/104"), "Night market returns to the old pier")
        val other = openMap("https://news.example.com/map/999")
        // An id the server does not know leaves nothing selected and the pager on its first page.
        assertNull(other.vm.selectedItem.value)
        assertEquals(0, other.mPager.currentItem)
    }
}
