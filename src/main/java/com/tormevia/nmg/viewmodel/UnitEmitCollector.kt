package com.tormevia.nmg.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards Unit for every emission, null included, so upstream sees one Unit per value.
 */
class UnitEmitCollector(private val upstream: FlowCollector<Unit>) : FlowCollector<Unit?> {
        override suspend fun emit(value: Unit?) {
            upstream.emit(Unit)
        }
    }
