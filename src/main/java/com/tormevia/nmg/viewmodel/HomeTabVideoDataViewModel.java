/*
 * Exposes video data as a LiveData and starts its load through launchUI. The load therefore runs
 * in the view model's scope on the main dispatcher and is cancelled when the view model is
 * cleared. An exception that escapes it is logged and posted to requestError.
 */
package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tormevia.nmg.net.RepositoryImp;

import kotlin.Lazy;

public final class HomeTabVideoDataViewModel extends BaseViewModel {
    public final RepositoryImp repository = new RepositoryImp();
    // LiveData created lazily on first access.
    public final Lazy videoData = kotlin.LazyKt.lazy(new com.google.maps.android.compose.j_2(19));

    public HomeTabVideoDataViewModel() {
        super(0);
    }

    /**
     * The first call creates the LiveData, and later calls return that same instance.
     */
    public final MutableLiveData getVideoData() {
        return (MutableLiveData) this.videoData.getValue();
    }

    public final void loadData() {
        launchUI(new HomeTabVideoViewModel$loadData$1(this, null));
    }
}
