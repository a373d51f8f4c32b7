/*
 * Keeps a horizontal strip of tabs scrollable without a scrollbar and can smoothly scroll so that
 * a chosen tab ends up centered.
 */
package com.didi.es.comp.luxurycar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.didi.es.psngr.esbase.log.AppLogger;

public class CenterLockHorizontalScrollview extends HorizontalScrollView {

    public CenterLockHorizontalScrollview(Context context) {
        super(context);
        init();
    }

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);

        setSmoothScrollingEnabled(true);

    }

    // Scrolls so that the child at the given index sits in the horizontal center
    public void setCenter(int index) {
        // The first child must be a ViewGroup holding the tabs, and index must be within its child
        // count, or tab is null and the next calls throw.
        ViewGroup viewGroup = (ViewGroup) this.getChildAt(0);
        View tab = viewGroup.getChildAt(index);


        int width = this.getMeasuredWidth();
        int left = tab.getLeft();
        int viewWidth = tab.getWidth();
        // The scroll offset puts the tab's midpoint at the viewport's midpoint; e.g. width 1080,
        // left 900, viewWidth 200 gives x = 900 - 540 + 100 = 460.
        int x = left - width / 2 + viewWidth / 2;
        AppLogger.e("width=" + width + " , left=" + left+" , viewWidth="+viewWidth);
        this.smoothScrollTo(x, 0);
    }

}
