/*
 * Inflates fragment_itrial_web against the fragment's container and finds the WebView and progress
 * bar under its FrameLayout root.
 */
package hk.nmplus.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import hk.nmplus.mobileapp.R;

/** View binding of layout fragment_itrial_web: the web view and its loading bar. */
public final class FragmentItrialWebBinding {
    public final FrameLayout root;
    public final WebView webView;
    public final ProgressBar progressBar;

    private FragmentItrialWebBinding(FrameLayout root) {
        this.root = root;
        this.webView = root.findViewById(R.id.webView);
        this.progressBar = root.findViewById(R.id.progressBar);
    }

    public static FragmentItrialWebBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params; the fragment returns
        // root and the framework attaches it.
        return new FragmentItrialWebBinding((FrameLayout) inflater.inflate(R.layout.fragment_itrial_web, parent, false));
    }
}
