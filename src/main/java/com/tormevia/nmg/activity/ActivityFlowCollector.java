/*
 * Flow collector that responds to each emitted value by leaving the activity it holds, with kind
 * choosing how. Each branch returns Unit.INSTANCE at once, so emit never suspends.
 */
package com.tormevia.nmg.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.tormevia.nmg.model.DeepLink;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ActivityFlowCollector implements FlowCollector {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityFlowCollector(AppCompatActivity appCompatActivity, int kind) {
        this.kind = kind;
        this.activity = appCompatActivity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            // Kind 0 casts the activity to NotificationActivity and the value to DeepLink; either
            // cast throws ClassCastException if the object has another type.
            case 0:
                DeepLink deepLink = (DeepLink) value;
                ((NotificationActivity) this.activity).finish();
                return Unit.INSTANCE;
            // Any kind other than 0 expects an UpdateLoginEmailActivity and Unit values, and goes
            // through onBackPressed rather than finish.
            default:
                Unit unit = (Unit) value;
                ((UpdateLoginEmailActivity) this.activity).onBackPressed();
                return Unit.INSTANCE;
        }
    }
}
