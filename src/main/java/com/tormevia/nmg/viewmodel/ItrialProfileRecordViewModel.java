package com.tormevia.nmg.viewmodel;

import com.tormevia.nmg.net.ApiService;
import com.tormevia.nmg.net.RepositoryImp;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.r2_2;

public final class ItrialProfileRecordViewModel extends BaseViewModel {
    public final ApiService apiService;
    public final r2_2 loading;
    public final r2_2 page;
    public final r2_2 records;
    public final r2_2 total;

    /**
     * page and total start at 0 and records starts empty, so readers never see null before the
     * first load.
     */
    public ItrialProfileRecordViewModel() {
        super(0);
        RepositoryImp repositoryImp = new RepositoryImp();
        this.apiService = repositoryImp;
        Integer zero = 0;
        this.page = kotlinx.coroutines.flow.i_2.c(zero);
        this.records = kotlinx.coroutines.flow.i_2.c(EmptyList.INSTANCE);
        this.total = kotlinx.coroutines.flow.i_2.c(zero);
        this.loading = kotlinx.coroutines.flow.i_2.c(Boolean.FALSE);
    }

    public final void loadRecord(int pageIndex) {
        // While a load is in progress, the request is dropped, not queued; the requested pageIndex
        // is lost.
        if (((Boolean) this.loading.getValue()).booleanValue()) {
            return;
        }
        launchUI(new ItrialProfileRecord$ViewModel$loadRecord$1(this, pageIndex, null));
    }
}
