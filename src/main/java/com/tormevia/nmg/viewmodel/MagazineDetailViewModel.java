/*
 * Loads one magazine's detail by id: loadDetail sets the loading flag to true and starts a
 * MagazineDetailLoad coroutine through launchUI. detail and loading are aliases of the backing
 * LiveData fields, so observers of either name see the same values.
 */
package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tormevia.nmg.net.RepositoryImp;

public final class MagazineDetailViewModel extends BaseViewModel {
    public final MutableLiveData detail;
    public final MutableLiveData detailLiveData = new MutableLiveData();
    /** The same object as detailLiveData, under the name the magazine reader reads. */
    public final MutableLiveData magazineDetail;
    public final MutableLiveData loading;
    public final MutableLiveData loadingLiveData = new MutableLiveData(Boolean.FALSE);
    public final RepositoryImp repository = new RepositoryImp();

    public MagazineDetailViewModel() {
        super(0);
        this.loading = this.loadingLiveData;
        this.detail = this.detailLiveData;
        this.magazineDetail = this.detailLiveData;
    }

    public final void loadDetail(int id) {
        // setValue is the main-thread setter of LiveData, so loadDetail must be called on the main
        // thread.
        this.loadingLiveData.setValue(Boolean.TRUE);
        launchUI(new MagazineDetailLoad(this, id, null));
    }
}
