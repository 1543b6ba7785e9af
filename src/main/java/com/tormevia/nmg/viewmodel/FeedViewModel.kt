/*
 * Supplies paged video data to the paging base class: each page load asks the repository for
 * videos using only the page and limit arguments.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.net.RepositoryImp

class FeedViewModel : PagingViewModel() {

    val repository: RepositoryImp = RepositoryImp()

    override suspend fun loadArticles(
        page: Int,
        limit: Int,
        language: String,
        contentType: Int,
        categoryId: Int,
        channelId: Int,
        feedType: String,
        orderBy: String
    ): Any? {
        return repository.getVideos(page, limit)
    }
}
