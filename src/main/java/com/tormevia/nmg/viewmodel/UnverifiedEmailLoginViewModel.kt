package com.tormevia.nmg.viewmodel

import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.appcompat.widget.g4_2
import androidx.databinding.ObservableField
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
    val toolBarViewModel = ToolbarWithBackViewModel()
    val isProgressLoading = MutableStateFlow(false)
    val callbackRegistration = ScreenTracking(AccountSettingsRoute(0), g4_2.i)
    val analytics = callbackRegistration
    val backClicks = MutableSharedFlow<Unit>()
    val emailInput = MutableSharedFlow<String>()
    val skipClicks = MutableSharedFlow<Unit>()
    val verifyNowClicks = MutableSharedFlow<Unit>()
    val existingEmail = MutableSharedFlow<String>()

    fun setTextWithUnderline(text: String) {
        emailText.set(SpannableString(text).apply { setSpan(UnderlineSpan(), 0, length, 0) })
    }

    /** The skip button (bound in the layout). */
    fun skip() = launchUI { onSkipButtonClicked() }

    /** The verify-now button (bound in the layout). */
    fun verifyNow() = launchUI { onVerifyNowButtonClicked() }
}

/** The "update login email" screen: the email in use and the new one. */
class UpdateAccountLoginEmailViewModel : BaseViewModel() {
    var existingEmail = ""
    var newEmail = ""
    /** Emits once the email has been changed. */
    val successEvent = MutableSharedFlow<Unit>()
    val toolBarViewModel = ToolbarWithBackViewModel()
    val callbackRegistration = ScreenTracking(AccountSettingsRoute(1), g4_2.i)
}
