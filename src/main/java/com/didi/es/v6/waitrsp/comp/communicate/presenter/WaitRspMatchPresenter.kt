/*
 * Decides which communicate card the wait-response screen shows, and when. It gets card lists
 * through an event subscription and shows the first card at once, or keeps it pending while the
 * card view is loading or the panel is animating. When a card is submitted, the panel shows it and
 * a countdown starts, and when the countdown finishes the second card in the list is shown or the
 * card is dismissed. Whole events that arrive while the panel is communicating are held until a
 * scroll-finished event replays them. The panel must be set through setPanel, since every panel
 * check treats a null panel as idle.
 */
package com.didi.es.v6.waitrsp.comp.communicate.presenter

import android.os.Bundle
import android.view.View
import com.didi.component.core.ComponentContext
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.biz.order.model.AddCarResult
import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.es.v6.waitrsp.comp.communicate.CarHailingCommunicatePresenter
import com.didi.es.v6.waitrsp.comp.communicate.countdown.CountdownController
import com.didi.es.v6.waitrsp.comp.communicate.countdown.CountdownListener
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.PanelController
import com.didi.sdk.util.UiThreadHandler

/**
 * Wait rsp match presenter
 */
class WaitRspMatchPresenter(params: ComponentContext) : CarHailingCommunicatePresenter(params) {


    /**
     * One timer is shared by every card, and each start or cancel replaces the previous countdown.
     */
    private val countdownTimer = CountdownController()
    private var panelView: PanelController? = null
    /**
     * Latest match event held back while the panel was communicating; scrollListener replays it.
     */
    private var pendingEvent: AddCarResult? = null
    /**
     * First card that could not be shown yet; startCountdown or a later event hands it to the
     * view.
     */
    private var pendingData: CommunicateInfo? = null
    /**
     * Card list from the latest event. Index 0 is shown first, and index 1 is shown when the
     * countdown ends.
     */
    private var sceneList: List<CommunicateInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerEvents()
    }

    /**
     * Called when the countdown finishes or from dismissRunnable, and does nothing once destroyed.
     */
    override fun showNextCard() {
        if (isDestroyed) {
            return
        }
        if (panelView?.isCommunicating() == true) {
            // While the panel is communicating, retries in 100 ms through dismissRunnable rather
            // than changing the card.
            UiThreadHandler.postOnceDelayed(dismissRunnable, 100)
            return
        }
        if ((sceneList?.size ?: 0) >= 2) {
            // Skips the switch only when the view is loading and the panel is animating at the
            // same time.
            if (communicateView.isLoading() && (panelView?.isAnimating() ?: false)) {
                return
            }
            sceneList?.get(1)?.let {
                communicateView.runWhenReady(it)
                pendingData = null
            }
        } else {
            // With fewer than two cards there is nothing to move on to, so the card is closed.
            communicateView.dismissCard {}
        }
    }


    /**
     * Register events.
     * */
    fun registerEvents() {
        subscribe("event_wait_rsp_match_info_data_refresh", matchInfoListener)
        subscribe("EVENT_WAIT_RSP_FRAME_PANEL_SCROLL_FINISHED", scrollListener)
    }

    /**
     * Unregister events.
     * */
    fun unregisterEvents() {
        unsubscribe("event_wait_rsp_match_info_data_refresh", matchInfoListener)
        unsubscribe("EVENT_WAIT_RSP_FRAME_PANEL_SCROLL_FINISHED", scrollListener)
    }

    /**
     * Clears the panel reference and any queued retry so that no callback reaches the panel after
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEvents()
        countdownTimer.cancel()
        communicateView.refreshPanel()
        panelView = null
        UiThreadHandler.removeCallbacks(dismissRunnable)
    }

    /**
     * The countdown starts only after the panel has shown the submitted card view, and
     * finishCallback runs after that.
     */
    override fun onSubmit(view: View?, data: CommunicateInfo?, finishCallback: () -> Unit) {
        panelView?.showCardView(view) {
            data?.let {
                startCountdown(it)
            }
            finishCallback.invoke()
        }
    }

    private fun handleMatchInfo(addCarResult: AddCarResult?) {
        // A null or empty card list still replaces sceneList, so a later showNextCard will dismiss
        // the card instead of showing an old one.
        if (addCarResult == null || addCarResult.communicateCards.isNullOrEmpty()) {
            sceneList = addCarResult?.communicateCards
            communicateView.dismissCard {}
            pendingData = null
            return
        }

        sceneList = addCarResult.communicateCards
        val data = addCarResult.communicateCards?.get(0)
        data?.let {
            // Here the card is deferred if either condition holds, and it is shown later by
            // startCountdown or by the next event.
            if (communicateView.isLoading() || (panelView?.isAnimating() ?: false)) {
                pendingData = it
                return
            }
            pendingData = null
            communicateView.runWhenReady(it)
        }
    }

    override fun onProgress(progress: Float) {
        panelView?.onProgress(progress)
    }

    override fun startCountdown(data: CommunicateInfo) {
        // The countdown is in seconds, so 5 starts a 5000 ms timer. Zero or a negative value
        // cancels any running timer, so showNextCard is not reached through the timer.
        if (data.countdown > 0) {
            countdownTimer.start(data.countdown * 1000L, countdownListener)
        } else {
            countdownTimer.cancel()
        }
        pendingData?.let {
            communicateView.runWhenReady(it)
            pendingData = null
        }
        // Called after the countdown and any pending card are handled, so the panel stays visible
        // for the new card.
        panelView?.cancelHide()
    }

    override fun onCardDismiss(data: CommunicateInfo) {
        //no use
    }


    fun setPanel(panel: PanelController?) {
        this.panelView = panel
    }


    private val countdownListener = object : CountdownListener {
        override fun onTick(untilFinished: Long) {
        }

        override fun onFinish() {
            showNextCard()
        }
    }

    private val matchInfoListener = object : BaseEventPublisher.EventListener<AddCarResult> {
        override fun onEvent(name: String?, event: AddCarResult?) {
            // Defers the whole event rather than the card, so sceneList also stays unchanged until
            // the event is replayed.
            if (panelView?.isCommunicating() == true) {
                pendingEvent = event
            } else {
                pendingEvent = null
                handleMatchInfo(event)
            }
        }
    }

    private val scrollListener = object : BaseEventPublisher.EventListener<BaseEventPublisher.Event> {
        override fun onEvent(name: String?, event: BaseEventPublisher.Event?) {
            // Each scroll-finished event replays at most one held event and then clears it.
            pendingEvent?.let {
                handleMatchInfo(it)
                pendingEvent = null
            }
        }
    }

    private val dismissRunnable = Runnable {

        showNextCard()
    }

}
