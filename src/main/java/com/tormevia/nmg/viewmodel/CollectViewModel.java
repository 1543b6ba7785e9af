/*
 * Exposes dataLiveData and a repository for a BookmarksLoad coroutine, which loadDatas starts
 * through launchUI from the base view model.
 */
package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tormevia.nmg.net.RepositoryImp;

public final class CollectViewModel extends BaseViewModel {
    public final MutableLiveData dataLiveData = new MutableLiveData();
    public final RepositoryImp repository = new RepositoryImp();

    public CollectViewModel() {
        super(0);
    }

    public final void loadDatas() {
        launchUI(new BookmarksLoad(this, null));
    }
}
