/*
 * Holds the AR card UI. It inflates component_ar_car and puts the View supplied by the presenter
 * into its ar_layout container. It shows or hides itself through the XPanel delegate, while the
 * shown flag reports its visibility to hasVisibleItems.
 */
package com.didi.es.comp.compARCardGuid.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.compARCardGuid.ARCardGuidContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;

public class ARCardGuidView implements ARCardGuidContract.ARCardView, XPanelItem {

    private final ComponentContext context;
    private final View rootView;
    private final LinearLayout container;

    private ARCardGuidContract.ARCardPresenter presenter;

    public ARCardGuidView(ComponentContext context) {
        this.context = context;
        rootView = LayoutInflater.from(context.context).inflate(R.layout.component_ar_car, null);
        container = (LinearLayout) rootView.findViewById(R.id.ar_layout);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setPresenter(ARCardGuidContract.ARCardPresenter presenter) {
        bindPresenter(presenter);
    }

    public void bindPresenter(ARCardGuidContract.ARCardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Changes only inside setGuideVisible when a delegate is set, so without a delegate
     * hasVisibleItems stays false.
     */
    private boolean shown;

    @Override
    public boolean hasVisibleItems() {
        return shown;
    }


    private XPanelListener xPanelDelegate;

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        this.xPanelDelegate = delegate;
    }

    @Override
    public void setGuideVisible(boolean visible) {
        if (this.xPanelDelegate != null) {
            if(visible) {
                // The flag is set before the delegate shows this item and cleared only after the
                // delegate hides it.
                shown = true;
                xPanelDelegate.show(this);
            }else{
                xPanelDelegate.hide(this);
                shown = false;
            }
        }
    }

    @Override
    public void showCard(View view) {
        if (view != null && container != null) {
            setGuideVisible(true);
            // Old content is removed before the new view is added, so the container holds one
            // child at a time.
            container.removeAllViews();
            container.addView(view);
        }
    }


    @Override
    public void close() {
        if (container != null) {
            // Clears the card's content before hiding it, so a later showCard starts from an empty
            // container.
            container .removeAllViews();
            setGuideVisible(false);
        }
    }

}
