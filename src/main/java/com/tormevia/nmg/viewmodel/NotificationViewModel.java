/*
 * Takes a wg.a_2 in its constructor and keeps its own RepositoryImp. It updates the unread state
 * by launching a coroutine in viewModelScope on DispatcherProvider's dispatcher.
 */
package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tormevia.nmg.net.RepositoryImp;

public final class NotificationViewModel extends BaseViewModel {
    public final wg.a_2 repository;
    public final RepositoryImp repositoryImp;
    public final MutableLiveData unreadState;

    public NotificationViewModel(wg.a_2 notificationApi) {
        super(0);
        this.repository = notificationApi;
        this.repositoryImp = new RepositoryImp();
        this.unreadState = new MutableLiveData();
    }

    public final void setUnreadState(String newValue) {
        // The try covers only starting the coroutine; an exception thrown later inside it is not
        // caught here, and one caught here is only printed.
        try {
            // false is passed as a fixed third argument, and mask 2 keeps the default start.
            kotlinx.coroutines.BuildersKt.launch$default(androidx.lifecycle.ViewModelKt.getViewModelScope(this), DispatcherProvider.dispatcher(), null, new NotificationViewModel$setUnreadState$1(this, newValue, false, null), 2);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
