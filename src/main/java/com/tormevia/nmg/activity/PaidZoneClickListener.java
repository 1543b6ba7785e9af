/*
 * Click listener for PaidZoneSubscribeTipsActivity in which kind picks the action: 0 finishes the
 * activity, and any other value calls SubscriptionLauncher.start with the activity and true.
 */
package com.tormevia.nmg.activity;

import android.app.Activity;
import android.view.View;

public final class PaidZoneClickListener implements View.OnClickListener {
    public final int kind;
    public final PaidZoneSubscribeTipsActivity activity;

    public PaidZoneClickListener(PaidZoneSubscribeTipsActivity paidZoneSubscribeTipsActivity, int kind) {
        this.kind = kind;
        this.activity = paidZoneSubscribeTipsActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity paidZoneSubscribeTipsActivity = this.activity;
        switch (this.kind) {
            case 0:
                paidZoneSubscribeTipsActivity.finish();
                return;
            default:
                // The activity stays open on this path; only kind 0 finishes it here.
                SubscriptionLauncher.start(paidZoneSubscribeTipsActivity, true);
                return;
        }
    }
}
