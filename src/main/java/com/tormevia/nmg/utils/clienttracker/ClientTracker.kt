/*
 * ClientTrackerImpl puts each tracking entry on one SharedFlow held in its companion, so every
 * instance feeds the same events stream.
 */
package com.tormevia.nmg.utils.clienttracker

import com.tormevia.nmg.model.ClientTrackingData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

interface ClientTracker {
    fun track(data: ClientTrackingData)
}

/** Publishes each entry on [events], the stream the repository's trackingEvents hands out. */
class ClientTrackerImpl : ClientTracker {
    override fun track(data: ClientTrackingData) {
        sink.tryEmit(data)
    }

    companion object {
        /**
         * The flow has no replay, so entries emitted while nobody collects are dropped. Once a
         * slow collector leaves 64 entries waiting, tryEmit returns false and the entry is lost;
         * track does not check the result.
         */
        private val sink = MutableSharedFlow<ClientTrackingData>(extraBufferCapacity = 64)
        val events: SharedFlow<ClientTrackingData> = sink
    }
}
