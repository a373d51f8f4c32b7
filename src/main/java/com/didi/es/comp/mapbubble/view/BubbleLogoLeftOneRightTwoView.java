/*
 * Route bubble with one text on the left and two lines on the right. setData accepts only a
 * RouteBubbleModel and puts the start name on the left, with the end name above the subtitle on
 * the right. initView must have bound the three text views first. Null and other model types are
 * ignored and keep whatever text was shown.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.RouteBubbleModel;
import com.didi.es.psngr.R;

public class BubbleLogoLeftOneRightTwoView extends BaseBubbleView {

    private TextView tvLeftText;
    private TextView tvRightFirstLineText;
    private TextView tvRightSecondLineText;


    public BubbleLogoLeftOneRightTwoView(Context context) {
        super(context);
    }


    @Override
    public void setPresenter(IPresenter presenter) {

    }


    @Override
    public void setData(BaseBubbleModel model) {

        if (model == null || !(model instanceof RouteBubbleModel)) {
            return;
        }

        // Values are set as returned, without empty checks. An empty end name or subtitle blanks
        // its line but keeps its visibility.
        RouteBubbleModel routeBubbleModel = (RouteBubbleModel) model;
        tvLeftText.setText(routeBubbleModel.getStartName());
        tvRightFirstLineText.setText(routeBubbleModel.getEndName());
        tvRightSecondLineText.setText(routeBubbleModel.getSubtitle());

    }

    @Override
    public void initView() {
        tvLeftText = (TextView) findViewById(R.id.tvLeftText);
        tvRightFirstLineText = (TextView) findViewById(R.id.tvRightFirstLineText);
        tvRightSecondLineText = (TextView) findViewById(R.id.tvRightSecondLineText);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bubble_logo_left_one_right_two_view;
    }

    @Override
    public View getView() {
        return null;
    }

}
