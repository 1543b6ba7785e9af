/*
 * Acts on the file chooser's permission answer. Both lateinit fields must be set before accept
 * runs, because reading an unset one throws.
 */
package permission

import android.webkit.WebChromeClient
import com.tormevia.nmg.activity.WebViewActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * The answer to the file chooser's permission request: granted opens the chooser [params] describe
 * (its result goes to the page in WebViewActivity.onActivityResult); refused answers the page with
 * no file.
 */
class FileChooserConsumer : Consumer<Boolean> {
    lateinit var activity: WebViewActivity
    lateinit var params: WebChromeClient.FileChooserParams

    override fun accept(granted: Boolean) {
        if (granted) {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(params.createIntent(), WebViewActivity.FILE_CHOOSER_REQUEST)
        } else {
            activity.fileChooserCallback?.onReceiveValue(null)
            // After answering null, the callback is cleared, so a second refusal finds null and
            // calls nothing.
            activity.fileChooserCallback = null
        }
    }
}
