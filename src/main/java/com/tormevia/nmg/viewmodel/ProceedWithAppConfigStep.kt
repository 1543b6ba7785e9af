/*
 * Passes the given InitInfo on by emitting it on skipSignal inside an AppUtils apply block, where
 * AppUtils is the first receiver searched for that name.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.model.InitInfo
import com.tormevia.nmg.utils.AppUtils

private suspend fun Splash.SplashViewModel.proceedWithAppConfigStep(config: InitInfo) {
    AppUtils.apply {
        skipSignal.emit(config)
    }
}
