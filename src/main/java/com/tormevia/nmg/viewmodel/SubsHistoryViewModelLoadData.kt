/*
 * Loads one page of subscription history and pairs each entry with its product from productMap. On
 * the first page, when the user has a valid subscription, it puts an extra copy of the first entry
 * at the top. Page 0 replaces productList, and later pages append to it.
 */
package com.tormevia.nmg.viewmodel

import android.util.Log
import com.tormevia.nmg.model.ResponseData
import com.tormevia.nmg.model.subscrpition.History
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun SubsHistoryViewModel.loadData(page: Int) {
    Log.d("SubsHistoryViewModel", "load data page: $page size: 10")
    var response: ResponseData<List<History>>
    try {
        // Passes page * 10, so page 2 requests 20. On failure both loading flags are cleared and
        // productList is left unchanged.
        response = repository.getSubscriptionHistory(page * 10)
    } catch (e: Exception) {
        isLoading.setValue(false)
        loadingState.setValue(false)
        return
    }

    val items = response.data ?: emptyList()
    val ids = items.map { it.product_id }
    // Only product ids missing from productMap need loading. An entry whose product stays absent
    // gets a null product.
    val toLoadIDs = ids.filter { !productMap.containsKey(it) }

    //拉取产品列表
    var toAdd = mutableListOf<SubsHistoryViewModel.SubscriptionItem>()
    if (toLoadIDs.isNotEmpty()) {
        try {

            suspendCoroutine<Unit> { continuation ->
                continuation.resume(Unit)
            }

            Log.d("SubsHistoryViewModel", "load product finish")

        } catch (e: Exception) {
            Log.e("SubsHistoryViewModel", "loadProductList $e")
            isLoading.setValue(false)
            loadingState.setValue(false)
            if (page == 0) {
                productList.setValue(emptyList())
            }
            return
        }
    }

    //填充数据
    for (data in items) {
        toAdd.add(SubsHistoryViewModel.SubscriptionItem(data, productMap[data.product_id], false))
    }

    if (page == 0 && toAdd.size > 0) {
        try {
            val subscription = repository.getUserInfo("0", null)

            if (subscription.has_valid_subscription)
                // The flag true marks this prepended copy of items[0]. A failed user lookup only
                // logs and keeps the list without it.
                toAdd.add(0, SubsHistoryViewModel.SubscriptionItem(items[0], productMap[items[0].product_id], true))
        } catch (e: Exception) {
            Log.e("SubsHistoryViewModel", e.toString())
        }
    }

    if (page == 0) {
        productList.setValue(toAdd)
    } else {
        val oldVal = productList.getValue() ?: emptyList()
        val mutFirst = ArrayList<SubsHistoryViewModel.SubscriptionItem>(oldVal)
        mutFirst.addAll(toAdd)
        productList.setValue(mutFirst)
    }

    loadingState.setValue(false)
    // A full page of 10 items means another page may exist. Fewer items means the end.
    hasMore.setValue(items.size >= 10)
    isLoading.setValue(false)
    nextPage = page + 1
}
