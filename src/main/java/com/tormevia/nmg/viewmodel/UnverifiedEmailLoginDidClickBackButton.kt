/*
 * A back click is emitted as Unit on the view model's backClicks flow.
 */
package com.tormevia.nmg.viewmodel

suspend fun UnverifiedEmailLoginViewModel.didClickBackButton() {
    backClicks.emit(Unit)
}
