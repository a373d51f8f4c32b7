package com.didi.es.orderflow.page.endservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.core.PresenterGroup;
import com.didi.es.data.FormStore;
import com.didi.es.fw.navigation.Page;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.psngr.R;

/**
 * Page 1015: the trip has ended: its route on the map, the red pack of a promotion, and the cards for paying and rating it.
 */
@Page(id = 1015)
public class EndServiceFragment extends OrderFlowFragment<PresenterGroup> {

    private ViewGroup contentView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_order_flow_page, container, false);
        registerComponents();
        return contentView;
    }

    private void registerComponents() {
        addComponent("mapmark", null, null);
        addComponent("mapservice", null, null);
        addComponent("order_service", null, null);
        addComponent("coupon_share", contentView, null);
        // The new rating cards, in the old card's place, while the order's evaluation card is held (comment_card).
        if (FormStore.getInstance().getEvaluationCard() != null) {
            addComponent("comment_new_comment_card_container", contentView, null);
            addComponent("comment_new_comment_card_three_evaluation", contentView, null);
        }
        addComponent("x_panel", contentView, null);
    }
}
