/*
 * A Function0 that makes a new MutableLiveData and starts a load on the SearchViewModel, picked by
 * lambdaId. Id 0 calls loadKeywords, and any other id calls loadHotArticles.
 */
package com.tormevia.nmg.viewmodel;

import androidx.lifecycle.MutableLiveData;

// Creates a LiveData and starts the matching load on the search view model.
public final class ViewModelLambda implements kotlin.jvm.functions.Function0 {
    public final int lambdaId;
    public final SearchViewModel viewModel;

    public ViewModelLambda(SearchViewModel searchViewModel, int lambdaId) {
        this.lambdaId = lambdaId;
        this.viewModel = searchViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.lambdaId) {
            case 0:
                // The LiveData is created before the load call and returned with no value set; the
                // load starts only as a side effect of invoke.
                MutableLiveData keywordsData = new MutableLiveData();
                this.viewModel.loadKeywords();
                return keywordsData;
            // Any id other than 0, negatives included, takes this branch.
            default:
                MutableLiveData hotArticlesData = new MutableLiveData();
                this.viewModel.loadHotArticles();
                return hotArticlesData;
        }
    }
}
