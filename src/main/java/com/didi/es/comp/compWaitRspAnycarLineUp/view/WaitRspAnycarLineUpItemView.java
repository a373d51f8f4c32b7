/*
 * Inflates a single AnyCar lineup row and binds an AnyCarLineupNewItem to it. The isLineup flag
 * picks one of two layouts: a rank and countdown row in 10sp gray text, or a description in 12sp
 * dark text with that row hidden. WaitRspAnycarLineUpView.showQueue creates a fresh instance for
 * each item and calls setItem once on it.
 */
package com.didi.es.comp.compWaitRspAnycarLineUp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.comp.compWaitRspAnycarLineUp.model.AnyCarLineupNewItem;
import com.didi.es.psngr.R;
import com.didi.queue.util.RichTextUtils;

/**
 * AnyCarQueue Item视图
 */
public class WaitRspAnycarLineUpItemView extends LinearLayout {

    private TextView titleView;
    private TextView descView;
    private View     rankCountdownLayout;
    private TextView rankView;
    private TextView countDownView;

    public WaitRspAnycarLineUpItemView(Context context) {
        super(context);
        initViews();
    }

    public WaitRspAnycarLineUpItemView(Context context,AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this; the layout is inflated with this view as its parent, so the
     * child lookups must come after inflation.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wait_rsp_xpanel_anycar_lineup_item_layout, this);
        titleView = (TextView) findViewById(R.id.tv_xpanel_anycar_lineup_item_title);
        descView = (TextView) findViewById(R.id.tv_xpanel_anycar_lineup_item_desc);
        rankCountdownLayout = findViewById(R.id.tv_xpanel_anycar_lineup_item_rank_countdown);
        rankView = (TextView) findViewById(R.id.tv_xpanel_anycar_lineup_item_rank);
        countDownView = (TextView) findViewById(R.id.tv_xpanel_anycar_lineup_item_countdown);
    }

    /**
     * The title is set in both branches, and each branch writes only its own views. A view reused
     * across calls would keep text from an earlier branch, but showQueue always builds a new view
     * per item.
     */
    public void setItem(AnyCarLineupNewItem anyCarLineupInfo) {
        titleView.setText(anyCarLineupInfo.title);
        if (anyCarLineupInfo.isLineup) {
            rankCountdownLayout.setVisibility(VISIBLE);
            rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            rankView.setTextColor(getContext().getResources().getColor(R.color.oc_color_999999));
            // rank and countDown are passed through RichTextUtils.sizeAndColorBraces with 1.1F and
            // an empty string, unlike des, which is set as plain text.
            rankView.setText(RichTextUtils.sizeAndColorBraces(anyCarLineupInfo.rank,1.1F,""));
            countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            countDownView.setTextColor(getContext().getResources().getColor(R.color.oc_color_999999));
            countDownView.setText(RichTextUtils.sizeAndColorBraces(anyCarLineupInfo.countDown,1.1F,""));

        }else {
            rankCountdownLayout.setVisibility(GONE);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            descView.setTextColor(getContext().getResources().getColor(R.color.oc_color_333333));
            descView.setText(anyCarLineupInfo.des);
        }
    }
}
