/*
 * Gives every view model a coroutine scope that reports errors. viewModelScope adds an exception
 * handler to androidx's scope, and launchUI starts blocks there on the main dispatcher. launch
 * does the same but also catches a block's exceptions itself. Both paths turn a failure into a
 * string on requestError: the HTTP status code for an HttpException, otherwise the exception's
 * text. getInAppLink posts the backend's route for a link.
 */
package com.tormevia.nmg.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tormevia.nmg.net.NetConfig
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.DispatcherProvider
import dispatcher.DispatcherProviderImpl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import retrofit2.HttpException
import tracking.ErrorLogger
import androidx.lifecycle.viewModelScope as lifecycleScope

/**
 * The view models' base. The Int constructor serves the Java subclasses (`super(0)`); both dispatcher
 * names are in use among the subclasses and default to the same provider.
 */
open class BaseViewModel(@Suppress("UNUSED_PARAMETER") flags: Int = 0) : ViewModel() {
    open val dispatcherProvider: DispatcherProvider = DispatcherProviderImpl()
    /**
     * The getter reads dispatcherProvider on every access, so overriding only dispatcherProvider
     * changes both names.
     */
    open val dispatchers: DispatcherProvider get() = dispatcherProvider

    /**
     * The androidx scope of the view model under its own name: a launch in it that fails is logged
     * and reported on [requestError] instead of being thrown on its thread.
     */
    val viewModelScope: CoroutineScope by lazy {
        // The scope is built once, on first access. launch catches its own exceptions, so this
        // handler sees failures from launchUI and other direct launches. It uses postValue because
        // it can run off the main thread.
        lifecycleScope + CoroutineExceptionHandler { _, e ->
            ErrorLogger.getInstance().log(e.toString())
            requestError.postValue(errorCode(e))
        }
    }

    /**
     * An HttpException with status 404 gives "404"; any other exception gives its toString, which
     * is its class name and message.
     */
    private fun errorCode(e: Throwable) = (e as? HttpException)?.code()?.toString() ?: e.toString()

    /** Runs [block] on the main thread in the view model's scope. */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(dispatchers.main(), block = block)

    /** Why a [launch] block failed (an HTTP status code, else the exception), for the page to show. */
    val requestError = MutableLiveData<String>()

    /**
     * Runs [block] on the main thread in the view model's scope (its requests suspend, they don't
     * block); a failure is reported on [requestError] instead of being thrown. The block has no
     * receiver: inside it, `this` is the caller (a page's views, for one).
     */
    fun launch(block: suspend () -> Unit): Job =
        viewModelScope.launch(dispatchers.main()) {
            try {
                block()
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled job ends quietly instead of being reported as an
                // error.
                throw e
            } catch (e: Exception) {
                // Set directly, because the block runs on the main dispatcher.
                requestError.value = errorCode(e)
            }
        }

    /** Where the last in-app link asked for leads (the backend's route answer); set from any thread. */
    val inAppLinkRoute = MutableLiveData<Any>()

    /** Asks the backend where the in-app [link] (met in [source]) leads, for [inAppLinkRoute]. */
    suspend fun getInAppLink(link: String, @Suppress("UNUSED_PARAMETER") source: String?) {
        // Makes a new RepositoryImp for each call; postValue lets this run from any dispatcher.
        inAppLinkRoute.postValue(RepositoryImp().getInAppLink(link, NetConfig.APP_ID))
    }
}

