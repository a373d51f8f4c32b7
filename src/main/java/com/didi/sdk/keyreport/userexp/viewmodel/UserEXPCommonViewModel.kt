/*
 * A ViewModel with access to the Application that holds the popup dialog's extend data and the
 * event-vote parameters as mutable, nullable fields. Both start null, and onCleared sets both back
 * to null.
 */
package com.didi.sdk.keyreport.userexp.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog

class UserEXPCommonViewModel(application: Application)  : AndroidViewModel(application){
    var extendData: IBottomPopupWindowDialog.ExtendData?=null
    var eventVoteParams: EventVoteParams?=null

    fun onDestroy(){

    }

    override fun onCleared() {
        super.onCleared()
        extendData=null
        eventVoteParams=null
    }

}
