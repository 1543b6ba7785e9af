package com.tormevia.nmg.model

/** What the backend's routes answer for an in-app link: the page it leads to and that page's parameters. */
data class NMGInAppLinkData(val page: String?, val params: NMGInAppLinkParams)

