/*
 * Puts the predicted title text on the cancel bar and turns cancel clicks into a pre-cancel
 * request. The title arrives through the event that PreCancelPresenter.applyPredictInfo publishes.
 * A click publishes the event that PreCancelPresenter answers by fetching cancel info. The
 * subscription starts in onCreate and ends in onDestroy.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.precancel

import android.content.Context
import android.os.Bundle
import com.didi.component.core.ComponentContext
import com.didi.component.core.f
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.v6.waitrsp.comp.predictinfo.CancelContract

class PredictTitlePresenter: CancelContract.Presenter {

    constructor(context: Context, componentContext: ComponentContext): super(f.of(componentContext))

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        subscribe("event_wait_rsp_top_predict_title", titleListener)
        view?.setOnCancelBtnClickListener(CancelBtnClickListener())
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribe("event_wait_rsp_top_predict_title", titleListener)
    }

    /**************-----------------------标题更新事件监听-----------------********************/
    private val titleListener = object : BaseEventPublisher.OnEventListener<String> {
        override fun onEvent(eventKey: String?, msg: String?) {
            // A null title is passed to the view as is.
            view?.setCancelText(msg)
        }
    }


    /**
     * 取消点击后抛出预取消事件
     */
    class CancelBtnClickListener : OnCancelBtnClickListener {
        override fun onCancelClick() {
            // Carries no payload; the receiver fetches everything it needs itself.
            BaseEventPublisher.getPublisher().publish("event_wait_rsp_pre_cancel_order")
        }
    }

    interface OnCancelBtnClickListener {
        fun onCancelClick()
    }

}
