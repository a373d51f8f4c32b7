/*
 * Wraps an XPanel as the panel view and turns its pull, top-change and scroll callbacks into
 * presenter events. The presenter may be set after construction, so each callback checks for it
 * and drops events until one is attached. The presenter in turn drives the panel through showCards
 * and refreshView, and receives the component creator the framework passes in.
 */
package com.didi.es.comp.xpanel2;

import android.content.Context;
import android.view.View;

import com.didi.component.core.ComponentCreatorAware;
import com.didi.component.core.IPresenter;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.xpanel.XPanelContract;
import com.didi.es.comp.xpanel.card.ScrollEvent;
import com.didi.es.fw.esXPanel.XPanel;
import com.didi.es.fw.esXPanel.XPanelItem;

import java.util.List;

public class XPanelViewImpl implements ComponentCreatorAware,
                                                                XPanelContract.XPanelView {
    private final XPanel panel;
    private final Context context;
    private XPanelContract.XPanelPresenter presenter;

    @Override
    public void setPresenter(XPanelContract.XPanelPresenter p_1) {
        setPanelPresenter(p_1);
    }

    public XPanelViewImpl(Context ctx) {
        context = ctx;
        panel = new XPanel(ctx);
        // Pull gestures count only beyond 64 dp, converted to pixels for this device.
        panel.setPullThreshold(CommonUtil2.dipToPxInt(ctx, 64));
        panel.setPullListener(new XPanel.PullListener() {
            @Override
            public void onPullUp() {
                if (presenter != null) {
                    presenter.publishEvent("event_x_panel_pull_up");
                }
            }

            @Override
            public void onPullDown() {
                if (presenter != null) {
                    presenter.publishEvent("event_x_panel_pull_down");
                }
            }
        });
        panel.setTopChangeListener(new XPanel.TopChangeListener() {
            @Override
            public void onTopChanged(int newTop) {
                if (presenter != null) {
                    // Carries the panel's new top position as the event payload.
                    presenter.publishEvent("event_x_panel_top_updated", newTop);
                }
            }
        });
        panel.setScrollListener(new XPanel.ScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                if (presenter != null) {
                    // Both deltas are packed into one ScrollEvent payload.
                    presenter.publishEvent("event_x_panel_scrolled", new ScrollEvent(dx, dy));
                }
            }
        });
    }

    @Override
    public View getView() {
        return panel.getView();
    }

    public void setPanelPresenter(XPanelContract.XPanelPresenter p) {
        this.presenter = p;
    }

    @Override
    public void showCards(List<? extends XPanelItem> card_top, List<? extends XPanelItem> card_bottom) {
        // The raw List casts let lists of any XPanelItem subtype pass to setCards.
        panel.setCards((List) card_top, (List) card_bottom);
    }

    @Override
    public void refreshView() {
        // Refreshing scrolls the panel back to offset 0.
        panel.scrollTo(0);
    }

    @Override
    public void setComponentCreator(ComponentCreatorAware.ComponentCreator creator) {
        // A creator that arrives before a presenter is set is dropped, so setPresenter must come
        // first.
        if (presenter != null)
            presenter.setComponentProvider(creator);
    }
}
