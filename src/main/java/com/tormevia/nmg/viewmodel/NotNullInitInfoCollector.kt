/*
 * Adapts a collector of non-null InitInfo to take nullable values, passing each non-null value on
 * and dropping nulls.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.model.InitInfo
import kotlinx.coroutines.flow.FlowCollector

class NotNullInitInfoCollector(private val upstream: FlowCollector<InitInfo>) : FlowCollector<InitInfo?> {
        override suspend fun emit(value: InitInfo?) {
            value?.let { upstream.emit(it) }
        }
    }
