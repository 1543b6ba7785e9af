/*
 * Emits a back click on clicks first, then calls the listener only if one is set.
 */
package com.tormevia.nmg.viewmodel

suspend fun ToolbarWithBackViewModel.didClickBackButton() {
    clicks.emit(Unit)
    backButtonListener?.onBackButtonClicked()
}
