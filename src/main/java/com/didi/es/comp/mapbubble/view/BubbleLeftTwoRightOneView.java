/*
 * Bubble with two text lines on the left and one on the right, filled from a TextBubbleModel.
 * initView binds the three text views from its layout. setData copies the title and subtitle to
 * the left lines and the footer to the right one. Null or any other model type leaves the view
 * unchanged.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.TextBubbleModel;
import com.didi.es.psngr.R;

public class BubbleLeftTwoRightOneView extends BaseBubbleView {

    private TextView tvRightText;

    private TextView tvLeftFirstText;

    private TextView tvLeftSecondText;

    public BubbleLeftTwoRightOneView(Context context) {
        super(context);
    }


    @Override
    public void setPresenter(IPresenter presenter) {

    }


    @Override
    public void setData(BaseBubbleModel model) {

        // The fields bound in initView are dereferenced below, so initView must run before the
        // first call.
        if (model == null || !(model instanceof TextBubbleModel)) {
            return;
        }
        tvRightText.setText(((TextBubbleModel) model).getFooter());
        tvLeftFirstText.setText(((TextBubbleModel) model).getTitle());
        tvLeftSecondText.setText(((TextBubbleModel) model).getSubtitle());
    }

    @Override
    public void initView() {
        tvRightText = (TextView) findViewById(R.id.tvRightText);
        tvLeftFirstText = (TextView) findViewById(R.id.tvLeftFirstText);
        tvLeftSecondText = (TextView) findViewById(R.id.tvLeftSecondText);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.bubble_left_two_arrow_right_one_arrow_view;
    }

    @Override
    public View getView() {
        return null;
    }

}
