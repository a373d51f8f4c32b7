/*
 * Grid menu that measures itself to the full height of its contents rather than being bounded by
 * its parent.
 */
package com.didi.es.biz.main.comp.a.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.didi.es.comp.library.editablegridview.DynamicGridView;

public class BottomGridView extends DynamicGridView {
    public BottomGridView(Context context) {
        super(context);
    }

    public BottomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits carry the mode. AT_MOST with it lets every row be measured.
        int height_spec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, height_spec);
    }
}
