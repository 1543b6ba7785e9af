/*
 * Holds one screen's views as public final fields set once by the constructor; it does no
 * inflation or lookup of its own. The caller finds each view and passes it in, and kind records
 * which layout the views came from. getRoot returns the top FrameLayout.
 */
package common;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bindings.TitleBarBinding;

/**
 * View binding of a screen (written by hand); {@code kind} names the layout: 3 is activity_subscription
 * (retry button, error text, spinner, three plan views in their list, title bar).
 */
public final class ScreenBinding {
    public final FrameLayout root;
    public final Button button;
    public final TextView errorText;
    public final RelativeLayout progressLoading;
    public final FrameLayout subscription1;
    public final FrameLayout subscription2;
    public final FrameLayout subscription3;
    public final LinearLayout subscriptionList;
    public final TitleBarBinding titleBar;
    /**
     * Stored as given; nothing here checks it against the views that were passed in.
     */
    public final int kind;

    /**
     * Takes views that were already found; no argument is checked, so a null one is stored as
     * null.
     */
    public ScreenBinding(FrameLayout root, Button button, TextView errorText, RelativeLayout progressLoading,
                         FrameLayout subscription1, FrameLayout subscription2, FrameLayout subscription3,
                         LinearLayout subscriptionList, TitleBarBinding titleBar, int kind) {
        this.root = root;
        this.button = button;
        this.errorText = errorText;
        this.progressLoading = progressLoading;
        this.subscription1 = subscription1;
        this.subscription2 = subscription2;
        this.subscription3 = subscription3;
        this.subscriptionList = subscriptionList;
        this.titleBar = titleBar;
        this.kind = kind;
    }

    public View getRoot() {
        return root;
    }
}
