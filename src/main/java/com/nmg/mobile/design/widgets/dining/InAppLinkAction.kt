/*
 * Runs an in-app link's action when invoked as a plain function. Kind 5 needs target to be a
 * MapSearchActivity, and a missing or non-numeric id makes it do nothing; any other kind throws.
 */
package com.nmg.mobile.design.widgets.dining

import com.tormevia.nmg.activity.MapSearchActivity
import com.tormevia.nmg.model.NMGInAppLinkParams

/** What an in-app link does on the screen that opens it, chosen by kind. */
class InAppLinkAction(private val kind: Int, private val params: NMGInAppLinkParams?, private val target: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // map search: select the article the link names
            5 -> params?.id?.toIntOrNull()?.let { (target as MapSearchActivity).vm.selectArticle(it) }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
