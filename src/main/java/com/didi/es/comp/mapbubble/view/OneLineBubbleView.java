/*
 * One-line notice bubble with an optional payment tag, using the same layout and view ids as the
 * titled logo bubble but filled from a NoticeBubbleModel's message. setData writes the message and
 * shows the tag only when settlement text exists, styled by applyPayStyle from the model's
 * settlement. Empty text makes the tag GONE. initView must bind both text views before setData
 * runs.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.NoticeBubbleModel;
import com.didi.es.psngr.R;

public class OneLineBubbleView extends BaseBubbleView {

    private TextView tvText;
    private TextView tvPayStyleLogo;

    public OneLineBubbleView(Context context) {
        super(context);
    }


    @Override
    public void setPresenter(IPresenter presenter) {

    }

    @Override
    public void setData(BaseBubbleModel model) {
        // Null and other model types return early and keep the previous message and tag.
        if (model == null || !(model instanceof NoticeBubbleModel)) {
            return;
        }
        tvText.setText(((NoticeBubbleModel) model).getMessage());
        String settlement = model.getSettlementText();
        if (!TextUtils.isEmpty(settlement)) {
            tvPayStyleLogo.setVisibility(View.VISIBLE);
            tvPayStyleLogo.setText(settlement);
            applyPayStyle(tvPayStyleLogo, model.getSettlement());
        } else {
            tvPayStyleLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        tvText = (TextView) findViewById(R.id.tvText);
        tvPayStyleLogo = (TextView) findViewById(R.id.tvPayStyleLogo);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bubble_logo_one_line_view;
    }

    @Override
    public View getView() {
        return null;
    }
}
