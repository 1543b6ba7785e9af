/*
 * Fetches the given user's info through UserRequests, using the view model's apiService.
 */
package com.tormevia.nmg.viewmodel

import requests.UserRequests

suspend fun UnverifiedEmailLoginViewModel.getUserInfo(userId: String) {
    UserRequests.getUserInfo(apiService, userId)
}
