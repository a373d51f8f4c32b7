/*
 * A view model exposing three mutable LiveData holders: one for any value, one Int and one
 * Boolean.
 */
package com.sdk.address

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData as ag

open class AddressViewModel(application: Application) : AndroidViewModel(application) {

    val resultData = ag<Any>()
    val intData = ag<Int>()
    val boolData = ag<Boolean>()
}
