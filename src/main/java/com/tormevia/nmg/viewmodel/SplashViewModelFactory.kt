/*
 * Always builds a SplashViewModel, whatever class is asked for; Class.cast throws
 * ClassCastException if the requested class cannot hold it.
 */
package com.tormevia.nmg.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tormevia.nmg.utils.AppPreferences

/** Makes the splash's view model over the app's preferences. */
class SplashViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.cast(SplashViewModel(AppPreferences(application)))!!
}
