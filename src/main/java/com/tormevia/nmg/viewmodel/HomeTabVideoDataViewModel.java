package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.t0_2;

import com.tormevia.nmg.net.RepositoryImp;

import kotlin.d_2;

public final class HomeTabVideoDataViewModel extends BaseViewModel {
    public final RepositoryImp repository = new RepositoryImp();
    // LiveData created lazily on first access.
    public final d_2 videoData = kotlin.f_2.b(new com.google.maps.android.compose.j_2(19));

    public HomeTabVideoDataViewModel() {
        super(0);
    }

    /**
     * The first call creates the LiveData, and later calls return that same instance.
     */
    public final t0_2 getVideoData() {
        return (t0_2) this.videoData.getValue();
    }

    public final void loadData() {
        launchUI(new HomeTabVideoViewModel$loadData$1(this, null));
    }
}
