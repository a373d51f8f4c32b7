/*
 * Drives the waiting-for-response bubble. The constructor picks a title from the current order,
 * and startTimer schedules a one-second tick on a Timer. Each tick reaches the Handler, which
 * increments elapsedSeconds and calls showBubble. showBubble publishes an OrderAddressBubbleModel
 * on the wait-response event, which BubblePresenter passes to its view, and it starts the timer if
 * it is not running. stopTimer and resetBubble end the ticking, and both need startTimer to have
 * run first.
 */
package com.didi.es.comp.mapbubble.presenter;

import android.os.Handler;
import android.os.Message;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapbubble.model.OrderAddressBubbleModel;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.page.waitrsp.model.OrderOrigin;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.pay.Settlement;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待应答气泡
 */
public class WaitResponseBubbleHelper {
    OrderStore orderManager = OrderStore.getInstance();

    //计时器
    private Timer timer;
    //计时任务
    private TimerTask tickTask;
    //气泡标题
    private String bubbleTitle;
    private boolean waitingFlag;
    //是否改派中
    private boolean reassignment;
    //等待时长
    private int elapsedSeconds;

    /**
     * Set by startTimer and cleared by stopTimer. showBubble reads it to start the timer only
     * once, and the handler reads it to skip ticks after a stop.
     */
    boolean timerRunning;

