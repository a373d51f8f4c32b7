package com.didi.es.v6.confirm.comp.comEstimate.view;

import com.didi.component.core.IView;

/**
 * The estimate list as the confirm page's group layout and the estimate presenter drive it.
 */
public interface EstimateGroupListener extends IView {

    void setGroupHeight(int height);

    void onBackPressed();

    /** The confirm page's back arrow: the same as the back key. */
    default void onBackClick() {
        onBackPressed();
    }
}
