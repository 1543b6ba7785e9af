/*
 * Callback shapes for saving reactions or bookmarks and for sharing; the count a share reports may
 * be null.
 */
package callback

import com.tormevia.nmg.model.StatusResult

/** Told when a reaction or bookmark is saved locally, then with the backend's answer. */
interface ReactionCallback {
    fun onSuccess(result: StatusResult)
    fun onSaved()
}

interface ShareCallback {
    fun onSuccess(count: Int?)
}
