/*
 * A tap on the verify-now button is emitted as Unit on verifyNowClicks.
 */
package com.tormevia.nmg.viewmodel

suspend fun UnverifiedEmailLoginViewModel.onVerifyNowButtonClicked() {
    verifyNowClicks.emit(Unit)
}
