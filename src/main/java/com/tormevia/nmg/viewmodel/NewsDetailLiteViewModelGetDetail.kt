/*
 * Loads one news detail, with a category filter when filterId is positive, then fetches the ids of
 * the following posts. Each id is passed to detailState.j, using the loaded detail where the id
 * matches. The function ends by passing LoadingState.Success to loadingState.j.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.model.NewsDetail
import com.tormevia.nmg.model.defaultWidgetsString

suspend fun NewsDetailLiteViewModel.getDetail(filterId: Int, detailId: String) {
    val data = if (filterId > 0) {
        repository.getDetailAddCate(filterId, detailId, defaultWidgetsString())
    } else {
        repository.getDetail(detailId, defaultWidgetsString()).newsDetailData
    }
    data.error?.let {
        // Error code 00505003 returns early, so neither detailState.j nor loadingState.j is
        // called. Other errors carry on.
        if(it.code == "00505003"){
            return
        }
    }

    data.member_exclusive
    val dataList: List<Int>
    if (filterId != 0) {
        val next_post_ids = repository.getNextPostIds(data.id.toString(), filterId)
        dataList = next_post_ids
        for (next_post_id in next_post_ids) {
            val temp = NewsDetail()
            temp.id = next_post_id
            // An id other than the loaded article gets a placeholder NewsDetail that holds only
            // the id. For example, ids [5, 7] with data.id 7 pass placeholder 5 and then data.
            if (data.id == null || data.id != next_post_id) {
                detailState.j(temp)
            } else {
                detailState.j(data)
            }
        }
    } else {
        val next_post_ids = repository.getNextPostIdsOnly(data.id.toString())
        dataList = next_post_ids
        for (next_post_id in next_post_ids) {
            val temp = NewsDetail()
            temp.id = next_post_id
            if (data.id == null || data.id != next_post_id) {
                detailState.j(temp)
            } else {
                detailState.j(data)
            }
        }
    }

    // publish the current article on its own when it is not among the next ids
    if (!dataList.contains(data.id)) {
        detailState.j(data)
    }

    loadingState.j(LoadingState.Success)
}
