package com.tormevia.nmg.viewmodel;

import com.tormevia.nmg.utils.BackButtonListener;

import kotlinx.coroutines.flow.MutableSharedFlow;

public class ToolbarWithBackViewModel extends BaseViewModel implements ToolbarViewModelOwner {
    public final BackButtonListener backButtonListener;
    public final MutableSharedFlow backEvents;

    /**
     * backButtonListener may be null when the no-argument constructor is used.
     */
    public ToolbarWithBackViewModel(BackButtonListener backButtonListener) {
        super(0);
        this.backButtonListener = backButtonListener;
        this.backEvents = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
    }

    public final void didClickBackButton() {
        // Each click launches a separate coroutine on this view model's scope with the shared
        // dispatcher.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), DispatcherProvider.dispatcher(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ToolbarWithBack$ViewModel$didClickBackButton$1(this, null));
    }

    public ToolbarWithBackViewModel() {
        this(null);
    }

    @Override
    public final ToolbarWithBackViewModel getViewModel() {
        // Returning this makes the view model its own ToolbarViewModelOwner.
        return this;
    }
}
