/*
 * Filters an upstream flow by kind. Kind 1 drops Idle and Loading. When the upstream is
 * AppRegistry.statusFlow, a collector that arrives after the ad has settled gets that state at
 * once. Other kinds throw only when collected.
 */
package com.tormevia.nmg.utils.interfaces

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Filters a flow by kind: 1 passes only the app-open ad's settled statuses (loaded or failed). */
class FlowAdapter(private val kind: Int, private val upstream: Flow<*>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = when (kind) {
        1 -> upstream.collect { if (it is AppRegistry.AdStatus && it.settled) collector.emit(it) }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
