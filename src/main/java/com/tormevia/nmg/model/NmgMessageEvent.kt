package com.tormevia.nmg.model

/** The app's EventBus events. */
class NmgMessageEvent {
    /** The search tab was chosen: its page shows its data anew. */
    class refreshSearchData

    /** The consume tab was chosen again: its guide reloads. */
    class ConsumeGuideReload

    /** The itrial tab was left: its page goes back to its start. */
    class ITrialPageReset
}
