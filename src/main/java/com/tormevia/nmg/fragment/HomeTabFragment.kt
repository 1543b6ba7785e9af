package com.tormevia.nmg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.listener.home.HomeActionListener
import com.tormevia.nmg.model.NewsData
import com.tormevia.nmg.model.ResponseData
import com.tormevia.nmg.viewmodel.NewsViewModel
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.launch

/**
 * A home tab page: the first page of articles of the category in its arguments (category_id). A tap
 * on an article asks the home tab (its parent, a HomeActionListener) to open it.
 */
class HomeTabFragment : Fragment() {
    private val viewModel by lazy { ViewModelProvider(this)[NewsViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.articleList)
        list.layoutManager = LinearLayoutManager(requireContext())
        viewModel.categoryId = requireArguments().getInt("category_id").toString()
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed load leaves the page empty.
            val page = runCatching { viewModel.loadArticles(1, PAGE_SIZE, "", 0, 0, 0, "", "") }.getOrNull()
            @Suppress("UNCHECKED_CAST")
            val articles = (page as? ResponseData<List<NewsData>>)?.data.orEmpty()
            list.adapter = ArticleAdapter(articles) { (parentFragment as? HomeActionListener)?.openNewsDetail(it.id) }
        }
    }

    private class ArticleAdapter(private val articles: List<NewsData>, private val onClick: (NewsData) -> Unit) :
        RecyclerView.Adapter<ArticleAdapter.Holder>() {
        class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            return Holder(TextView(parent.context).apply {
                textSize = 18f
                setPadding(padding, padding, padding, padding)
            })
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val article = articles[position]
            holder.title.text = article.title
            holder.title.setOnClickListener { onClick(article) }
        }

        override fun getItemCount() = articles.size
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
