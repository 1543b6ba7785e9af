/*
 * Wraps an article id, title and LatLng as a ClusterItem for the android-maps-utils clusterer,
 * which reads position and title; snippet and z-index are always null.
 */
package com.tormevia.nmg.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/** An article's marker on the map search screen. */
data class NMGClusterItem(val articleId: Int, private val title: String, private val latLng: LatLng) : ClusterItem {
    override fun getPosition() = latLng

    override fun getTitle() = title

    override fun getSnippet(): String? = null

    override fun getZIndex(): Float? = null
}
