/*
 * Draws the map search articles through the map clustering library's default renderer, with one
 * switch that can turn grouping off.
 */
package com.tormevia.nmg.activity

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.tormevia.nmg.model.NMGClusterItem

/** Draws the map search screen's articles; with clustering off, every article has its own marker. */
class NMGClusterRenderer(
    context: Context,
    @Suppress("UNUSED_PARAMETER") activity: MapSearchActivity,
    map: GoogleMap,
    clusterManager: ClusterManager<NMGClusterItem>
) : DefaultClusterRenderer<NMGClusterItem>(context, map, clusterManager) {
    /**
     * Read each time a cluster is judged, so turning it off makes later renders draw every article
     * as its own marker.
     */
    var clusteringEnabled = true

    /**
     * Both conditions must hold: with clustering on, the library's default rule still decides
     * whether a group becomes a cluster.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<NMGClusterItem>) =
        clusteringEnabled && super.shouldRenderAsCluster(cluster)
}
