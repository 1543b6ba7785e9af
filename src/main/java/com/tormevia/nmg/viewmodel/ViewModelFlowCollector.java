package com.tormevia.nmg.viewmodel;

import com.tormevia.nmg.viewmodel.digitalcover.DigitalCoverCollector;
import com.tormevia.nmg.viewmodel.emailinputverificationcode.VerificationCodeCollector;
import com.tormevia.nmg.viewmodel.emailinputverificationcode.VerificationCodeStateCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.r2_2;

// Collects the upstream state flow through the collector chosen by id.
public final class ViewModelFlowCollector implements kotlinx.coroutines.flow.g {
    public final int id;
    public final r2_2 upstream;

    /**
     * The argument order is upstream first, then id, the same as DelegatingFlow.
     */
    public ViewModelFlowCollector(r2_2 upstream, int id) {
        this.id = id;
        this.upstream = upstream;
    }

    @Override
    public final Object a(kotlinx.coroutines.flow.h_2 collector, kotlin.coroutines.c_2 continuation) {
        // Id 0 maps to StateMappingCollector, 1 to DigitalCoverCollector, 2 to
        // VerificationCodeCollector. Any other id falls through to VerificationCodeStateCollector,
        // and none of them throws.
        switch (this.id) {
            case 0: {
                StateMappingCollector stateMappingCollector = new StateMappingCollector(collector);
                Object result = this.upstream.a(stateMappingCollector, continuation);
                // A suspended upstream must return COROUTINE_SUSPENDED unchanged. A completed
                // collection returns kotlin.m_2.a instead of the upstream's own result.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.m_2.a;
            }
            case 1: {
                DigitalCoverCollector digitalCoverCollector = new DigitalCoverCollector(collector);
                Object result = this.upstream.a(digitalCoverCollector, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.m_2.a;
            }
            case 2: {
                VerificationCodeCollector verificationCodeCollector = new VerificationCodeCollector(collector);
                Object result = this.upstream.a(verificationCodeCollector, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.m_2.a;
            }
            default: {
                VerificationCodeStateCollector verificationCodeStateCollector = new VerificationCodeStateCollector(collector);
                Object result = this.upstream.a(verificationCodeStateCollector, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.m_2.a;
            }
        }
    }
}
