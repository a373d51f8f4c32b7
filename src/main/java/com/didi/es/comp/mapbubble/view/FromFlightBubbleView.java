/*
 * Bubble for carpool models with a highlighted name on the left, two lines on the right and an
 * icon shown for clickable bubbles. setData fills the texts, then sets the right margin of the
 * right content layout and writes its LayoutParams back so the change takes effect. Unlike the
 * sibling views, getView returns the view itself.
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

public class FromFlightBubbleView extends BaseBubbleView {

    private TextView tvLeftText;

    private TextView tvRightFirstLineText;

    private TextView tvRightSecondLineText;

    private ImageView ivRightIcon;


    public FromFlightBubbleView(Context context) {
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
        // An empty name clears and hides the left text, so no old highlight remains. Otherwise the
        // name is highlighted with a fixed hex color and size argument 10, where the address
        // bubbles pass 12.
        if (TextUtils.isEmpty(carpooltBubbleModel.getName())) {
            tvLeftText.setText("");
            tvLeftText.setVisibility(View.GONE);
        } else {
            CharSequence charSequence = EsHighlightUtil.highlight(carpooltBubbleModel.getName(),
                    "#499D83", true, 10);
            tvLeftText.setText(charSequence);
            tvLeftText.setVisibility(View.VISIBLE);
        }
        tvRightFirstLineText.setText(carpooltBubbleModel.getSubtitle());
        // A null footer becomes an empty string and a space is always appended, so footer abc
        // shows as "abc " and null shows as a single space.
        tvRightSecondLineText.setText((carpooltBubbleModel.getFooter() == null ? "" : carpooltBubbleModel.getFooter()) + " ");


        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.llRightContentLayout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Clickable: 5dp right margin with the icon shown. Otherwise: 13dp right margin and no
        // icon.
        if (model.isClickable()) {
            params.rightMargin = CommonUtil2.dipToPx(5);
            ivRightIcon.setVisibility(View.VISIBLE);
        } else {
            params.rightMargin = CommonUtil2.dipToPx(13);
            ivRightIcon.setVisibility(View.GONE);
        }
        contentLayout.setLayoutParams(params);
    }


    @Override
    public void initView() {
        tvLeftText = (TextView) findViewById(R.id.tvLeftText);
        tvRightFirstLineText = (TextView) findViewById(R.id.tvRightFirstLineText);
        tvRightSecondLineText = (TextView) findViewById(R.id.tvRightSecondLineText);
        ivRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bubble_left_one_right_two_arrow_view;
    }

    @Override
    public View getView() {
        return this;
    }

}
