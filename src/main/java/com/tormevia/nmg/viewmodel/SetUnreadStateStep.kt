/*
 * Casts adHelper to NotificationApi and forwards the notification id and unread flag to
 * setUnreadState.
 */
package com.tormevia.nmg.viewmodel

import notification.NotificationApi

private suspend fun Splash.SplashViewModel.setUnreadStateStep(notificationId: String, unread: Boolean) {
    (adHelper as NotificationApi).setUnreadState(notificationId, unread)
}
