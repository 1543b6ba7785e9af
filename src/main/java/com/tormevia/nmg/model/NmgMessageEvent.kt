package com.tormevia.nmg.model

/** The app's EventBus events. */
class NmgMessageEvent {
    class OpenSearchPage(val keyword: String)
    class OpenMagazinePage
    class OpenITrialPage
    class OpenConsumePage
    /** The home tab's pager moved to page [index]. */
    class HomeTabSwitch(val index: Int)
    class HomePageInteracted
    class LoginSuccess
    class LoginOut
}
