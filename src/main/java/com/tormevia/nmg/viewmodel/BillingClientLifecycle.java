/*
 * A lifecycle observer that holds billing connection state. That state is a LiveData starting at
 * ClientSetup.UNKNOWN and two FetchLimiter instances. A class-wide EXECUTOR and a volatile
 * INSTANCE are shared by every user of the class. Its create and destroy callbacks are bound to
 * ON_CREATE and ON_DESTROY.
 */
package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.Lifecycle$Event;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import fb.e_2;

public final class BillingClientLifecycle implements androidx.lifecycle.LifecycleObserver {

    public final limiter.FetchLimiter setupLimiter;
    public final MutableLiveData connectionState;
    public final limiter.FetchLimiter retryLimiter;
    public static final e_2 EXECUTOR = new e_2(26);
    /**
     * volatile, so a value written by one thread is seen by others without extra locking.
     */
    public static volatile BillingClientLifecycle INSTANCE;

    public BillingClientLifecycle() {
        new limiter.FetchLimiter(0);
        new MutableLiveData();
        this.setupLimiter = new limiter.FetchLimiter(0);
        // Starting at ClientSetup.UNKNOWN instead of null means an observer gets a value as soon
        // as it subscribes.
        this.connectionState = new MutableLiveData(ClientSetup.UNKNOWN);
        this.retryLimiter = new limiter.FetchLimiter(0);
    }

    @OnLifecycleEvent(Lifecycle$Event.ON_CREATE)
    public final void create() {
    }

    @OnLifecycleEvent(Lifecycle$Event.ON_DESTROY)
    public final void destroy() {
    }
}
