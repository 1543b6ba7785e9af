/*
 * Wraps the downstream collector in the collector that kind picks, and does so at collect time.
 */
package com.tormevia.nmg.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A flow through one of the NotNull collectors, chosen by kind: 2 turns each value into Unit, 6 drops null init infos. */
@Suppress("UNCHECKED_CAST")
class NotNullFlow(private val upstream: Flow<*>, private val kind: Int) : Flow<Any?> {
    /**
     * The kind is not checked at construction: NotNullFlow(flow, 3) is built without error, and
     * collecting it then throws IllegalArgumentException("kind 3").
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = when (kind) {
        2 -> (upstream as Flow<Unit?>).collect(NotNullUnitCollector(collector as FlowCollector<Unit>))
        6 -> (upstream as Flow<com.tormevia.nmg.model.InitInfo?>).collect(NotNullInitInfoCollector(collector))
        else -> throw IllegalArgumentException("kind $kind")
    }
}
