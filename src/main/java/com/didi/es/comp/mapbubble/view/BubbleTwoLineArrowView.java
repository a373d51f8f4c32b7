/*
 * Two-line bubble for a PlaceBubbleModel, with an icon that marks clickable bubbles. setData shows
 * a highlighted subtitle on the first line when there is one, puts the name on the second line and
 * toggles the icon by isClickable. initView must have bound the three views first.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.PlaceBubbleModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class BubbleTwoLineArrowView extends BaseBubbleView {

    private TextView tvFirstLineText;

    private TextView tvSecondLineText;
    private ImageView ivIcon;

    public BubbleTwoLineArrowView(Context context) {
        super(context);
    }


    @Override
    public void setPresenter(IPresenter presenter) {

    }


    @Override
    public void setData(BaseBubbleModel model) {
        if (model == null || !(model instanceof PlaceBubbleModel)) {
            return;
        }

        PlaceBubbleModel placeBubbleModel = (PlaceBubbleModel) model;
        // An empty subtitle hides the first line without clearing it. The else branch sets fresh
        // text before showing the line, so old text does not reappear.
        if (TextUtils.isEmpty(placeBubbleModel.getSubtitle())) {
            tvFirstLineText.setVisibility(View.GONE);
        } else {
            tvFirstLineText.setVisibility(View.VISIBLE);
            SpannableString sp = StringUtils2.getHighlightText(placeBubbleModel.getSubtitle(),
                    "{", "}", new int[]{getResources().getColor(R.color.btn_blue)});
            tvFirstLineText.setText(sp);
        }
        // The name is written even when empty, and this method never changes the second line's
        // visibility.
        tvSecondLineText.setText(placeBubbleModel.getName());

        if (model.isClickable()) {
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        tvFirstLineText = (TextView) findViewById(R.id.tvFirstLineText);
        tvSecondLineText = (TextView) findViewById(R.id.tvSecondLineText);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bubble_two_line_arrow_view;
    }

    @Override
    public View getView() {
        return null;
    }

}
