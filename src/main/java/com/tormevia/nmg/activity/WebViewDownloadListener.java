package com.tormevia.nmg.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

public final class WebViewDownloadListener implements DownloadListener {
    public final WebViewActivity activity;

    public WebViewDownloadListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Log.d("WebViewActivity", "DownloadListener: " + url);
        // Inline image data is not handed to an external viewer
        if (url == null || url.length() == 0 || kotlin.text.StringsKt.startsWith(url, "data:image", true)) {
            return;
        }
        // No MIME type is set, and the mimetype argument is ignored, so the receiving app is
        // picked from the URL alone.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app opens this scheme (a blob: URL): the download is not handed on.
        }
    }
}
