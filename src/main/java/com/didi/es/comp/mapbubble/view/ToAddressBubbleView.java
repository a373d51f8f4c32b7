/*
 * Address bubble for carpool models with a highlighted name on the left, a footer on the right and
 * an arrow for clickable bubbles. setData edits the right text view's own LayoutParams in place,
 * taking the left margin from the name and the right margin from clickability. It sets them back
 * at the end so both apply together. The progress view is hidden whichever branch runs.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.CarpoolBubbleModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.sdk.map.mappoiselect.widget.PointProgress;

public class ToAddressBubbleView extends BaseBubbleView {

    private TextView tvLeftText;

    private TextView tvRightText;

    private PointProgress etaProcess;

    private ImageView ivArrow;

    public ToAddressBubbleView(Context context) {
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
        // The cast holds only while tvRightText sits in a LinearLayout. This one params object
        // collects both margins before setLayoutParams at the end.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvRightText.getLayoutParams();
        // With no name, the left column is hidden and the left margin is 18dp. With a name, the
        // margin is 8dp and the name is highlighted with a fixed hex color and size argument 12.
        if (TextUtils.isEmpty(carpooltBubbleModel.getName())) {
            etaProcess.setVisibility(View.GONE);
            tvLeftText.setVisibility(View.GONE);

            params.leftMargin = CommonUtil2.dipToPx(18);
        } else {
            params.leftMargin = CommonUtil2.dipToPx(8);

            etaProcess.setVisibility(View.GONE);
            tvLeftText.setVisibility(View.VISIBLE);
            CharSequence charSequence = EsHighlightUtil.highlight(carpooltBubbleModel.getName(),
                    "#D6602D", true, 12);
            tvLeftText.setText(charSequence);
        }

        String subtitle = carpooltBubbleModel.getFooter();
        // The footer is set without a null or empty check, at size 12 in setTextSize's default sp
        // unit.
        tvRightText.setTextSize(12);
        tvRightText.setText(subtitle);

        // Clickable: 5dp right margin with the arrow shown. Otherwise: 16dp right margin and no
        // arrow.
        if (model.isClickable()) {
            params.rightMargin = CommonUtil2.dipToPx(5);
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            params.rightMargin = CommonUtil2.dipToPx(16);
            ivArrow.setVisibility(View.GONE);
        }
        tvRightText.setLayoutParams(params);
    }


    @Override
    public void initView() {
        tvLeftText = (TextView) findViewById(R.id.tvLeftText);
        tvRightText = (TextView) findViewById(R.id.tvRightText);
        etaProcess = (PointProgress) findViewById(R.id.etaProcess);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.es_to_address_bubble_view;
    }

    @Override
    public View getView() {
        return null;
    }
}
