/*
 * Bridges SubsHistoryViewModel's page load into a Function2 that coroutine builders accept from
 * Java. It captures the page and the view model, and invoke hands both, with the continuation, to
 * the suspend loadData, returning its result unchanged.
 */
package com.tormevia.nmg.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The coroutine of SubsHistoryViewModel.loadData: the suspend loadData of SubsHistoryViewModelLoadData.kt. */
public final class SubsHistoryLoad implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final int page;
    private final SubsHistoryViewModel viewModel;
    public SubsHistoryLoad(int page, SubsHistoryViewModel viewModel, Continuation<?> completion) {
        this.page = page;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return SubsHistoryViewModelLoadDataKt.loadData(viewModel, page, continuation);
    }
}
