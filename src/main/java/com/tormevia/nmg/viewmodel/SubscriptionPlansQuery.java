/*
 * Packages the plan query so Java code can hand it to a coroutine builder. invoke returns
 * loadPlans' result with the given continuation, and that result may be the suspension marker.
 */
package com.tormevia.nmg.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The coroutine of SubscriptionViewModel.querySku. */
public final class SubscriptionPlansQuery implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final SubscriptionViewModel viewModel;
    public SubscriptionPlansQuery(SubscriptionViewModel viewModel, Continuation<?> completion) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return SubscriptionPlansKt.loadPlans(viewModel, continuation);
    }
}
