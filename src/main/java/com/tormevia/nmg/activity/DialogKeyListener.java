/*
 * Key listener for a dialog over SplashActivity that finishes the activity when the back key is
 * released; the key-down half of the press is ignored, so one press finishes it once.
 */
package com.tormevia.nmg.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final SplashActivity activity;

    public DialogKeyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key released: close the splash screen
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            TraceLogger.trace("finishCurrentActivity");
            this.activity.finish();
        }
        // Returning false leaves the event unconsumed, so the dialog's own back handling still
        // runs.
        return false;
    }
}
