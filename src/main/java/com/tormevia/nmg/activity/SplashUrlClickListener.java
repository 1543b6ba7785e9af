/*
 * Dialog button handler that opens the stored URL with an ACTION_VIEW intent, but only when
 * URLUtil.isNetworkUrl accepts it as an http or https address; otherwise the click does nothing.
 */
package com.tormevia.nmg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

public final class SplashUrlClickListener implements DialogInterface.OnClickListener {
    public final String url;
    public final SplashActivity activity;

    public SplashUrlClickListener(String url, SplashActivity activity) {
        this.url = url;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (URLUtil.isNetworkUrl(url)) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
