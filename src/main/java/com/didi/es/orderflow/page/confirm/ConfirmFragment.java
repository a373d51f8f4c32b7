/*
 * Builds the order-confirm page. On content creation it inflates the confirm layout, adds a fixed
 * list of named components through the inherited addComponent, and reports a page-created event.
 * ConfirmPresenter drives it, as set by the generic type argument.
 */
package com.didi.es.orderflow.page.confirm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.es.base.log.EventReporter;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.fw.navigation.Page;
import com.didi.es.psngr.R;

@Page(id = 1030)
public class ConfirmFragment extends OrderFlowFragment<ConfirmPresenter> implements ConfirmView {

    protected ViewGroup contentView;

    /* ========== view associated ========== */

    private void bindViews(View view) {
    }

    /* ========== lifecycle ========== */

    @Override
    @Nullable
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the caller attaches the returned view. The field is
        // set before bindViews and registerComponents run.
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_confirm, container, false);

        bindViews(contentView);
        // Components are added in the order listed in registerComponents, each by name only, with
        // both other arguments null.
        registerComponents();

        EventReporter.trackEvent("es_confirm_page_created");
        return contentView;
    }

    protected void registerComponents() {

        addComponent("sliding", null, null);
        addComponent("maproute", null, null);
        addComponent("mapbubble", null, null);
        addComponent("mapmark", null, null);
        addComponent("mapservice", null, null);
        addComponent("luxuryContainer", null, null);
        addComponent("share_trip", null, null);
        addComponent("pre_payment", null, null);
        addComponent("passenger_ban", null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go straight to the base class, so back handling is the base class's.
        return super.onKeyDown(keyCode, event);
    }


}
