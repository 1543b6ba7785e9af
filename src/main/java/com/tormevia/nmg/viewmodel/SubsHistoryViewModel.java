package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tormevia.nmg.net.RepositoryImp;

import java.util.HashMap;

import kotlinx.coroutines.Job;

public final class SubsHistoryViewModel extends ViewModel {
    public final MutableLiveData data;
    public final MutableLiveData dataLiveData = new MutableLiveData();
    public final MutableLiveData empty;
    public final MutableLiveData emptyLiveData = new MutableLiveData();
    public boolean hasLoaded;
    public Job job;
    public final HashMap params;
    public int page = 1;
    public final RepositoryImp repository = new RepositoryImp();
    public final MutableLiveData refreshing;
    public final MutableLiveData refreshingLiveData = new MutableLiveData();

    /**
     * data, refreshing and empty are the very same objects as dataLiveData, refreshingLiveData and
     * emptyLiveData.
     */
    public SubsHistoryViewModel() {
        MutableLiveData dataSource = this.dataLiveData;
        this.data = dataSource;
        MutableLiveData refreshingSource = this.refreshingLiveData;
        this.refreshing = refreshingSource;
        MutableLiveData emptySource = this.emptyLiveData;
        this.empty = emptySource;
        this.params = new HashMap();
    }

    public final Job loadData(int pageNumber) {
        // Runs on the view model's scope and returns the launched job to the caller.
        return kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SubsHistoryViewModel$loadData$1(pageNumber, this, null));
    }

    public final void reload() {
        // Order matters: the refresh flag is shown first, then the earlier job is cancelled, and
        // only after that are the page and empty state reset before the load.
        this.refreshingLiveData.setValue(Boolean.TRUE);
        Job currentJob = this.job;
        if (currentJob != null) {
            // Cancelling here stops an earlier load from writing after the reset.
            currentJob.cancel(null);
        }
        this.page = 0;
        this.emptyLiveData.setValue(Boolean.FALSE);
        loadData(this.page);
    }
}
