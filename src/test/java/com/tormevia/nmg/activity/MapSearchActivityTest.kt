package com.tormevia.nmg.activity

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tormevia.nmg.AppTestRunner
import com.tormevia.nmg.fragment.MapSearchArticlePreviewFragment
import com.tormevia.nmg.model.NMGInAppLinkParams
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Map search, opened by an in-app link of the main screen: the map's articles from stubs/server, and a tapped one. */
@RunWith(AppTestRunner::class)
class MapSearchActivityTest {
    @Test
    fun mapsLinkOpensMapSearchWithTheMapsArticles() {
        TestBackend.start()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val main = Robolectric.buildActivity(
            MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_IN_APP_LINK, "https://news.example.com/map")
        ).setup().get()
        var next: Intent? = null
        awaitMain { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(MapSearchActivity::class.java.name, next!!.component!!.className)
        assertEquals(NMGInAppLinkParams(), next!!.getParcelableExtra<NMGInAppLinkParams>("InAppLink"))

        val map = Robolectric.buildActivity(MapSearchActivity::class.java, next).setup().get()
        awaitMain {
            map.supportFragmentManager.fragments.any { (it.view as? TextView)?.text?.contains("Night market returns") == true }
        }

        // the map is ready; tapping an article's marker shows the article in the sheet
        awaitMain { map.vm.refreshFlag.value == true }
        val item = map.vm.clusterItems.value!!.first { it.articleId == 104 }
        map.onClusterItemClick(item)
        awaitMain {
            map.supportFragmentManager.fragments.any { it is MapSearchArticlePreviewFragment && (it.view as? TextView)?.text == item.title }
        }
    }
}
