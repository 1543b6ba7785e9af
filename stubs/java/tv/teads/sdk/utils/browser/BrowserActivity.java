/*
 * Declares only fields and sets no layout, so the activity opens blank, whereas the Teads SDK's
 * browser lays out its views and loads the page it is given.
 */
package tv.teads.sdk.utils.browser;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stands in for the Teads ad SDK's in-app browser (the SDK is not served on Maven Central): only the
 * views WebViewChromeClient fills while a page loads. c is the title, d the address, e the secure
 * (https) mark; f says whether the title is shown.
 */
public class BrowserActivity extends AppCompatActivity {
    public TextView c;
    public TextView d;
    public View e;
    public boolean f;
}
