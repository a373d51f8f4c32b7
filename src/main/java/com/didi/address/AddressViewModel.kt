/*
 * Base view model exposing observable page events, error codes and a loading flag, and reading
 * string resources from the owning application.
 */
package com.didi.address

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

open class AddressViewModel(application: Application) : AndroidViewModel(application) {

    val pageEvents = MutableLiveData<Any?>()
    val errorCodes = MutableLiveData<Int?>()
    val loading = MutableLiveData<Boolean?>()

    fun resolveString(id: Int): String {
        return getApplication<Application>().resources.getString(id)
    }
}
