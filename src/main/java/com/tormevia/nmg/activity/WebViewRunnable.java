package com.tormevia.nmg.activity;

import android.app.Activity;

public final class WebViewRunnable implements Runnable {
    public final int kind;
    public final WebViewActivity activity;

    public WebViewRunnable(WebViewActivity webViewActivity, int kind) {
        this.kind = kind;
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        // Kinds 1 and 2 finish with whatever result is already set. Any kind above 2 first sets
        // RESULT_FIRST_USER, which must come before finish to reach the caller.
        switch (this.kind) {
            case 0:
                SubscriptionCompletion.complete(this.activity);
                return;
            case 1:
                this.activity.finish();
                return;
            case 2:
                this.activity.finish();
                return;
            default:
                this.activity.setResult(Activity.RESULT_FIRST_USER);
                this.activity.finish();
                return;
        }
    }
}
