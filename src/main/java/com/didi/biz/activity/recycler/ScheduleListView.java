/*
 * ListView that, when wrapContent is true, measures itself tall enough for every row, so all items
 * are shown at once.
 */
package com.didi.biz.activity.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScheduleListView extends ListView {
    /**
     * When false, the parent's height spec is used unchanged and the list scrolls normally.
     */
    public boolean wrapContent = true;


    public ScheduleListView(Context context) {
        super(context);
    }

    public ScheduleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScheduleListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The top two bits of a measure spec hold the mode, so the size is Integer.MAX_VALUE >> 2 =
     * 536870911, which fits the remaining 30 bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部条目，便于嵌套在滚动容器中
        int expandSpec = wrapContent ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
