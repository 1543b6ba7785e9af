package com.tormevia.nmg.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final SplashActivity activity;

    public DialogKeyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int defaultFlags = SplashActivity.DEFAULT_FLAGS;
        // Back key released: close the splash screen
        if (keyCode == 4 && event.getAction() == 1) {
            Activity activity = this.activity;
            TraceLogger.trace("finishCurrentActivity");
            activity.finish();
        }
        // Returning false leaves the key unconsumed, so the dialog still handles it too.
        return false;
    }
}
