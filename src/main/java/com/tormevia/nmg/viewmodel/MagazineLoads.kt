/*
 * Holds the bodies of the magazine list and detail loads. Each clears its flags in finally, so
 * spinners stop even when the request throws, and the exception still reaches the caller.
 */
package com.tormevia.nmg.viewmodel

import com.google.gson.Gson
import com.tormevia.nmg.model.magazine.MagazineDetail

/** The body of MagazineViewModel.startRefresh: the issues, then loading and refreshing end. */
suspend fun MagazineViewModel.refreshMagazines() {
    try {
        // A null list from the backend becomes an empty list.
        articlesLiveData.value = repository.getMagazineList() ?: emptyList<Any>()
    } finally {
        loadingLiveData.value = false
        refreshingLiveData.value = false
    }
}

/** The body of MagazineDetailViewModel.loadDetail: the issue [id] with its pages, then loading ends. */
suspend fun MagazineDetailViewModel.loadMagazineDetail(id: Int) {
    try {
        // A new Gson parses the backend's answer into MagazineDetail.
        detailLiveData.value = Gson().fromJson(repository.getMagazineDetail(id), MagazineDetail::class.java)
    } finally {
        loadingLiveData.value = false
    }
}
