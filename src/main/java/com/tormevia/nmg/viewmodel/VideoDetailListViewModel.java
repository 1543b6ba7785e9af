/*
 * Paged video-list loading with two entry points. startLoad runs at most once per instance,
 * guarded by started. refresh sets refreshing, clears the list, cancels any running load and
 * restarts from page 0. Both launch VideoDetailListViewModel$loadDatas$1 through launchUI and keep
 * the returned job so a later refresh can cancel it.
 */
package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tormevia.nmg.net.RepositoryImp;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.Job;

public final class VideoDetailListViewModel extends BaseViewModel {
    public boolean started;
    public final MutableLiveData listLiveData = new MutableLiveData();
    public boolean refreshing = false;
    public int page;
    public final RepositoryImp repository = new RepositoryImp();
    public int selectedIndex = -1;
    public e0_2 loadJob;

    public VideoDetailListViewModel() {
        super(0);
    }

    public final void refresh() {
        this.refreshing = true;
        this.listLiveData.j(EmptyList.INSTANCE);
        Job currentJob = this.loadJob;
        if (currentJob != null) {
            // The old job is cancelled before page resets to 0, so the new load starts from the
            // first page.
            currentJob.cancel(null);
        }
        this.page = 0;
        this.loadJob = launchUI(new VideoDetailListViewModel$loadDatas$1(this, null));
    }

    public final void startLoad() {
        // Repeat calls return here, so only refresh can start another load.
        if (this.started) {
            return;
        }
        this.started = true;
        this.loadJob = launchUI(new VideoDetailListViewModel$loadDatas$1(this, null));
    }
}
