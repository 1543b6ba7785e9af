/*
 * Turns a link URL into a page name plus parameters through the repository, then calls the
 * matching NavigateInterface method. Cancellation is rethrown so that the coroutine stops. Any
 * other failure opens the raw URL with openIab instead.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.activity.NavigateInterface
import com.tormevia.nmg.model.NMGInAppLinkData
import com.tormevia.nmg.net.RepositoryImp
import kotlinx.coroutines.CancellationException

suspend fun MainViewModel.getInAppLink(url: String, deviceToken: String, navigateInterface: NavigateInterface) {
    try {
        // The repository is cast to RepositoryImp. If it is another type, the cast throws and the
        // catch below opens the raw URL.
        val inAppLink: NMGInAppLinkData = (repository as RepositoryImp).getInAppLink(url, deviceToken)
        // A page that is not listed here, or a listed page whose needed param is null, does no
        // navigation and no fallback.
        when (inAppLink.page) {
            "search" -> inAppLink.params.keyword?.let { navigateInterface.search(it) }
            "post" -> inAppLink.params.id?.let {
                // A non-numeric id makes toInt throw, which falls through to the openIab(url)
                // fallback.
                navigateInterface.openPost(it.toInt(), null)
            }
            "maps" -> navigateInterface.openMaps(inAppLink.params)
            "iab" -> inAppLink.params.url?.let { navigateInterface.openIab(it) }
            "subscription" -> navigateInterface.openSubscription()
            "itrial" -> navigateInterface.openItrial()
            "emag" -> navigateInterface.openEmag()
            "tag" -> {
                val id = inAppLink.params.id
                val name = inAppLink.params.name
                if (id != null && name != null) {
                    navigateInterface.openTag(id, name)
                }
            }
            "kissdir" -> navigateInterface.openKissdir()
            "itrial-event" -> inAppLink.params.slug?.let { navigateInterface.openItrialEvent(it) }
            "itrial-product" -> inAppLink.params.slug?.let { navigateInterface.openItrialProduct(it) }
            "itrial-review" -> inAppLink.params.slug?.let { navigateInterface.openItrialReview(it) }
            "itrial-reward" -> inAppLink.params.slug?.let { navigateInterface.openItrialReward(it) }

        }
    } catch (cancelled: CancellationException) {
        // A cancelled caller navigates nowhere.
        throw cancelled
    } catch (ignored: Exception) {
        ignored.printStackTrace()
        navigateInterface.openIab(url)
    }
}
