package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Gives the line it spans a fixed height: the blank line between two reserve rules.
 */
public class LineHeightStand implements LineHeightSpan {
    private final int height;

    public LineHeightStand(int height) {
        this.height = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        fm.top = fm.ascent = -height;
        fm.bottom = fm.descent = 0;
    }
}
