/*
 * Draws a benefit card in code: a row of tag, title and message texts on a rounded left-to-right
 * gradient, with the tag on its own smaller gradient, all rebuilt from each PrivilegeInfo passed
 * to setData.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.util.ColorUtil;
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PrivilegeInfo;

/**
 * One benefit of the cancel dialog: its tag, title and message on the card's gradient; a card
 * with a link opens it when tapped.
 */
public class PrivilegeCard extends LinearLayout {
    private final TextView tagView;
    private final TextView titleView;
    private final TextView msgView;
    private final float density;

    public PrivilegeCard(Context context) {
        super(context);
        // Kept so gradient corners can be turned from dp into pixels later.
        density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
        // The order of these calls is the left-to-right order of the texts; the 8 dp padding is
        // reused below as the gap before the title and the message.
        tagView = addText(11);
        titleView = addText(14);
        msgView = addText(12);
        ((LayoutParams) titleView.getLayoutParams()).leftMargin = padding;
        ((LayoutParams) msgView.getLayoutParams()).leftMargin = padding;
    }

    private TextView addText(int sizeSp) {
        TextView view = new TextView(getContext());
        view.setTextSize(sizeSp);
        view.setTextColor(0xFF333333);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setData(final PrivilegeInfo info) {
        // A null info leaves whatever the card showed before.
        if (info == null) {
            return;
        }
        setBackground(gradient(info.getBgStartColor(), info.getBgEndColor(), 0xFFFFF5EE, 8));
        // The tag hides when its text is null or empty; its text colour falls back to white and
        // its gradient to 0xFFFF7F41.
        tagView.setVisibility(TextUtils.isEmpty(info.getTagDescText()) ? GONE : VISIBLE);
        tagView.setText(info.getTagDescText());
        tagView.setTextColor(ColorUtil.parseColor(info.getTagTextColor(), Color.WHITE));
        tagView.setBackground(gradient(info.getTagStartBg(), info.getTagEndBg(), 0xFFFF7F41, 4));
        titleView.setText(info.getTitle());
        msgView.setText(info.getMsg());
        // The card opens the link only when there is one and the context is an Activity, which
        // launch needs; otherwise the click listener is cleared so the link from an earlier
        // binding is not kept.
        if (!TextUtils.isEmpty(info.getLinkUrl()) && getContext() instanceof Activity) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EsFusionWebActivity.launch((Activity) getContext(), info.getLinkUrl(), "");
                }
            });
        } else {
            setOnClickListener(null);
        }
    }

    private GradientDrawable gradient(String start, String end, int defaultColor, int radiusDp) {
        int startColor = ColorUtil.parseColor(start, defaultColor);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, ColorUtil.parseColor(end, startColor)});
        drawable.setCornerRadius(radiusDp * density);
        return drawable;
    }
}
