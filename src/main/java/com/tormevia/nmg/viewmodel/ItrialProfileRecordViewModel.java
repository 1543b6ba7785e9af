/*
 * Holds paged record state as MutableStateFlows: page and total start at 0, records at an empty
 * list, and loading at false. loadRecord checks loading before it launches, so a call made while
 * loading is true does nothing.
 */
package com.tormevia.nmg.viewmodel;

import com.tormevia.nmg.net.ApiService;
import com.tormevia.nmg.net.RepositoryImp;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ItrialProfileRecordViewModel extends BaseViewModel {
    public final ApiService apiService;
    public final MutableStateFlow loading;
    public final MutableStateFlow page;
    public final MutableStateFlow records;
    public final MutableStateFlow total;

    public ItrialProfileRecordViewModel() {
        super(0);
        RepositoryImp repositoryImp = new RepositoryImp();
        // The repository is held only through its ApiService type.
        this.apiService = repositoryImp;
        Integer zero = 0;
        this.page = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(zero);
        this.records = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        this.total = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(zero);
        this.loading = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    public final void loadRecord(int pageIndex) {
        // Example: with loading true, loadRecord(3) returns without launching, and the request for
        // page 3 is not queued anywhere.
        if (((Boolean) this.loading.getValue()).booleanValue()) {
            return;
        }
        launchUI(new ItrialProfileRecord$ViewModel$loadRecord$1(this, pageIndex, null));
    }
}
