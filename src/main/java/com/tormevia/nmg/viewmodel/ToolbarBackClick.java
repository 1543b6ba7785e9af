/*
 * Holds the toolbar view model so that a back click can run as a coroutine launched from Java.
 * invoke calls the suspend didClickBackButton with the continuation it receives and returns its
 * result, which may be the suspension marker.
 */
package com.tormevia.nmg.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The coroutine of ToolbarWithBackViewModel.didClickBackButton: the suspend extension of ToolbarWithBackDidClickBackButton.kt. */
public final class ToolbarBackClick implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final ToolbarWithBackViewModel viewModel;
    public ToolbarBackClick(ToolbarWithBackViewModel viewModel, Continuation<?> completion) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ToolbarWithBackDidClickBackButtonKt.didClickBackButton(viewModel, continuation);
    }
}
