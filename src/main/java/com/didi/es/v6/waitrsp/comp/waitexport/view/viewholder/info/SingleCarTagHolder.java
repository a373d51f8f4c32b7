/*
 * A common card with the main-plus-extra subtitle of SingleCarHolder that keeps the base click
 * handling. Button taps send a guide request, or dispatch a car for position 56, and the layout
 * resource is shared with the other single-car cards.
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

public class SingleCarTagHolder extends CommonCardHolder {
    public static final int LAYOUT_ID;

    static {
        LAYOUT_ID = R.layout.esapp_export_single_car_right_vh;
    }

    public static final int TYPE_TAG = 2;

    /**
     * A custom subtitle replaces everything. Otherwise main and extra are joined by a divider
     * image only when both are present, so "X" and "Y" give "X丨Y" while "X" alone stays "X". An
     * empty result hides the subtitle view so a recycled row drops its earlier subtitle.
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

    public SingleCarTagHolder(View itemView) {
        super(itemView);
    }
}
