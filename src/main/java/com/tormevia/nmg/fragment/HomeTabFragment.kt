/*
 * Shows a category's articles as a paged list of titles. HomeTabFragment sets the view model's
 * category from its arguments and hands the list to showPages. showPages binds an ArticleAdapter
 * to the view model's articles and asks for another page of PAGE_SIZE whenever the list can no
 * longer scroll down. The adapter only renders; all paging state lives in the PagingViewModel.
 */
package com.tormevia.nmg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.listener.home.HomeActionListener
import com.tormevia.nmg.model.NewsData
import com.tormevia.nmg.viewmodel.NewsViewModel
import com.tormevia.nmg.viewmodel.PagingViewModel
import hk.nmplus.mobileapp.R

/**
 * A home tab page: the articles of the category in its arguments (category_id), page by page. A tap
 * on an article asks the home tab (its parent, a HomeActionListener) to open it.
 */
class HomeTabFragment : Fragment() {
    private val viewModel by lazy { ViewModelProvider(this)[NewsViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must be set before showPages, whose first load uses the category. getInt gives 0
        // when the argument is absent.
        viewModel.categoryId = requireArguments().getInt("category_id").toString()
        view.findViewById<RecyclerView>(R.id.articleList).showPages(viewLifecycleOwner, viewModel) {
            (parentFragment as? HomeActionListener)?.openNewsDetail(it.id)
        }
    }
}

/**
 * Lists [viewModel]'s articles by title, loading its next page (of the backend's [filter]) whenever
 * the list's end shows; a tap hands the article to [onClick]. A failed load leaves the list as it is.
 */
fun RecyclerView.showPages(owner: LifecycleOwner, viewModel: PagingViewModel, filter: Int = 0, onClick: (NewsData) -> Unit) {
    val titles = ArticleAdapter(onClick)
    layoutManager = LinearLayoutManager(context)
    adapter = titles
    // Each emission replaces the adapter's whole list and redraws every row.
    viewModel.articles.observe(owner) { titles.articles = it; titles.notifyDataSetChanged() }
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) {
            // This fires on every scroll callback while the end is showing, not once per arrival,
            // so loadNextPage can be asked several times in a row.
            if (!list.canScrollVertically(1)) viewModel.loadNextPage(PAGE_SIZE, filter)
        }
    })
    // This runs only the first time: after the view is re-created the view model still holds its
    // articles, so no page is fetched again.
    if (viewModel.articles.value == null) viewModel.loadNextPage(PAGE_SIZE, filter)
}

private const val PAGE_SIZE = 20

private class ArticleAdapter(private val onClick: (NewsData) -> Unit) : RecyclerView.Adapter<ArticleAdapter.Holder>() {
    var articles = emptyList<NewsData>()

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // This is 16dp converted to pixels; at density 2.0 it is 32 px on every side.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        return Holder(TextView(parent.context).apply {
            textSize = 18f
            setPadding(padding, padding, padding, padding)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val article = articles[position]
        holder.title.text = article.title
        // The listener is set on every bind, because holders are reused for other positions.
        holder.title.setOnClickListener { onClick(article) }
    }

    override fun getItemCount() = articles.size
}
