/*
 * Subscription-history list state: page data, empty and refreshing flags, and a product list with
 * a has-more flag mapped to a LoadingFooter state. reload cancels any running load job, resets
 * page to 0 and the empty flag to false, and then calls loadData. loadData launches
 * SubsHistoryLoad in viewModelScope. data, empty, refreshing, isLoading and loadingState alias
 * backing LiveData objects, and the last three are all the same one.
 */
package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tormevia.nmg.model.subscrpition.History;
import com.tormevia.nmg.widget.LoadingFooter;

import com.tormevia.nmg.net.RepositoryImp;

import java.util.HashMap;
import java.util.List;

import kotlinx.coroutines.Job;

public final class SubsHistoryViewModel extends ViewModel {
    public final MutableLiveData data;
    public final MutableLiveData dataLiveData = new MutableLiveData();
    public final MutableLiveData empty;
    public final MutableLiveData emptyLiveData = new MutableLiveData();
    public boolean hasLoaded;
    public Job job;
    public final HashMap params;
    /**
     * Starts at 1, but reload resets it to 0 before loading.
     */
    public int page = 1;
    public final RepositoryImp repository = new RepositoryImp();
    public final MutableLiveData refreshing;
    public final MutableLiveData refreshingLiveData = new MutableLiveData();
    /** A load is under way: the same object as refreshingLiveData, which reload sets and a load clears. */
    public final MutableLiveData<Boolean> isLoading;
    public final MutableLiveData<Boolean> loadingState;
    /** The products of the history's plans, by product id (as the billing service describes them). */
    public final HashMap<String, Object> productMap = new HashMap<>();
    public final MutableLiveData<List<SubscriptionItem>> productList = new MutableLiveData<>();
    /**
     * productList exposed as read-only LiveData.
     */
    public final LiveData<List<SubscriptionItem>> historyItems = productList;
    public final MutableLiveData<Boolean> hasMore = new MutableLiveData<>();
    /**
     * Maps hasMore: true gives HAS_MORE and false gives THE_END; the lambda unboxes the Boolean,
     * so hasMore must not be set to null.
     */
    public final LiveData<LoadingFooter.State> footerState =
            Transformations.map(hasMore, more -> more ? LoadingFooter.State.HAS_MORE : LoadingFooter.State.THE_END);
    public int nextPage;

    public SubsHistoryViewModel() {
        this.data = this.dataLiveData;
        this.refreshing = this.refreshingLiveData;
        this.empty = this.emptyLiveData;
        this.params = new HashMap();
        this.isLoading = this.refreshingLiveData;
        this.loadingState = this.refreshingLiveData;
    }

    public final Job loadData(int pageNumber) {
        // EmptyCoroutineContext adds nothing, so the load runs on viewModelScope's own dispatcher,
        // Dispatchers.Main.immediate, and is cancelled when the view model is cleared.
        return kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SubsHistoryLoad(pageNumber, this, null));
    }

    public final void reload() {
        // Set first, so observers see the refresh state before the old job is cancelled and the
        // new one starts.
        this.refreshingLiveData.setValue(Boolean.TRUE);
        Job currentJob = this.job;
        if (currentJob != null) {
            // A stale load is cancelled before the new one starts; cancellation only takes effect
            // at the old coroutine's next suspension point.
            currentJob.cancel(null);
        }
        this.page = 0;
        this.emptyLiveData.setValue(Boolean.FALSE);
        // Keeping the Job lets the next reload cancel it.
        this.job = loadData(this.page);
    }

    /** One row of the history: a receipt and its product; the header row shows the plan held now. */
    public static final class SubscriptionItem {
        public final History history;
        public final Object product;
        /**
         * true marks the header row rather than a receipt row.
         */
        public final boolean header;

        public SubscriptionItem(History history, Object product, boolean header) {
            this.history = history;
            this.product = product;
            this.header = header;
        }
    }
}
