/*
 * Response model whose data is nested lists of AutomationItem entries carrying text, tag, flag and
 * URLs; ClickItem separately pairs a last click time with a click count.
 */
package com.didi.es.biz.common.home.v3.user.model

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult

class AutomationModel :BaseResult(){

    var data : List<List<AutomationItem>>? = null


    class AutomationItem{

        var tag:String? =null
        var flag:String?=null
        var title:String?=null
        var subtitle:String?=null
        var isListFirst:Boolean = false
        /**
         * Setters are private, so outside this class these URLs are read-only.
         */
        var icon_url:String? = null
            private set
        var link_url:String? = null
            private set

    }

    class ClickItem{
        var lastClickTime:Long =0
        var clickCount:Int = 0
    }

}
