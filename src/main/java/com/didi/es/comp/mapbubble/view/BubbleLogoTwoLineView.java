/*
 * Two-line bubble with a payment tag, for place and route models. setData picks a highlight color
 * from the settlement with getPayTextColor and writes a highlighted first line. It shows or hides
 * the tag by its settlement text and shows the second line only when its source text is non-empty.
 * Place models use subtitle then name; route models use end name then subtitle. Other model types
 * pass the null check but change nothing.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.PlaceBubbleModel;
import com.didi.es.comp.mapbubble.model.RouteBubbleModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class BubbleLogoTwoLineView extends BaseBubbleView {

    private TextView tvPayStyle;

    private TextView tvFirstLineText;

    private TextView tvSecondLineText;

    private TextView tvLeftText;

    public BubbleLogoTwoLineView(Context context) {
        super(context);
    }


    @Override
    public void setPresenter(IPresenter presenter) {

    }


    @Override
    public void initView() {
        tvPayStyle = (TextView) findViewById(R.id.tvPayStyle);
        tvFirstLineText = (TextView) findViewById(R.id.tvFirstLineText);
        tvSecondLineText = (TextView) findViewById(R.id.tvSecondLineText);
        tvLeftText = (TextView) findViewById(R.id.tvLeftText);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.bubble_logo_two_line_view;
    }

    @Override
    public void setData(BaseBubbleModel model) {
        if (model == null) {
            return;
        }

        // Computed once and reused for both lines. Company pay highlights in blue and every other
        // settlement, null included, highlights in orange.
        int color = getPayTextColor(model.getSettlement());
        if (model instanceof PlaceBubbleModel) {
            // The first line has no empty check, so this method always overwrites it and never
            // hides it.
            SpannableString sp = StringUtils2.getHighlightText(
                    ((PlaceBubbleModel) model).getSubtitle(), "{", "}", new int[]{color});
            tvFirstLineText.setText(sp);

            String settlement = model.getSettlementText();
            if (!TextUtils.isEmpty(settlement)) {
                tvPayStyle.setVisibility(View.VISIBLE);
                tvPayStyle.setText(settlement);
                applyPayStyle(tvPayStyle, ((PlaceBubbleModel) model).getSettlement());
            } else {
                tvPayStyle.setVisibility(View.GONE);
            }

            // An empty name hides the line without clearing it. The else branch sets new text
            // before making the line visible, so stale text is not shown.
            if (TextUtils.isEmpty(((PlaceBubbleModel) model).getName())) {
                tvSecondLineText.setVisibility(View.GONE);
            } else {
                sp = StringUtils2.getHighlightText(((PlaceBubbleModel) model).getName(), "{", "}",
                        new int[]{color});
                tvSecondLineText.setText(sp);
                tvSecondLineText.setVisibility(View.VISIBLE);
            }


        } else if (model instanceof RouteBubbleModel) {
            // Same steps as the place branch with route fields: end name on the first line,
            // subtitle on the second.
            SpannableString sp = StringUtils2.getHighlightText(
                    ((RouteBubbleModel) model).getEndName(), "{", "}", new int[]{color});
            tvFirstLineText.setText(sp);

            // Tag handling repeats the place branch and passes the model's own settlement to
            // applyPayStyle.
            String settlement = model.getSettlementText();
            if (!TextUtils.isEmpty(settlement)) {
                tvPayStyle.setVisibility(View.VISIBLE);
                tvPayStyle.setText(settlement);
                applyPayStyle(tvPayStyle, ((RouteBubbleModel) model).getSettlement());
            } else {
                tvPayStyle.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(((RouteBubbleModel) model).getSubtitle())) {
                tvSecondLineText.setVisibility(View.GONE);
            } else {
                sp = StringUtils2.getHighlightText(((RouteBubbleModel) model).getSubtitle(),
                        "{", "}", new int[]{color});
                tvSecondLineText.setText(sp);
                tvSecondLineText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View getView() {
        return null;
    }
}
