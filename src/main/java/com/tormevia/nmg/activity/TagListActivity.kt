/*
 * Shows a tag page: the name from the intent above a paged article list drawn by showPages with a
 * NewsViewModel, keyed by the id extra. Tapping an article opens it through NewsNavigator. The
 * start helpers write the extras this screen reads.
 */
package com.tormevia.nmg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tormevia.nmg.fragment.showPages
import com.tormevia.nmg.ui.news.NewsNavigator
import com.tormevia.nmg.viewmodel.NewsViewModel
import hk.nmplus.mobileapp.R

/** The page of a tag or bubble (extras id, name, type, from): its name, then its articles page by page; a tap opens one. */
class TagListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_list)
        // A missing name extra shows as empty text.
        val name = intent.getStringExtra("name").orEmpty()
        findViewById<TextView>(R.id.tagName).text = name
        val viewModel = ViewModelProvider(this)[NewsViewModel::class.java]
        // A missing id extra becomes 0, which showPages receives as it is.
        findViewById<RecyclerView>(R.id.articleList).showPages(this, viewModel, intent.getIntExtra("id", 0)) {
            NewsNavigator.clickNews(this, it.id, "", 0)
        }
    }

    companion object {
        fun start(context: Context, id: Int, name: String, type: String?, from: String) {
            context.startActivity(
                Intent(context, TagListActivity::class.java)
                    .putExtra("id", id).putExtra("name", name).putExtra("type", type).putExtra("from", from)
            )
        }

        /**
         * Overload without a type, so the type extra is stored as null.
         */
        fun start(context: Context, id: Int, name: String, from: String) = start(context, id, name, null, from)
    }
}
