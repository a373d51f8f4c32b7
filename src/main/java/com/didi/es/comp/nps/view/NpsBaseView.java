/*
 * Base container that shows one content view at a time and replaces it whenever switchStatus is
 * called.
 */
package com.didi.es.comp.nps.view;

import android.widget.RelativeLayout;

import com.didi.component.core.ComponentContext;
import com.didi.es.fw.ui.commonview.BaseView;

public abstract class NpsBaseView extends RelativeLayout implements NpsContentView {
    protected ComponentContext component;
    protected NpsContentView contentView;

    public NpsBaseView(ComponentContext componentContext) {
        super(componentContext.context);
        this.component = componentContext;
    }

    /**
     * Each call builds a new content view, removes every child and adds the new one; the cast
     * requires each content class to extend BaseView, as CompletedNspView does.
     */
    protected void switchStatus(NpsStatus status) {
        switch (status) {
            case WAIT:
                contentView = new WaitNpsView(component);
                removeAllViews();
                addView((BaseView) contentView);
                break;
            case COMPLETED:
                contentView = new CompletedNspView(component);
                removeAllViews();
                addView((BaseView) contentView);
                break;
        }
    }

    /**
     * WAIT maps to WaitNpsView and COMPLETED to CompletedNspView in switchStatus.
     */
    enum NpsStatus {
        WAIT,
        COMPLETED
    }
}
