/*
 * Keeps search screen state in LiveData: hot keywords and hot articles load once, on first access
 * and after a half-second delay, while suggestions load per keyword and results page forward by a
 * running offset. Each load runs inside launch and stores its repository result in the matching
 * LiveData.
 */
package com.tormevia.nmg.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormevia.nmg.model.HotArticle
import com.tormevia.nmg.model.HotKeyword
import com.tormevia.nmg.model.MixtureData
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.TrackingManager
import kotlinx.coroutines.delay

class SearchViewModel : BaseViewModel() {

    private val repository = RepositoryImp()

    val suggestions = MutableLiveData<List<HotKeyword>>()
    val searchResults = MutableLiveData<List<MixtureData>>()
    /**
     * Grows by each page's size and is never reset, so any later search, even for a new keyword,
     * starts after the rows already fetched; pages of 10 then 8 leave it at 18.
     */
    private var resultOffset = 0
    var pageState = MutableLiveData<Int?>()


    val hotKeywordsLazy: Lazy< MutableLiveData<List<HotKeyword>> > = lazy {
        MutableLiveData<List<HotKeyword>>().also {
            launch {
                delay(500)
                val keywords = repository.getHotKeywords()
                // By the time this runs, the lazy initializer has returned, so this fills the same
                // holder observers already got.
                hotKeywordsLazy.value.value = keywords
            }
        }
    }
    val hotKeywords: LiveData<List<HotKeyword>>
        get() = hotKeywordsLazy.value

    val hotArticlesLazy: Lazy< MutableLiveData<List<HotArticle>> > = lazy {
        MutableLiveData<List<HotArticle>>().also {
            launch {
                delay(500)
                val articles = repository.getHotArticles()
                hotArticlesLazy.value.value = articles
            }
        }
    }

    fun loadSuggestions(keyword: String) = launch {
        val sug = repository.getSuggestions(keyword)
        suggestions.value = sug
    }

    fun searchArticles(keyword: String) = launch {
        val res = repository.searchArticles(keyword, resultOffset)
        // Replaces the shown list with this page alone instead of appending it.
        searchResults.value = res.data
        resultOffset += res.data.size
        TrackingManager.instance.logEvent(
            "search",
            Bundle().apply {
                putString("search_term", keyword)
                putString("search_term_length", keyword.length.toString())
            }
        )
    }
}
