/*
 * Toolbar state for a screen with a back button. Title and subtitle are data-binding
 * ObservableFields that start empty. Alongside them are a language StateFlow and a SharedFlow of
 * back events. didClickBackButton launches ToolbarBackClick in viewModelScope on
 * DispatcherProvider's dispatcher. The no-argument constructor passes a null BackButtonListener.
 */
package com.tormevia.nmg.viewmodel;

import com.tormevia.nmg.utils.BackButtonListener;

import android.content.Context;

import androidx.databinding.ObservableField;

import java.util.Locale;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public class ToolbarWithBackViewModel extends BaseViewModel implements ToolbarViewModelOwner {
    public final BackButtonListener backButtonListener;
    public final MutableSharedFlow backEvents;
    /** The same flow as backEvents. */
    public final MutableSharedFlow clicks;
    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> subTitle = new ObservableField<>("");
    /** The app's language; the screens set the toolbar's texts again on each. */
    public final MutableStateFlow<String> locaLanguage = StateFlowKt.MutableStateFlow(Locale.getDefault().getLanguage());

    public ToolbarWithBackViewModel(BackButtonListener backButtonListener) {
        super(0);
        this.backButtonListener = backButtonListener;
        // No replay, no buffer and SUSPEND: an emit waits for collectors, and a click made with no
        // collector is lost.
        this.backEvents = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
        this.clicks = this.backEvents;
    }

    public final void didClickBackButton() {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), DispatcherProvider.dispatcher(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ToolbarBackClick(this, null));
    }

    public ToolbarWithBackViewModel() {
        this(null);
    }

    @Override
    public final ToolbarWithBackViewModel getViewModel() {
        // Returning this lets the view model serve as its own owner.
        return this;
    }

    /** The string {@code id} in the app's language. */
    public final String getLocalizedString(Context context, int id) {
        // Context.getString resolves against that context's configuration, so the Context passed
        // in decides the language.
        return context.getString(id);
    }
}
