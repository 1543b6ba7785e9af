/*
 * Subscription purchase state: plan ids, the current plan, and loading, error and message
 * LiveData. The purchase flow is handed to SubscriptionPlansKt helpers (updateCurrentPlan, buy,
 * verify, subscribed). The constructor runs querySku, which launches SubscriptionPlansQuery
 * through launchUI, and reload repeats that. isLoading and error alias loadingLiveData and
 * errorLiveData.
 */
package com.tormevia.nmg.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.tormevia.nmg.net.RepositoryImp;

import java.util.List;

import limiter.FetchLimiter;

public final class SubscriptionViewModel extends BaseViewModel {
    public final FetchLimiter limiter = new FetchLimiter(0);
    public final MutableLiveData errorLiveData;
    public final MutableLiveData loadingLiveData;
    public final RepositoryImp repository = new RepositoryImp();
    public final MutableLiveData resultLiveData = new MutableLiveData();
    public final MutableLiveData countLiveData = new MutableLiveData(0);
    /** The plans' product ids, as the server lists them. */
    public final MutableLiveData<List<String>> subscriptionPlans = new MutableLiveData<>();
    /** The product id of the plan the user already holds, or null. */
    public final MutableLiveData<String> currentPlan = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLoading;
    public final MutableLiveData<Throwable> error;
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public Purchase purchase;
    public Object planSelected;

    public SubscriptionViewModel() {
        super(0);
        // Loading starts false and error starts null, so observers see a clean state before the
        // first query.
        this.loadingLiveData = new MutableLiveData(Boolean.FALSE);
        this.errorLiveData = new MutableLiveData(null);
        this.isLoading = this.loadingLiveData;
        this.error = this.errorLiveData;
        // The plans load as soon as the screen's view model exists.
        querySku();
    }

    public final void querySku() {
        Log.d("BillingLifecycle", "querySku");
        launchUI(new SubscriptionPlansQuery(this, null));
    }

    public final void reload() {
        querySku();
    }

    public final void queryPurchases() {
        SubscriptionPlansKt.updateCurrentPlan(this);
    }

    public final boolean canUpgradeSubscription() {
        // An upgrade is allowed only when no current plan is recorded; a currentPlan that has not
        // been loaded yet is null and also counts as none.
        return currentPlan.getValue() == null;
    }

    public final void upgradeSubscription(Object productId) {
        // The cast means a productId that is not a String throws ClassCastException.
        SubscriptionPlansKt.buy(this, (String) productId);
    }

    public final void verifyPurchase(Purchase purchase) {
        SubscriptionPlansKt.verify(this, purchase);
    }

    public final void acknowledgeSuccess() {
        SubscriptionPlansKt.subscribed(this);
    }

    public final void showError(String message) {
        // setValue, so this must be called on the main thread.
        errorMessage.setValue(message);
    }
}
