/*
 * A RelativeLayout that is its own component view and X panel item, inflating one layout that
 * holds the tip TextView. The presenter drives it through showTip, show and hide. show and hide
 * keep a visible flag, the view's visibility and the panel delegate in step.
 */
package com.didi.es.comp.compCarpoolWalkGuide.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.comp.compCarpoolWalkGuide.CarpoolWalkGuideContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class CarpoolWalkGuideView extends RelativeLayout implements CarpoolWalkGuideContract.View2, XPanelItem {

    private TextView tipView;
    private CarpoolWalkGuideContract.Presenter presenter;
    /**
     * Starts false and is what hasVisibleItems reports, so it changes only in show and hide.
     */
    private boolean visible = false;
    private XPanelListener xPanelDelegate;

    public CarpoolWalkGuideView(final Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_carpool_walk_guide_view, this);
        bindViews();
    }

    private void bindViews() {
        tipView = findViewById(R.id.tv_walk_tip);
    }

    @Override
    public void setPresenter(final CarpoolWalkGuideContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean hasVisibleItems() {
        return visible;
    }

    @Override
    public void setXPanelDelegate(final XPanelListener delegate) {
        this.xPanelDelegate = delegate;
    }

    @Override
    public void showTip(String tip) {
        // An empty tip hides the view instead of rendering it.
        if (!StringUtils2.isEmpty(tip)) {
            show();
            String tipContent = ResourceUtil.getString(R.string.carpool_walk_tip, tip);
            // The station name is formatted into the resource string first. Every '|' is then
            // replaced by a full-width comma before highlightText is called with '{' and '}'
            // markers and one blue color.
            tipContent = tipContent.replace("|", "，");
            StringUtils2.highlightText(tipView, tipContent, "{", "}",
                    new int[]{getResources().getColor(R.color.color_s_blue)});
        } else {
            hide();
        }
    }

    @Override
    public void show() {
        visible = true;
        // getView returns this, so this check always passes. The delegate may still be null until
        // setXPanelDelegate is called.
        if (getView() != null) {
            getView().setVisibility(VISIBLE);
        }
        if (xPanelDelegate != null) {
            this.xPanelDelegate.show(this);
        }
    }

    @Override
    public void hide() {
        visible = false;
        if (getView() != null) {
            getView().setVisibility(GONE);
        }
        if (xPanelDelegate != null) {
            this.xPanelDelegate.hide(this);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
