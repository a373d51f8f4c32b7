/*
 * Single-line bubble with an optional payment tag, filled from a TitleBubbleModel. setData writes
 * the title, then shows the tag only when the model has settlement text, styling it through
 * applyPayStyle. Without text the tag is GONE, so it takes no space.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.TitleBubbleModel;
import com.didi.es.psngr.R;

public class BubbleLogoOneView extends BaseBubbleView {

    private TextView tvText;

    private TextView tvPayStyleLogo;

    public BubbleLogoOneView(Context context) {
        super(context);
    }


    @Override
    public void setPresenter(IPresenter presenter) {

    }


    @Override
    public void setData(BaseBubbleModel model) {
        if (model == null || !(model instanceof TitleBubbleModel)) {
            return;
        }
        tvText.setText(((TitleBubbleModel) model).getTitle());

        // The tag's visibility follows this text while its colors follow getSettlement. A model
        // with text but a null settlement therefore gets the personal style.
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
