package com.tormevia.nmg.viewmodel

import androidx.appcompat.widget.g4_2
import androidx.fragment.app.t_2
import com.tormevia.nmg.utils.EventParams

suspend fun UnverifiedEmailLoginViewModel.onSkipButtonClicked() {
    // Emitted first, so the click goes out even if logging below throws.
    skipClicks.emit(Unit)
    // Log the skip click with the screen's stored event parameters
    val eventParams = analytics.b as EventParams
    t_2.N(analytics.c as g4_2, "skip_btn_click", eventParams)
}
