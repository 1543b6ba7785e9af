/*
 * A Flow over a MutableStateFlow. On each collect it wraps the caller's collector in a wrapper
 * picked by the id fixed at construction, then collects the state flow into that wrapper with the
 * caller's continuation. Ids 0, 1 and 2 pick StateMappingCollector, DigitalCoverCollector and
 * VerificationCodeCollector; any other id picks VerificationCodeStateCollector. A fresh wrapper is
 * built for each collect call.
 */
package com.tormevia.nmg.viewmodel;

import com.tormevia.nmg.viewmodel.digitalcover.DigitalCoverCollector;
import com.tormevia.nmg.viewmodel.emailinputverificationcode.VerificationCodeCollector;
import com.tormevia.nmg.viewmodel.emailinputverificationcode.VerificationCodeStateCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.MutableStateFlow;

// Collects the upstream state flow through the collector chosen by id.
public final class ViewModelFlowCollector implements kotlinx.coroutines.flow.Flow {
    /**
     * Picks the wrapper: 0 StateMappingCollector, 1 DigitalCoverCollector, 2
     * VerificationCodeCollector, anything else VerificationCodeStateCollector.
     */
    public final int id;
    /**
     * A StateFlow's collect does not complete normally, so collection through this object ends
     * only by cancellation or by an exception thrown from the wrapper.
     */
    public final MutableStateFlow upstream;

    public ViewModelFlowCollector(MutableStateFlow upstream, int id) {
        this.id = id;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        switch (this.id) {
            case 0: {
                StateMappingCollector stateMappingCollector = new StateMappingCollector(collector);
                Object result = this.upstream.collect(stateMappingCollector, continuation);
                // A suspended upstream must return COROUTINE_SUSPENDED unchanged. A completed
                // collection returns kotlin.Unit.INSTANCE instead of the upstream's own result.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            }
            case 1: {
                DigitalCoverCollector digitalCoverCollector = new DigitalCoverCollector(collector);
                Object result = this.upstream.collect(digitalCoverCollector, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            }
            case 2: {
                VerificationCodeCollector verificationCodeCollector = new VerificationCodeCollector(collector);
                Object result = this.upstream.collect(verificationCodeCollector, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            }
            // Any id outside 0 to 2, negatives included, lands here.
            default: {
                VerificationCodeStateCollector verificationCodeStateCollector = new VerificationCodeStateCollector(collector);
                Object result = this.upstream.collect(verificationCodeStateCollector, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            }
        }
    }
}
