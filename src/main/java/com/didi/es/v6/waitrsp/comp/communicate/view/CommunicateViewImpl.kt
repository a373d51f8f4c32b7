package com.didi.es.v6.waitrsp.comp.communicate.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.didi.carhailing.wait.component.communicate.listener.CommunicateListener
import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.es.v6.waitrsp.comp.communicate.CarHailingCommunicatePresenter
import com.didi.es.v6.waitrsp.comp.communicate.CommunicateContract
import com.didi.es.v6.waitrsp.comp.communicate.cardview.BaseCard
import com.didi.es.v6.waitrsp.comp.communicate.cardview.CarpoolCardView
import com.didi.es.v6.waitrsp.comp.communicate.cardview.NormalCard
import com.didi.es.v6.waitrsp.comp.communicate.cardview.PrivilegeCardView
import com.didi.es.v6.waitrsp.comp.communicate.cardview.PrivilegeEffectiveCard
import com.didi.es.v6.waitrsp.comp.communicate.cardview.SpecialSceneCardView

/**
 * The communicate card of the waiting page: builds the card of each info it is given (by its
 * card type), asks the listener to place it on the panel, and runs what waits for it once it is
 * in place. Its listener is the presenter unless another is set.
 */
class CommunicateViewImpl(private val context: Context) : CommunicateContract.CommunicateView {
    companion object {
        const val TYPE_PRIVILEGE_EFFECTIVE = 2
        const val TYPE_SPECIAL_SCENE = 3
        const val TYPE_PRIVILEGE = 4
    }

    private val root = FrameLayout(context)
    private var listener: CommunicateListener? = null
    private var card: BaseCard? = null
    private var loading = false
    private val waiting = ArrayList<() -> Unit>()

    override fun getView(): View = root

    override fun setPresenter(presenter: CarHailingCommunicatePresenter) {
        if (listener == null) listener = presenter
    }

    override fun setCommunicateListener(listener: CommunicateListener) {
        this.listener = listener
        card?.listener = listener
    }

    override fun showCommunicateInfo(info: CommunicateInfo) {
        loading = true
        recycleCard()
        // A card whose body carries an estimate is the carpool offer (seats and prices).
        val next = if (info.cardBody?.estimateItemData != null) CarpoolCardView(context) else when (info.cardType) {
            TYPE_PRIVILEGE_EFFECTIVE -> PrivilegeEffectiveCard(context)
            TYPE_SPECIAL_SCENE -> SpecialSceneCardView(context)
            TYPE_PRIVILEGE -> PrivilegeCardView(context)
            else -> NormalCard(context)
        }
        next.createView(context, root)
        next.listener = listener
        next.bind(info)
        card = next
        root.visibility = View.VISIBLE
        val l = listener ?: return ready()
        l.onSubmit(root, info) {
            if (card !== next) {
                if (card == null) ready()
                return@onSubmit
            }
            next.startGif()
            next.onShow()
            ready()
        }
    }

    private fun ready() {
        loading = false
        val runs = ArrayList(waiting)
        waiting.clear()
        runs.forEach { it() }
    }

    private fun recycleCard(): CommunicateInfo? {
        val shown = card ?: return null
        val info = shown.communicateInfo
        shown.clearListener()
        shown.onRecycle()
        card = null
        root.removeAllViews()
        return info
    }

    /** Drops the card and what waits for it, as the page goes. */
    override fun refreshPanel() {
        recycleCard()
        waiting.clear()
        loading = false
        root.visibility = View.GONE
    }

    override fun isLoading(): Boolean = loading

    override fun runWhenReady(runnable: () -> Unit) {
        if (loading) waiting.add(runnable) else runnable()
    }

    override fun runWhenReady(info: CommunicateInfo) {
        runWhenReady { showCommunicateInfo(info) }
    }

    override fun dismissCard(callback: () -> Unit) {
        val info = recycleCard()
        root.visibility = View.GONE
        info?.let { listener?.onCardDismiss(it) }
        callback()
    }
}
