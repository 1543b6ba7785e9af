/*
 * A Flow that wraps an upstream f2_2. On each collect it wraps the caller's collector in one of
 * four collector classes, picked by the id fixed at construction. The wrapper goes to
 * upstream.collect together with the caller's own continuation, so suspension passes straight
 * through. A fresh wrapper is built per collect call, so each collection gets its own wrapper
 * instance. The id therefore decides the wrapper for every collection of this object.
 */
package com.tormevia.nmg.viewmodel;

import com.tormevia.nmg.viewmodel.homepage.HomePageCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.f2_2;

// Collects the upstream flow through the collector chosen by id.
public final class DelegatingFlow implements kotlinx.coroutines.flow.Flow {
    /**
     * Picks the wrapper: 0 gives TransformingCollector, 1 SpecialCollector3, 2 SpecialCollector4,
     * and any other value HomePageCollector.
     */
    public final int id;
    public final f2_2 upstream;

    public DelegatingFlow(f2_2 upstream, int id) {
        this.id = id;
        this.upstream = upstream;
    }

    /**
     * Returns COROUTINE_SUSPENDED while the upstream is suspended, otherwise kotlin.Unit.INSTANCE,
     * whichever wrapper was used.
     */
    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        switch (this.id) {
            case 0: {
                TransformingCollector transformingCollector = new TransformingCollector(collector);
                Object result = this.upstream.collect(transformingCollector, continuation);
                // COROUTINE_SUSPENDED must pass straight up so the caller suspends too. Any other
                // result means collection finished, and kotlin.Unit.INSTANCE is returned instead.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            }
            case 1: {
                SpecialCollector3 specialCollector3 = new SpecialCollector3(collector);
                Object result = this.upstream.collect(specialCollector3, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            }
            case 2: {
                SpecialCollector4 specialCollector4 = new SpecialCollector4(collector);
                Object result = this.upstream.collect(specialCollector4, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            }
            // Any id outside 0 to 2, negatives included, lands here.
            default: {
                HomePageCollector homePageCollector = new HomePageCollector(collector);
                Object result = this.upstream.collect(homePageCollector, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            }
        }
    }
}
