/*
 * Adapts a Unit collector to nullable input, forwarding Unit for every value, including null.
 */
package com.tormevia.nmg.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class NotNullUnitCollector(private val upstream: FlowCollector<Unit>) : FlowCollector<Unit?> {
        override suspend fun emit(value: Unit?) {
            upstream.emit(Unit)
        }
    }
