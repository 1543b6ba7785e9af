package com.tormevia.nmg.model

/** The app's EventBus events. */
class NmgMessageEvent {
    /** A subscription was bought; subscription screens close or reload. */
    class SubscriptionSuccessEvent
}
