/*
 * Address bubble for carpool models with a highlighted name on the left, a footer on the right, an
 * optional route info line and an arrow for clickable bubbles. setData derives visibility, line
 * limits and margins from which fields are present. It edits the right content layout's
 * LayoutParams in place and sets them back at the end so the new margins apply. The progress view
 * is hidden in both branches.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.carpool.model.BubbleInfo2;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.CarpoolBubbleModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.sdk.map.mappoiselect.widget.PointProgress;

public class FromAddressBubbleView extends BaseBubbleView {

    private TextView tvLeftText;

    private TextView tvRightText;

    private TextView tvBubbleInfo;

    private PointProgress etaProcess;

    private ImageView ivArrow;


    public FromAddressBubbleView(Context context) {
        super(context);
    }


    @Override
    public void setPresenter(IPresenter presenter) {

    }


    @Override
    public void setData(BaseBubbleModel model) {
        if (model == null || !(model instanceof CarpoolBubbleModel)) {
            return;
        }

        CarpoolBubbleModel carpooltBubbleModel = (CarpoolBubbleModel) model;
        // Looked up on each call. The cast of its layout params to LinearLayout.LayoutParams holds
        // only while llRightContent has a LinearLayout parent.
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.llRightContent);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Without a name, the left column is hidden and the content gets a 20dp left margin. With
        // a name, the margin is 8dp beside the highlighted left text.
        if (TextUtils.isEmpty(carpooltBubbleModel.getName())) {
            etaProcess.setVisibility(View.GONE);
            tvLeftText.setVisibility(View.GONE);

            params.leftMargin = CommonUtil2.dipToPx(20);
        } else {
            params.leftMargin = CommonUtil2.dipToPx(8);

            etaProcess.setVisibility(View.GONE);
            tvLeftText.setVisibility(View.VISIBLE);
            CharSequence charSequence = EsHighlightUtil.highlight(carpooltBubbleModel.getName(),
                    "#499D83", true, 12);
            tvLeftText.setText(charSequence);
        }
        String subtitle = carpooltBubbleModel.getFooter();

        tvRightText.setTextSize(12);

        BubbleInfo2 bubbleInfo2 = carpooltBubbleModel.getCarpoolRoute();
        // With no route text, the footer may wrap to 2 lines of at most 10 ems. With route text,
        // the footer is held to 1 line of up to 40 ems and the info line is shown.
        if (bubbleInfo2 == null || TextUtils.isEmpty(bubbleInfo2.getText())) {
            tvRightText.setMaxLines(2);
            tvRightText.setMaxEms(10);
            tvBubbleInfo.setVisibility(View.GONE);
        } else {
            tvRightText.setMaxLines(1);
            tvRightText.setMaxEms(40);
            tvBubbleInfo.setVisibility(View.VISIBLE);
            tvBubbleInfo.setText(bubbleInfo2.getText());
            // The color is applied only when given. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if (!TextUtils.isEmpty(bubbleInfo2.getTextColor())) {
                tvBubbleInfo.setTextColor(Color.parseColor(bubbleInfo2.getTextColor()));
            }
        }

        tvRightText.setText(subtitle);

        // Clickable bubbles show the arrow and use a 5dp right margin; others use 16dp.
        if (model.isClickable()) {
            params.rightMargin = CommonUtil2.dipToPx(5);
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            params.rightMargin = CommonUtil2.dipToPx(16);
            ivArrow.setVisibility(View.GONE);
        }
        contentLayout.setLayoutParams(params);
    }


    @Override
    public void initView() {
        tvLeftText = (TextView) findViewById(R.id.tvLeftText);
        tvRightText = (TextView) findViewById(R.id.tvRightText);
        tvBubbleInfo = (TextView) findViewById(R.id.tvBubbleInfo);
        etaProcess = (PointProgress) findViewById(R.id.etaProcess);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.es_from_address_bubble_view;
    }

    @Override
    public View getView() {
        return null;
    }

}
