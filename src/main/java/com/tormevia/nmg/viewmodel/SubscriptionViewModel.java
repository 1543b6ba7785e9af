package com.tormevia.nmg.viewmodel;

import android.util.Log;

import androidx.lifecycle.t0_2;

import com.tormevia.nmg.net.RepositoryImp;

public final class SubscriptionViewModel extends BaseViewModel {
    public final a7.a_2 limiter = new a7.a_2(0);
    public final t0_2 errorLiveData;
    public final t0_2 loadingLiveData;
    public final RepositoryImp repository = new RepositoryImp();
    public final t0_2 resultLiveData = new t0_2();
    public final t0_2 countLiveData = new t0_2(0);

    /**
     * Loading starts false, error starts null and the count starts at 0, so observers get defined
     * values before any query runs.
     */
    public SubscriptionViewModel() {
        super(0);
        this.loadingLiveData = new t0_2(Boolean.FALSE);
        this.errorLiveData = new t0_2(null);
    }

    public final void querySku() {
        Log.d("BillingLifecycle", "querySku");
        launchUI(new SubscriptionViewModel$querySku$1(this, null));
    }
}
