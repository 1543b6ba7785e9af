package com.tormevia.nmg.viewmodel;

import com.tormevia.nmg.net.ApiService;
import com.tormevia.nmg.net.RepositoryImp;

import kotlinx.coroutines.flow.j2_2;
import kotlinx.coroutines.flow.r2_2;

public final class ItrialProfileViewModel extends BaseViewModel {
    public final ApiService apiService;
    public final j2_2 events;
    public final r2_2 loadingState;
    public final r2_2 profileState;
    public final r2_2 selectedTab;

    /**
     * The profile starts null, the selected tab at 0 and loading at false, so collectors read
     * these before onInitialized runs.
     */
    public ItrialProfileViewModel() {
        super(0);
        RepositoryImp repositoryImp = new RepositoryImp();
        this.apiService = repositoryImp;
        this.profileState = kotlinx.coroutines.flow.i_2.c(null);
        this.selectedTab = kotlinx.coroutines.flow.i_2.c(0);
        this.loadingState = kotlinx.coroutines.flow.i_2.c(Boolean.FALSE);
        this.events = kotlinx.coroutines.flow.i_2.b(0, 0, null, 7);
    }

    public final void didClickBackButton() {
        kotlinx.coroutines.a0_2.A(androidx.lifecycle.q_2.m(this), DispatcherProvider.dispatcher(), null, new ItrialProfile$ViewModel$didClickBackButton$1(this, null), 2);
    }

    /**
     * The tab value reaches the coroutine with no range check here.
     */
    public final void didTabSwitch(int tab) {
        kotlinx.coroutines.a0_2.A(androidx.lifecycle.q_2.m(this), DispatcherProvider.dispatcher(), null, new ItrialProfile$ViewModel$didTabSwitch$1(this, tab, null), 2);
    }

    /**
     * Each handler launches its own coroutine; calls made close together may run concurrently.
     */
    public final void onInitialized() {
        kotlinx.coroutines.a0_2.A(androidx.lifecycle.q_2.m(this), DispatcherProvider.dispatcher(), null, new ItrialProfile$ViewModel$onInitialized$1(this, null), 2);
    }
}
