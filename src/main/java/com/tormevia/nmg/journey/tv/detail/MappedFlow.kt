/*
 * Adapts an untyped flow to Flow<Any?> by kind: kind 6 collects the upstream through
 * UnitEmitCollector into the given collector, and any other kind throws when collected.
 */
package com.tormevia.nmg.journey.tv.detail

import com.tormevia.nmg.viewmodel.UnitEmitCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps a flow by kind: 6 turns each value into Unit. */
@Suppress("UNCHECKED_CAST")
class MappedFlow(private val upstream: Flow<*>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = when (kind) {
        6 -> (upstream as Flow<Unit?>).collect(UnitEmitCollector(collector as FlowCollector<Unit>))
        else -> throw IllegalArgumentException("kind $kind")
    }
}
