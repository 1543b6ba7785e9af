package f.p

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData with short publish calls: [l] posts a value from any thread, [m] sets it on the main thread. */
class t_2<T> : MutableLiveData<T>() {
    fun l(value: T) = postValue(value)
    fun m(value: T) = setValue(value)
}
