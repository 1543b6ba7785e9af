/*
 * Each email string passed in is emitted unchanged on emailInput, suspending while emit does.
 */
package com.tormevia.nmg.viewmodel

suspend fun UnverifiedEmailLoginViewModel.didInputEmailAddress(email: String) {
    emailInput.emit(email)
}
