package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.t0_2;

import com.tormevia.nmg.net.RepositoryImp;

public final class MagazineDetailViewModel extends BaseViewModel {
    public final t0_2 detail;
    public final t0_2 detailLiveData = new t0_2();
    public final t0_2 loading;
    public final t0_2 loadingLiveData = new t0_2(Boolean.FALSE);
    public final RepositoryImp repository = new RepositoryImp();

    /**
     * loading and detail are the same objects as loadingLiveData and detailLiveData.
     */
    public MagazineDetailViewModel() {
        super(0);
        t0_2 loadingSource = this.loadingLiveData;
        this.loading = loadingSource;
        t0_2 detailSource = this.detailLiveData;
        this.detail = detailSource;
    }

    public final void loadDetail(int id) {
        // Loading is set before the launch, so observers see it before any result arrives.
        this.loadingLiveData.k(Boolean.TRUE);
        launchUI(new MagazineDetailViewModel$loadDetail$1(this, id, null));
    }
}
