/*
 * Connects the shared card list to one home page. start registers this presenter with
 * HomeCardManager, subscribes to two change events, shows the cards the manager already holds, and
 * then asks for fresh identification and home data. The manager later pushes new lists through
 * updateCards, and each change event becomes a single redraw at the matching index. stop
 * unsubscribes and drops the page, after which updates and events change nothing on screen.
 */
package com.didi.es.biz.common.home.v3.home.homefragment.presenter;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeFragmentHolder;
import com.didi.es.biz.common.home.v3.home.homefragment.view.HomeFragmentBase;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Between the home card list (HomeCardManager) and the home tab: the manager's card list goes to
 * the page, and a card that changed (by model or by position) is redrawn.
 */
public class MainHomePresenter {

    private HomeFragmentBase page;
    /**
     * Starts empty, so change events arriving before the first list find no card.
     */
    private List<HomeCard> shown = new ArrayList<>();

    private final BaseEventPublisher.OnEventListener<Object> itemChangeListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String id, Object model) {
            // Found by equals on the shown copy; a model that is not in the list gives -1 and is
            // ignored.
            int position = shown.indexOf(model);
            if (position >= 0 && page != null) {
                page.updateCard(position);
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<Integer> positionChangeListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String id, Integer position) {
            // The index must fall inside the shown list: with three cards, position 3 or -1 is
            // dropped.
            if (position != null && position >= 0 && position < shown.size() && page != null) {
                page.updateCard(position);
            }
        }
    };

    public MainHomePresenter(HomeFragmentBase page) {
        this.page = page;
    }

    /** Joins the card list and asks for the identification state and the home data. */
    public void start() {
        HomeCardManager manager = HomeCardManager.getInstance();
        manager.setPresenter(this);
        BaseEventPublisher.getPublisher().subscribe("notify_item_change", itemChangeListener);
        BaseEventPublisher.getPublisher().subscribe("notify_item_change_by_position", positionChangeListener);
        updateCards(manager.cardList);
        HomeFragmentHolder.getInstance().refresh(false);
        manager.loadHomeData();
    }

    public void updateCards(List<HomeCard> cards) {
        // A copy, so later changes to the manager's list are not seen until it pushes again.
        shown = new ArrayList<>(cards);
        if (page != null) {
            page.showCards(shown);
        }
    }

    public void stop() {
        BaseEventPublisher.getPublisher().unsubscribe("notify_item_change", itemChangeListener);
        BaseEventPublisher.getPublisher().unsubscribe("notify_item_change_by_position", positionChangeListener);
        page = null;
    }
}
