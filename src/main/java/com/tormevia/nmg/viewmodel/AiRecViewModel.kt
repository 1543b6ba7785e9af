/*
 * Holds the AI recommendation screen's loading flag and untyped result as LiveData, and starts
 * getInAppLink for a link and its optional source on the IO dispatcher from dispatcherProvider.
 * The init block parses a built-in default variant with Gson into a local value.
 */
package com.tormevia.nmg.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tormevia.nmg.model.airec.AIRecRemoteConfigVariant
import com.tormevia.nmg.net.ApiService
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.DispatcherProvider
import dispatcher.DispatcherProviderImpl
import kotlinx.coroutines.launch

/**
 * AI 推介相關
 */
class AiRecViewModel : BaseViewModel() {

    /**
     * Supplies the io() dispatcher that openInAppLink launches on.
     */
    override val dispatcherProvider: DispatcherProvider = DispatcherProviderImpl()
    private val apiService: ApiService = RepositoryImp()
    val loading = MutableLiveData(false)

    val result = MutableLiveData<Any>()

    init {
        // Default AI-Rec variant parsed from the built-in JSON
        val variant: AIRecRemoteConfigVariant = GsonBuilder().create().fromJson(
            """
            {"payload":{"enabled":false,"engine":"","result_count":25},"tracking":{"dimensions":[]}}
        """,
            object : TypeToken<AIRecRemoteConfigVariant>() {}.type
        )
    }



    fun openInAppLink(
        url: String,
        source: String?,
    ) {
        // The launch runs in viewModelScope, so a pending link request is cancelled when the view
        // model is cleared.
        viewModelScope.launch(dispatcherProvider.io()) {
            getInAppLink(
                link = url,
                source = source
            )
        }
    }
}
