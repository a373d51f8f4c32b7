package com.didi.es.app;

import com.didi.es.biz.http.model.EOrderSceneListModel;

/**
 * The trip whose driver the user opened a chat with from the home cards.
 */
public class CurrentOrderHolder {

    private static final CurrentOrderHolder INSTANCE = new CurrentOrderHolder();

    private EOrderSceneListModel.SimpleOrder currentOrder;

    public static CurrentOrderHolder getInstance() {
        return INSTANCE;
    }

    public void setCurrentOrder(EOrderSceneListModel.SimpleOrder order) {
        currentOrder = order;
    }

    public EOrderSceneListModel.SimpleOrder getCurrentOrder() {
        return currentOrder;
    }
}
