package com.tormevia.nmg.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.tormevia.nmg.net.RepositoryImp;

public final class SubscriptionViewModel extends BaseViewModel {
    public final a7.a_2 limiter = new a7.a_2(0);
    public final MutableLiveData errorLiveData;
    public final MutableLiveData loadingLiveData;
    public final RepositoryImp repository = new RepositoryImp();
    public final MutableLiveData resultLiveData = new MutableLiveData();
    public final MutableLiveData countLiveData = new MutableLiveData(0);

    /**
     * Loading starts false, error starts null and the count starts at 0, so observers get defined
     * values before any query runs.
     */
    public SubscriptionViewModel() {
        super(0);
        this.loadingLiveData = new MutableLiveData(Boolean.FALSE);
        this.errorLiveData = new MutableLiveData(null);
    }

    public final void querySku() {
        Log.d("BillingLifecycle", "querySku");
        launchUI(new SubscriptionViewModel$querySku$1(this, null));
    }
}
