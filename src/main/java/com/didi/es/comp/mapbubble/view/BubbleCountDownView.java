/*
 * Countdown bubble that shows a label next to a ring progress bar whose colors follow the payment
 * type. initView looks up both views and sets the ring's fill color, sizes and start angle from
 * resources. setData needs those fields set first. It recolors the ring for the settlement and,
 * for timed address models only, fills in the label and the countdown.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.compBookTime.view.CircleProgressBar;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.TimedAddressBubbleModel;
import com.didi.es.psngr.R;
import com.didi.queue.util.ResourceUtils;

public class BubbleCountDownView extends BaseBubbleView {
    private TextView tvRightText;
    private CircleProgressBar progressBar;

    public BubbleCountDownView(Context context) {
        super(context);
    }


    @Override
    public void setPresenter(IPresenter presenter) {

    }


    @Override
    public void initView() {
        tvRightText = (TextView) findViewById(R.id.tvRightText);
        progressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar);
        progressBar.setFillColor(ResourceUtils.getColorRes(getResources(), R.color.oc_iw_fill_color));
        progressBar.setTextSize(ResourceUtils.getDimensionPixelSize(getResources(), R.dimen.oc_map_window_text_size_ssmall));
        progressBar.setRingWidth(ResourceUtils.getDimensionPixelSize(getResources(), R.dimen.oc_dp_1));
        progressBar.setProgressWidth(ResourceUtils.getDimensionPixelSize(getResources(), R.dimen.oc_dp_3));
        progressBar.setStartAngle(ResourceUtils.getIntegerRes(getResources(), R.integer.start_angle));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bubble_count_down_view;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setData(BaseBubbleModel model) {
        if (model == null) {
            return;
        }
        int color = getPayTextColor(model.getSettlement());
        int bgColor = getPayBgColor(model.getSettlement());

        progressBar.setTextColor(color);
        progressBar.setProgressColor(color);
        progressBar.setRingColor(color);
        progressBar.setFillColor(bgColor);

        // Other model types still get the new colors but keep their previous label and countdown.
        if (model instanceof TimedAddressBubbleModel) {
            tvRightText.setText(((TimedAddressBubbleModel) model).getLabel());

            long time = ((TimedAddressBubbleModel) model).getTimestamp();
            // The timestamp is split as seconds, so 125 gives minute 2 and second 5.
            int minute = (int) (time / 60);
            int second = (int) (time % 60);
            // Progress depends only on the seconds within the current minute. For second 5 it is
            // 100 - 5/60*100, about 91.7, and it is 100 when second is 0.
            float progress = 100f - (second / 60f) * 100;
            progressBar.setProgress(progress);
            // Text is the two formatted parts, with ' after the minutes and " after the seconds.
            progressBar.setText(ResourceUtils.formatTwoDigits(minute) + "'" + ResourceUtils.formatTwoDigits(second) + "\"");
            progressBar.invalidate();
        }
    }
}
