package com.tormevia.nmg.journey.tv.main

import androidx.lifecycle.ViewModel

/** The video tab's view model, shared by the main screen and the tab's page. */
class TVMainViewModel : ViewModel() {
    /** The video tab was chosen; its page holds nothing to refresh yet. */
    fun onTabSelected() {
    }
}
