/*
 * One-line bubble whose layout carries an arrow and which shows the title of a TitleBubbleModel.
 * initView binds the single text view and setData writes the title into it. Null or other model
 * types leave the view unchanged, and the presenter passed to setPresenter is ignored.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.TitleBubbleModel;
import com.didi.es.psngr.R;

public class BubbleOneLineArrowView extends BaseBubbleView {

    private TextView tvText;

    public BubbleOneLineArrowView(Context context) {
        super(context);
    }

    @Override
    public void setData(BaseBubbleModel model) {
        if (model == null || !(model instanceof TitleBubbleModel)) {
            return;
        }
        TitleBubbleModel baseBubbleModel = (TitleBubbleModel) model;
        tvText.setText(baseBubbleModel.getTitle());
    }

    @Override
    public void initView() {
        tvText = (TextView) findViewById(R.id.tvText);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bubble_one_line_arrow_view;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(IPresenter presenter) {

    }
}
