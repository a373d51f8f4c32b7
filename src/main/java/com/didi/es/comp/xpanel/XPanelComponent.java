package com.didi.es.comp.xpanel;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter1005;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter1006;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter10001;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter1010;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter10030;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter1015;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter10055;
import com.didi.es.comp.xpanel.view.XPanelViewImpl;

/**
 * Builds the panel presenter and view. Subclasses override createView or createPresenter to supply
 * other types.
 * The pages listed in createPresenter get an XPanelContract presenter of their own and the xpanel2
 * view; every other page gets the plain XPanelPresenter and its XPanelViewImpl.
 */
public class XPanelComponent extends BaseComponent {

    /**
     * Delegates to createPresenter and createView so subclasses can override them.
     */
    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        if (hasPagePresenter(componentContext.pageId)) {
            // Every page uses this view type; only the presenter depends on pageId.
            return new com.didi.es.comp.xpanel2.XPanelViewImpl(componentContext.context);
        }
        // The container is not passed on; XPanelViewImpl gets only the context.
        return new XPanelViewImpl(componentContext);
    }

    /**
     * pageId picks the presenter subclass, and this component serves as its ComponentManager. Any
     * pageId not listed gets the plain XPanelPresenter.
     */
    protected IPresenter createPresenter(ComponentContext componentContext) {
        XPanelContract.XPanelPresenter panelPresenter = null;
        if (componentContext.pageId == 10001) {
            panelPresenter = new XPanelPresenter10001(componentContext, this);
        } else if (componentContext.pageId == 10030) {
            panelPresenter = new XPanelPresenter10030(componentContext, this);
        } else if (componentContext.pageId == 1005) {
            panelPresenter = new XPanelPresenter1005(componentContext, this);
        } else if (componentContext.pageId == 10055) {
            panelPresenter = new XPanelPresenter10055(componentContext, this);
        } else if (componentContext.pageId == 1006) {
            panelPresenter = new XPanelPresenter1006(componentContext, this);
        } else if (componentContext.pageId == 1010) {
            panelPresenter = new XPanelPresenter1010(componentContext, this);
        } else if (componentContext.pageId == 1015) {
            panelPresenter = new XPanelPresenter1015(componentContext, this);
        }
        if (panelPresenter == null) {
            return new XPanelPresenter(componentContext);
        }
        return panelPresenter;
    }

    /**
     * The pages that createPresenter gives an XPanelContract presenter of their own.
     */
    private static boolean hasPagePresenter(int pageId) {
        return pageId == 10001 || pageId == 10030 || pageId == 1005 || pageId == 10055
                || pageId == 1006 || pageId == 1010 || pageId == 1015;
    }

    @Override
    public boolean isReusable() {
        return false;
    }
}
