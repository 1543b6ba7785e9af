/*
 * Refreshes the magazine article list, throttling non-forced refreshes to one a minute.
 * startRefresh sets refreshing and loading to true and clears the articles to an empty list. It
 * then launches MagazinesRefresh through launchUI. loading and refreshing are aliases of their
 * backing LiveData fields.
 */
package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tormevia.nmg.net.RepositoryImp;

import java.util.Date;

import kotlin.collections.EmptyList;

public final class MagazineViewModel extends BaseViewModel {
    public final MutableLiveData articlesLiveData;
    public final MutableLiveData loading;
    public final MutableLiveData loadingLiveData;
    /**
     * Set only by forced refreshes; null until the first one.
     */
    public Date lastRefreshTime = null;
    public final RepositoryImp repository = new RepositoryImp();
    public final MutableLiveData refreshing;
    public final MutableLiveData refreshingLiveData = new MutableLiveData(Boolean.FALSE);

    public MagazineViewModel() {
        super(0);
        this.articlesLiveData = new MutableLiveData(EmptyList.INSTANCE);
        // loading starts true, so the screen shows loading before the first refresh.
        this.loadingLiveData = new MutableLiveData(Boolean.TRUE);
        this.loading = this.loadingLiveData;
        this.refreshing = this.refreshingLiveData;
    }

    public final void startRefresh(boolean force) {
        // A forced refresh records its time; others are skipped within a minute of it.
        if (force) {
            this.lastRefreshTime = new Date();
        } else {
            Date date = this.lastRefreshTime;
            // Example: a forced refresh at t=0 and a non-forced one at t=45 s gives 45000 < 60000,
            // so it is skipped, while one at t=61 s runs. Non-forced runs never update the time,
            // and a null time never skips.
            if (date != null && new Date().getTime() - date.getTime() < 60000) {
                return;
            }
        }
        this.refreshingLiveData.setValue(Boolean.TRUE);
        // Clearing the list before the launch means observers see an empty list while the refresh
        // runs.
        this.articlesLiveData.setValue(EmptyList.INSTANCE);
        this.loadingLiveData.setValue(Boolean.TRUE);
        launchUI(new MagazinesRefresh(this, null));
    }
}
