/*
 * Declares the destinations an in-app link can lead to, one method per kind: a keyword search, an
 * article by id, the map with its params, a URL in the in-app browser, a tag, or an item by slug.
 * Each implementer handles every one.
 */
package com.tormevia.nmg.activity

import com.tormevia.nmg.model.NMGInAppLinkParams

/** Where an in-app link can lead; the main screen opens the matching tab or screen. */
interface NavigateInterface {
    fun search(keyword: String)
    fun openPost(id: Int, source: String?)
    fun openMaps(params: NMGInAppLinkParams)
    fun openIab(url: String)
    fun openSubscription()
    fun openItrial()
    fun openEmag()
    fun openTag(id: String, name: String)
    fun openKissdir()
    fun openItrialEvent(slug: String)
    fun openItrialProduct(slug: String)
    fun openItrialReview(slug: String)
    fun openItrialReward(slug: String)
}
