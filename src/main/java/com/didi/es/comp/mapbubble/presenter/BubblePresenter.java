/*
 * Connects event-bus traffic to an IBubbleView. onCreate subscribes three listeners that show or
 * hide bubbles, and onDestroy unsubscribes the same listener objects. The two open methods publish
 * a SugPageParam when a clickable bubble is tapped. The wait-response event is the one
 * WaitResponseBubbleHelper publishes on each tick. Only the wait-response listener and onReset
 * check that a view is attached.
 */
package com.didi.es.comp.mapbubble.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.SugPageParam;
import com.didi.es.comp.mapbubble.view.IBubbleView;

/**
 * 气泡的presenter
 */
public class BubblePresenter extends IPresenter<IBubbleView> {

    private final ComponentContext context;

    /**
     * Hands the inner Android context to the base presenter and keeps the component context as
     * well.
     */
    public BubblePresenter(ComponentContext context) {
        super(context.context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        subscribe("event_show_map_bubble", showBubbleListener);
        subscribe("event_hide_bubble_view", hideBubbleListener);
        subscribe("event_show_map_wait_res+_bubble", waitResListener);
        // Runs after all three subscriptions, so an override can rely on them being in place.
        afterSubscribe();
    }

    /**
     * Empty hook; a subclass overrides it to add work after the base subscriptions.
     */
    public void afterSubscribe() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing needs the same listener instances that onCreate used, which is why they
        // are held in final fields.
        unsubscribe("event_show_map_bubble", showBubbleListener);
        unsubscribe("event_hide_bubble_view", hideBubbleListener);
        unsubscribe("event_show_map_wait_res+_bubble", waitResListener);
    }

    private final BaseEventPublisher.OnEventListener<BaseBubbleModel> showBubbleListener = new BaseEventPublisher.OnEventListener<BaseBubbleModel>() {

        @Override
        public void onEvent(String s, BaseBubbleModel bubbleModel) {
            // A model without a style also has no tag, so it is dropped before it reaches the
            // view.
            if (bubbleModel == null || bubbleModel.getBubbleStyle() == null) {
                return;
            }

            view.showBubble(bubbleModel);
        }
    };

    private final BaseEventPublisher.OnEventListener<String> hideBubbleListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String s, String s1) {

            // Passes the event's payload string through unchanged; no null or empty check is made
            // here.
            view.hideBubble(s1);
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseBubbleModel> waitResListener = new BaseEventPublisher.OnEventListener<BaseBubbleModel>() {
        @Override
        public void onEvent(String s, BaseBubbleModel baseBubbleModel) {
            // Unlike the show listener, this checks for a view but not for a null model or style.
            if (view != null) {
                view.showBubble(baseBubbleModel);
            }
        }
    };

    /**
     * Publishes a request to open the search page for the start point. Nothing is published unless
     * the model has an open flag and is clickable, so a non-clickable bubble that has a flag does
     * nothing.
     */
    public void openFromSugPage(BaseBubbleModel bubbleModel) {
        if (bubbleModel == null) {
            return;
        }

        SugPageParam sugPageParam = new SugPageParam();
        sugPageParam.direction = "from";
        if (bubbleModel.getOpenFlag() != null && bubbleModel.isClickable()) {
            sugPageParam.openFlag = bubbleModel.getOpenFlag();
            BaseEventPublisher.getPublisher().publish("event_open_sug_page", sugPageParam);
        }
    }

    public void openToSugPage(BaseBubbleModel bubbleModel) {
        if (bubbleModel == null) {
            return;
        }

        SugPageParam sugPageParam = new SugPageParam();
        // Same rules as openFromSugPage, differing only in the direction value.
        sugPageParam.direction = "to";
        if (bubbleModel.getOpenFlag() != null && bubbleModel.isClickable()) {
            sugPageParam.openFlag = bubbleModel.getOpenFlag();
            BaseEventPublisher.getPublisher().publish("event_open_sug_page", sugPageParam);
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        if (view != null) {
            view.hideBubble("");
        }
    }

}
