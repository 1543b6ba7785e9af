/*
 * Pushes the given email unchanged onto existingEmail, suspending while emit does.
 */
package com.tormevia.nmg.viewmodel

suspend fun UnverifiedEmailLoginViewModel.updateExistingEmail(email: String) {
    existingEmail.emit(email)
}
