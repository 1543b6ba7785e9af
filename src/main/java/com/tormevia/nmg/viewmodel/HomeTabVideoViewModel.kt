/*
 * Fetches the playlist wrapper from the repository, saves a non-empty playlist to PlayListStore,
 * then publishes the featured video through data.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.model.VideoData
import com.tormevia.nmg.net.RepositoryImp
import core.app.common.util.PlayListStore
import androidx.lifecycle.MutableLiveData

class HomeTabVideoViewModel : BaseViewModel() {

    val data by lazy { MutableLiveData<VideoData>() }

    val repository = RepositoryImp()

    suspend fun loadData() {
        val wrapper = repository.getPlayList()
        wrapper.run {
            playlist?.takeIf { it.isNotEmpty() }?.apply { PlayListStore.save(this) }
            // A missing featured video throws, even when the playlist has already been saved.
            featured_video?.run { data.postValue(this) }
                ?: throw RuntimeException("no video found")
        }
    }

}
