/*
 * Profile screen state as StateFlows: the profile (null until set), the selected tab index (0) and
 * a loading flag (false), plus a SharedFlow of events. Each UI callback (back click, tab switch,
 * initialisation) launches its own coroutine in viewModelScope on DispatcherProvider's dispatcher.
 * The callbacks therefore return at once, and their coroutines are cancelled when the view model
 * is cleared.
 */
package com.tormevia.nmg.viewmodel;

import com.tormevia.nmg.net.ApiService;
import com.tormevia.nmg.net.RepositoryImp;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ItrialProfileViewModel extends BaseViewModel {
    public final ApiService apiService;
    public final MutableSharedFlow events;
    public final MutableStateFlow loadingState;
    public final MutableStateFlow profileState;
    public final MutableStateFlow selectedTab;

    public ItrialProfileViewModel() {
        super(0);
        RepositoryImp repositoryImp = new RepositoryImp();
        this.apiService = repositoryImp;
        this.profileState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        this.selectedTab = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(0);
        this.loadingState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
        // Mask 7 makes all three leading arguments take their defaults: no replay, no extra buffer
        // and SUSPEND on overflow. An emit then waits for collectors, and an event emitted with no
        // collector is lost.
        this.events = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow$default(0, 0, null, 7);
    }

    public final void didClickBackButton() {
        // launch$default with mask 2 leaves the start argument at its default,
        // CoroutineStart.DEFAULT.
        kotlinx.coroutines.BuildersKt.launch$default(androidx.lifecycle.ViewModelKt.getViewModelScope(this), DispatcherProvider.dispatcher(), null, new ItrialProfile$ViewModel$didClickBackButton$1(this, null), 2);
    }

    public final void didTabSwitch(int tab) {
        kotlinx.coroutines.BuildersKt.launch$default(androidx.lifecycle.ViewModelKt.getViewModelScope(this), DispatcherProvider.dispatcher(), null, new ItrialProfile$ViewModel$didTabSwitch$1(this, tab, null), 2);
    }

    public final void onInitialized() {
        kotlinx.coroutines.BuildersKt.launch$default(androidx.lifecycle.ViewModelKt.getViewModelScope(this), DispatcherProvider.dispatcher(), null, new ItrialProfile$ViewModel$onInitialized$1(this, null), 2);
    }
}
