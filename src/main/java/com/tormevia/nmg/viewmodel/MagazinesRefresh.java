/*
 * Lets Java start the magazine list refresh. invoke hands the view model and the continuation to
 * refreshMagazines, so the refresh suspends inside the caller's coroutine.
 */
package com.tormevia.nmg.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The coroutine of MagazineViewModel.startRefresh. */
public final class MagazinesRefresh implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MagazineViewModel viewModel;
    public MagazinesRefresh(MagazineViewModel viewModel, Continuation<?> completion) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return MagazineLoadsKt.refreshMagazines(viewModel, continuation);
    }
}
