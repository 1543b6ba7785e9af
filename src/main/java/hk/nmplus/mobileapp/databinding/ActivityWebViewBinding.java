/*
 * Inflates activity_web_view and finds its progress bar and WebView once, exposing them as final
 * fields.
 */
package hk.nmplus.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import hk.nmplus.mobileapp.R;

/** View binding of activity_web_view (written by hand): {@code progressWeb} is the page's progress bar. */
public final class ActivityWebViewBinding {
    public final View root;
    public final ProgressBar progressWeb;
    public final WebView webView;

    /**
     * The constructor is private, so instances come only from inflate.
     */
    private ActivityWebViewBinding(View root) {
        this.root = root;
        this.progressWeb = root.findViewById(R.id.progress_web);
        this.webView = root.findViewById(R.id.web_view);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so root has no layout params until the caller attaches it.
        return new ActivityWebViewBinding(inflater.inflate(R.layout.activity_web_view, null, false));
    }
}
