/*
 * Inflates the skin-background layout into this LinearLayout when built from a ComponentContext,
 * and receives cards through setSkinBackImage. That method narrows a card to SkinBackModel, and
 * cards of other types are ignored.
 */
package com.didi.es.biz.common.home.v3.home.comSkinBack.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comSkinBack.SkinBackContract;
import com.didi.es.biz.common.home.v3.home.comSkinBack.model.SkinBackModel;
import com.didi.es.psngr.es.biz.common.R;

public class SkinBackView extends LinearLayout implements SkinBackContract.View2 {

    /**
     * Set by the ComponentContext constructor and null when the view is built from a plain
     * Context.
     */
    private ComponentContext component;
    private SkinBackContract.Presenter presenter;

    public SkinBackView(ComponentContext context) {
        super(context.context);
        this.component = context;
        initView(context.context);
    }

    /**
     * Inflates nothing, so the view has no children.
     */
    public SkinBackView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(SkinBackContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initView(Context context){
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Attaches the layout to this view, which getView returns.
        mInflater.inflate(R.layout.layout_item_skin_back, this);
    }

    private ImageView imageView;
    @Override
    public void setSkinBackImage(HomeCard cardModel) {
        if(cardModel instanceof SkinBackModel){
            SkinBackModel skinBackModel = (SkinBackModel) cardModel;

        }
    }

    @Override
    public View getView() {
        return this;
    }
}
