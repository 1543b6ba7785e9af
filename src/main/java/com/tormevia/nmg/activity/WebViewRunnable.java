package com.tormevia.nmg.activity;

import android.app.Activity;

public final class WebViewRunnable implements Runnable {
    public final int kind;
    public final WebViewActivity activity;

    public WebViewRunnable(WebViewActivity webViewActivity, int i) {
        this.kind = i;
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        // Kinds 1 and 2 finish with whatever result is already set. Any kind above 2 first sets
        // result 1, RESULT_FIRST_USER, which must come before finish to reach the caller.
        switch (this.kind) {
            case 0:
                WebViewActivity$MediaceJsBridge$onSubscriptionCompleted$1.complete(this.activity);
                return;
            case 1:
                this.activity.finish();
                return;
            case 2:
                this.activity.finish();
                return;
            default:
                Activity activity = this.activity;
                activity.setResult(1);
                activity.finish();
                return;
        }
    }
}
