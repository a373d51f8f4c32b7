/*
 * A ListView that, while wrapContent is true, measures tall enough for all its rows instead of to
 * its parent's height; otherwise it measures normally.
 */
package com.didi.es.biz.travel.traveldetail.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScheduleListView extends ListView {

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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with the largest AT_MOST height so that all items are laid out
		int expandSpec = wrapContent ?
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST) : heightMeasureSpec;
		// Shifting right by two keeps the size within the 30 bits a MeasureSpec uses for size; the
		// top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
