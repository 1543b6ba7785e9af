/*
 * Dialog button handler for SplashActivity that runs a kind 1 SplashActivityRunnable with the
 * title, subtitle and URL, then opens the URL in a viewer app if it is an http or https address.
 */
package com.tormevia.nmg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

public final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final String title;
    public final String subtitle;
    public final String url;

    public SplashDialogClickListener(SplashActivity activity, String title, String subtitle, String url) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SplashActivity activity = this.activity;
        String url = this.url;
        // Dialog clicks arrive on the UI thread, where runOnUiThread runs the runnable at once, so
        // it finishes before the URL intent starts.
        activity.runOnUiThread(new SplashActivityRunnable(activity, title, this.subtitle, url, 1));
        if (URLUtil.isNetworkUrl(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
