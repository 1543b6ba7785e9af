package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.t0_2;

import com.tormevia.nmg.net.RepositoryImp;

public final class NotificationViewModel extends BaseViewModel {
    public final wg.a_2 repository;
    public final RepositoryImp repositoryImp;
    public final t0_2 unreadState;

    public NotificationViewModel(wg.a_2 notificationApi) {
        super(0);
        this.repository = notificationApi;
        this.repositoryImp = new RepositoryImp();
        this.unreadState = new t0_2();
    }

    /**
     * Launches on this view model's scope with the shared dispatcher. Only exceptions thrown while
     * launching are caught and printed; failures inside the coroutine are not handled here.
     */
    public final void setUnreadState(String newValue) {
        try {
            kotlinx.coroutines.a0_2.A(androidx.lifecycle.q_2.m(this), DispatcherProvider.dispatcher(), null, new NotificationViewModel$setUnreadState$1(this, newValue, false, null), 2);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
