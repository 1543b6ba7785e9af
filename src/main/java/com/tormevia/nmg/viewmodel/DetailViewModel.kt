/*
 * Opens in-app links for the detail screen by launching getInAppLink on Dispatchers.IO in
 * viewModelScope, so the call runs off the main thread and is cancelled with the view model.
 */
package com.tormevia.nmg.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tormevia.nmg.net.ApiService
import com.tormevia.nmg.net.RepositoryImp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class DetailViewModel : BaseViewModel() {
    private val tag = "DetailViewModel"
    private val apiService: ApiService = RepositoryImp()
    private val inAppLink = MutableLiveData<Any>()
    /**
     * Held weakly, so this view model does not keep the referenced object alive.
     */
    var contextRef: WeakReference<Any>? = null
    var job: Job? = null
    private val cache = mutableMapOf<String, Any>()

    fun openInAppLink(
        url: String,
        source: String?,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            getInAppLink(
                link = url,
                source = source
            )
        }
    }
}
