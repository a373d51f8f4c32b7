/*
 * A common card whose subtitle is a main text and an extra text split by a divider image, and
 * whose button goes straight to car dispatch. CommonCardHolder registers this holder as the
 * button's listener, so the onClick here replaces the guide-request path.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport;

public class SingleCarHolder extends CommonCardHolder implements View.OnClickListener {
    public static final int LAYOUT_ID;

    static {
        LAYOUT_ID = R.layout.esapp_export_single_car_right_vh;
    }

    /**
     * Same value that CommonCardHolder routes to dispatchCar.
     */
    public static final int TYPE_EXIT = 56;

    public SingleCarHolder(View itemView) {
        super(itemView);
    }

    /**
     * A custom subtitle wins. Otherwise main "X" and extra "Y" give "X丨Y", with the divider only
     * when both exist, and an empty result hides the view.
     */
    @Override
    public void bindSubtitle(ReserveRuleConfig model) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(model.getCustomSubtitle())) {
            builder.append(model.getCustomSubtitle());
        } else {
            if (!TextUtils.isEmpty(model.getSubtitleMain())) {
                builder.append(model.getSubtitleMain());
            }

            if (!TextUtils.isEmpty(model.getSubtitleExtra())) {
                if (builder.length() > 0) {
                    builder.append("丨"); // for Span
                    Drawable drawable = ResourceUtil.getDrawable(R.drawable.esapp_export_common_vh_subtitle_v_line);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
                    builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                builder.append(model.getSubtitleExtra());
            }
        }
        if (builder.length() > 0) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(builder);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap on a bound card dispatches a car whatever its guide position, and only
        // position 56 is also reported as an exit click with code -1. Unlike the base onClick, it
        // does not check isButtonDisabled.
        if (currentItem != null) {
            if (currentItem.getGuidePos() == TYPE_EXIT) {
                CarHailingWaitReport.instance().exitClick(currentItem, -1);
            }
            dispatchCar();
        }
    }
}
