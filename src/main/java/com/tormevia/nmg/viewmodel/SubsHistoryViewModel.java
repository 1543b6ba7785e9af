package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.o1;
import androidx.lifecycle.t0_2;

import com.tormevia.nmg.net.RepositoryImp;

import java.util.HashMap;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.g1_2;

public final class SubsHistoryViewModel extends o1 {
    public final t0_2 data;
    public final t0_2 dataLiveData = new t0_2();
    public final t0_2 empty;
    public final t0_2 emptyLiveData = new t0_2();
    public boolean hasLoaded;
    public e0_2 job;
    public final HashMap params;
    public int page = 1;
    public final RepositoryImp repository = new RepositoryImp();
    public final t0_2 refreshing;
    public final t0_2 refreshingLiveData = new t0_2();

    /**
     * data, refreshing and empty are the very same objects as dataLiveData, refreshingLiveData and
     * emptyLiveData.
     */
    public SubsHistoryViewModel() {
        t0_2 dataSource = this.dataLiveData;
        this.data = dataSource;
        t0_2 refreshingSource = this.refreshingLiveData;
        this.refreshing = refreshingSource;
        t0_2 emptySource = this.emptyLiveData;
        this.empty = emptySource;
        this.params = new HashMap();
    }

    public final e0_2 loadData(int pageNumber) {
        // Runs on the view model's scope and returns the launched job to the caller.
        return kotlinx.coroutines.a0_2.f(androidx.lifecycle.q_2.m(this), null, new SubsHistoryViewModel$loadData$1(pageNumber, this, null), 3);
    }

    public final void reload() {
        // Order matters: the refresh flag is shown first, then the earlier job is cancelled, and
        // only after that are the page and empty state reset before the load.
        this.refreshingLiveData.k(Boolean.TRUE);
        g1_2 currentJob = this.job;
        if (currentJob != null) {
            // Cancelling here stops an earlier load from writing after the reset.
            currentJob.b(null);
        }
        this.page = 0;
        this.emptyLiveData.k(Boolean.FALSE);
        loadData(this.page);
    }
}
