/*
 * Covers two account email screens. The unverified-email screen keeps its click and input streams
 * as MutableSharedFlows and shows the email underlined. It runs its calls through call, which
 * wraps launchUI with a progress flag. The update-email screen keeps both emails and confirms
 * through BaseViewModel.launch, which reports failures on requestError.
 */
package com.tormevia.nmg.viewmodel

import android.text.SpannableString
import android.text.style.UnderlineSpan
import com.tormevia.nmg.utils.TrackingManager
import androidx.databinding.ObservableField
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.net.NetConfig
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.ScreenTracking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** The "verify your email" screen: the email to verify, and the user's skip / verify-now / back clicks. */
class UnverifiedEmailLoginViewModel : BaseViewModel() {
    val apiService = RepositoryImp()
    var email = ""
    /** The email as shown: underlined. */
    val emailText = ObservableField<CharSequence>("")
    /**
     * The back click starts didClickBackButton in this view model's scope through launchUI.
     */
    val toolBarViewModel = ToolbarWithBackViewModel { launchUI { didClickBackButton() } }
    val isProgressLoading = MutableStateFlow(false)
    val callbackRegistration = ScreenTracking(AccountSettingsRoute(0), TrackingManager.instance)
    /**
     * The same object as callbackRegistration, under a second name.
     */
    val analytics = callbackRegistration
    /**
     * These flows have no replay or buffer, so an emit with no active collector is dropped.
     */
    val backClicks = MutableSharedFlow<Unit>()
    val emailInput = MutableSharedFlow<String>()
    val skipClicks = MutableSharedFlow<Unit>()
    val verifyNowClicks = MutableSharedFlow<Unit>()
    val existingEmail = MutableSharedFlow<String>()

    fun setTextWithUnderline(text: String) {
        // The span runs from 0 to the text's length, so every character is underlined.
        emailText.set(SpannableString(text).apply { setSpan(UnderlineSpan(), 0, length, 0) })
    }

    /** Runs one of the screen's calls (bound in the layout), with isProgressLoading set while it runs. */
    fun call(block: suspend UnverifiedEmailLoginViewModel.() -> Unit) = launchUI {
        isProgressLoading.value = true
        try {
            block()
        } finally {
            // Cleared in finally, so a failing block still ends the progress; the failure itself
            // goes to the scope's handler and requestError.
            isProgressLoading.value = false
        }
    }
}

/** The "update login email" screen: the email in use and the new one. */
class UpdateAccountLoginEmailViewModel : BaseViewModel() {
    var existingEmail = ""
    var newEmail = ""
    /** Emits once the email has been changed. */
    val successEvent = MutableSharedFlow<Unit>()
    val toolBarViewModel = ToolbarWithBackViewModel()
    val callbackRegistration = ScreenTracking(AccountSettingsRoute(1), TrackingManager.instance)

    /** Changes the signed-in user's login email to [newEmail]; a refusal's message goes to requestError. */
    fun confirm() = launch {
        // A missing access token is sent as an empty string.
        val token = NmgApplication.getInstance().getPreferences().accessToken.orEmpty()
        val result = RepositoryImp().modifyUserEmail(token, NetConfig.uuid, newEmail)
        // On a refusal, the error object's message is used; without an error object, the result's
        // own message is used.
        if (result.status) successEvent.emit(Unit) else requestError.value = result.error?.message ?: result.message
    }
}
