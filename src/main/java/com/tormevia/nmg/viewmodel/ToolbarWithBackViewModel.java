package com.tormevia.nmg.viewmodel;

import com.tormevia.nmg.utils.BackButtonListener;

import kotlinx.coroutines.flow.j2_2;

public class ToolbarWithBackViewModel extends BaseViewModel implements ToolbarViewModelOwner {
    public final BackButtonListener backButtonListener;
    public final j2_2 backEvents;

    /**
     * backButtonListener may be null when the no-argument constructor is used.
     */
    public ToolbarWithBackViewModel(BackButtonListener backButtonListener) {
        super(0);
        this.backButtonListener = backButtonListener;
        this.backEvents = kotlinx.coroutines.flow.i_2.b(0, 0, null, 7);
    }

    public final void didClickBackButton() {
        // Each click launches a separate coroutine on this view model's scope with the shared
        // dispatcher.
        kotlinx.coroutines.a0_2.A(androidx.lifecycle.q_2.m(this), DispatcherProvider.dispatcher(), null, new ToolbarWithBack$ViewModel$didClickBackButton$1(this, null), 2);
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
