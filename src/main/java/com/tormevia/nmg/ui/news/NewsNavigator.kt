/*
 * Builds the intent for the article detail screen and starts it. The id travels as a string extra
 * under detail_share_id, and detail_from_push is false on this path.
 */
package com.tormevia.nmg.ui.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity

/** Opens articles. */
object NewsNavigator {
    /** Opens the article [id] of the category [categoryName]; [from] tells where it was tapped (0: an article page). */
    fun clickNews(context: Context, id: Int, categoryName: String, from: Int) {
        val intent = Intent(context, NewsDetailActivity::class.java)
            .putExtra("detail_share_id", "$id")
            .putExtra("detail_from_push", false)
            .putExtra("category_name", categoryName)
            .putExtra("from", from)
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity starts it in its own task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
