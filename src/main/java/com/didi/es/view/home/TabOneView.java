/*
 * Inflates its layout into itself, keeps the order-entry view from that layout and the panorama
 * view from the activity, then adds itself at full size to the activity's tab content container.
 */
package com.didi.es.view.home;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.es.main.ui.view.CallTypesView;
import com.didi.es.psngr.R;
import com.didichuxing.es.comp.panoramaimageview.PanoramaImageView;

/**
 * The home page's first tab: the order entries ({@link CallTypesView}) over the page's
 * panorama picture. It places itself in the page's tab content area.
 */
public class TabOneView extends LinearLayout {
    private final CallTypesView callTypesView;
    private final PanoramaImageView panoramaView;

    public TabOneView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        inflate(activity, R.layout.main_tab_one_view, this);
        callTypesView = (CallTypesView) findViewById(R.id.tabOneCallTypes);
        // Looked up on the activity rather than on this view, so the panorama sits outside this
        // tab's layout.
        panoramaView = (PanoramaImageView) activity.findViewById(R.id.panoramaImageView);
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.mainTabContent);
        // The activity's layout must already be set, or the container lookup gives null and this
        // call throws.
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CallTypesView getCallTypesView() {
        return callTypesView;
    }

    public PanoramaImageView getPanoramaView() {
        return panoramaView;
    }
}
