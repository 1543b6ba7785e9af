/*
 * Wraps the magazine detail load in the Function2 shape of a suspend lambda with a CoroutineScope
 * receiver. Java code can then pass it to a coroutine builder, with the issue id captured.
 */
package com.tormevia.nmg.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The coroutine of MagazineDetailViewModel.loadDetail. */
public final class MagazineDetailLoad implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MagazineDetailViewModel viewModel;
    private final int id;
    public MagazineDetailLoad(MagazineDetailViewModel viewModel, int id, Continuation<?> completion) {
        this.viewModel = viewModel;
        this.id = id;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Returns loadMagazineDetail's result as it is, which may be the suspension marker; the
        // coroutine then resumes when the load finishes.
        return MagazineLoadsKt.loadMagazineDetail(viewModel, id, continuation);
    }
}
