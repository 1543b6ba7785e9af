/*
 * Groups EventBus event types as nested classes: EventBus delivers by the event's class, so most
 * carry no fields and the type alone is the message, while a few carry one value such as a style
 * name, search keyword or tab index.
 */
package com.tormevia.nmg.model

/** The events the app's screens post to each other over EventBus. */
class NmgMessageEvent {
    class LoginSuccess
    class LoginOut
    class AccountDeleted
    class CacheClean
    class DownloadUpdateEvent
    class ChangeStyle(val style: String)
    class ConsumeGuideReload
    /** A subscription was bought; subscription screens close or reload. */
    class SubscriptionSuccessEvent
    class OpenSearchPage(val keyword: String)
    class OpenMagazinePage
    class OpenITrialPage
    class OpenConsumePage
    /** The home tab's pager moved to page [index]. */
    class HomeTabSwitch(val index: Int)
    class HomePageInteracted
    /** The search tab was chosen: its page shows its data anew. */
    class refreshSearchData
    /** The itrial tab was left: its page goes back to its start. */
    class ITrialPageReset
}