    /**
     * Replaces the elapsed count with the event's payload; later ticks count up from that value.
     */
    BaseEventPublisher.OnEventListener<Integer> elapsedListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer elapsed) {
            elapsedSeconds = elapsed;
        }
    };

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs the
     * helper and handles ticks there, not on the Timer thread.
     */
    private final Handler tickHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // What 1 is the tick posted by startTimer. Ticks from a stopped or replaced task are
            // ignored. Returning false still lets the handler's own handling run.
            if (message.what == 1 && timerRunning && message.obj == tickTask) {
                elapsedSeconds++;
                showBubble();
            }
            return false;
        }
    });

    public WaitResponseBubbleHelper() {
        // Without order info or detail, the title stays null and reassignment stays false.
        if (orderManager.getOrderInfo() == null || orderManager.getOrderInfo().getOrderDetail() == null) {
            return;
        }
        // Car type id 2300 returns before every other rule, so reassignment is never evaluated for
        // it.
        if (orderManager.getOrderInfo().getOrderDetail().getCarTypeId() == 2300) {
            bubbleTitle = ResourceUtil.getString(R.string.looking_for_cars_when_wait_rsp);
            return;
        }
        String carTitle = orderManager.getOrderInfo().getOrderDetail().getCarTitle();
        // 是否改派中
        reassignment = orderManager.getOrigin() != null
                && orderManager.getOrigin() == OrderOrigin.REASSIGNMENT;
        // The order of checks sets the priority: reassignment first, then combo order, then
        // realtime equal to 0, and otherwise the booking text with the car title formatted in.
        if (reassignment) {
            bubbleTitle = ResourceUtil.getString(R.string.response_reassignment_infowindow_title);
        } else if (CommonUtil2.isComboOrder(orderManager.getOrderInfo())) {
            bubbleTitle = ResourceUtil.getString(R.string.carpool_wait_response);
        } else if (orderManager.getOrderInfo().getOrderDetail().getRealtime() == 0) {
            bubbleTitle = ResourceUtil.getFormattedString(R.string.response_realtime_text, carTitle);
        } else {
            bubbleTitle = ResourceUtil.getFormattedString(R.string.response_booking_text, carTitle);
        }
    }


    /**
     * Only changes the title for a reassignment order; the new title shows from the next
     * showBubble.
     */
    public void refreshQueueTitle() {
        if (reassignment) {
            bubbleTitle = ResourceUtil.getString(R.string.response_reassignment_queue_infowindow_title);
        }
    }

    /**
     * 启动计时器
     */
    public void startTimer() {
        // Each tick posts a message, and the handler increments elapsedSeconds on its own thread.
        // showBubble reads the field, not arg1.
        tickTask = new TimerTask() {
            // Runs on the Timer thread and only posts a message tagged with this task instance.
            @Override
            public void run() {
                Message message = tickHandler.obtainMessage();
                message.what = 1;
                message.obj = this;
                message.arg1 = elapsedSeconds;
                tickHandler.sendMessage(message);
            }
        };
        timer = new Timer();
        // 延迟1秒启动计时器，周期为1000毫秒
        timer.schedule(tickTask, 1 * 1000, 1 * 1000);
        // Set before elapsedSeconds is seeded below; the first tick is scheduled one second after
        // this call.
        timerRunning = true;

        if (orderManager.getOrderInfo() != null && orderManager.getOrderInfo().getOrderDetail() != null) {
            long orderCreateTime = orderManager.getOrderInfo().getOrderDetail().getCreateTime();
            // Seeds the count from the order's create time in milliseconds; an order created
            // 90,500 ms ago gives 90 seconds. abs keeps the value positive if the create time is
            // ahead of the device clock. Without order detail, the earlier count is kept.
            elapsedSeconds = (int) (Math.abs(orderCreateTime - System.currentTimeMillis()) / 1000);
        }
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        // Assumes startTimer ran; timer and tickTask are null before that.
        timer.cancel();
        tickTask.cancel();
        tickHandler.removeCallbacksAndMessages(null);
        timerRunning = false;
        // Resets the count; a later startTimer seeds it again from the create time.
        elapsedSeconds = 0;
    }

    /**
     * Builds a fresh model on every call, so the view always receives the current title and
     * elapsed text.
     */
    public void showBubble() {
        OrderAddressBubbleModel model = new OrderAddressBubbleModel();

        model.setBubbleStyle(BubbleStyle.WAIT_RES_BUBBLE_VIEW);
        model.setSubtitle(bubbleTitle);
        Settlement settlement = null;
        if (orderManager.getOrderInfo() != null && orderManager.getOrderInfo().getOrderDetail() != null) {
            settlement = orderManager.getOrderInfo().getOrderDetail().getSettlement();
        }
        if (settlement == null) {
            // A missing settlement falls back to company pay, which matches the text
            // getSettlementText gives for null.
            settlement = Settlement.COMPANY_PAY;
        }
        model.setSettlement(settlement);
        model.setName(ResourceUtil.getFormattedString(R.string.response_wait_time_text, CommonUtil2.formatDuration(elapsedSeconds)));
        BaseEventPublisher.getPublisher().publish("event_show_map_wait_res+_bubble", model);

        // The first call starts ticking; later calls, including those from ticks, skip this
        // because timerRunning is already true.
        if (!timerRunning) {
            startTimer();
        }
    }

    public void resetBubble() {
        // Stops ticking first, so no later tick republishes the timed bubble over the one built
        // here.
        stopTimer();

        OrderAddressBubbleModel model = new OrderAddressBubbleModel();

        model.setBubbleStyle(BubbleStyle.WAIT_RES_BUBBLE_VIEW);
        // The subtitle here ignores the constructor's title and chooses only between the carpool
        // and looking-for-cars strings; no name is set.
        if (CommonUtil2.isComboOrder(orderManager.getOrderInfo())) {
            model.setSubtitle(ResourceUtil.getString(R.string.carpool_wait_response));
        } else {
            model.setSubtitle(ResourceUtil.getString(R.string.looking_for_cars_when_wait_rsp));
        }

        Settlement settlement = null;
        if (orderManager.getOrderInfo() != null && orderManager.getOrderInfo().getOrderDetail() != null) {
            settlement = orderManager.getOrderInfo().getOrderDetail().getSettlement();
        }
        if (settlement == null) {
            settlement = Settlement.COMPANY_PAY;
        }
        model.setSettlement(settlement);
        BaseEventPublisher.getPublisher().publish("event_show_map_wait_res+_bubble", model);
    }
}
