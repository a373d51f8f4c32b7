/*
 * A LinearLayout that serves as the nav-back view. Either constructor inflates the layout into the
 * view itself, and getView returns this object, so the framework places the layout directly.
 */
package com.didi.es.v6.waitrsp.comp.navback.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.psngr.R;
import com.didi.es.v6.waitrsp.comp.navback.NavBackContract;
import com.didi.sdk.util.SystemUtil;

public class NavBackView extends LinearLayout implements NavBackContract.View2 {

    /**
     * Holds what inflate returns; because this view is passed as root and attached, that is this
     * NavBackView itself.
     */
    private View layout;
    private NavBackContract.Presenter presenter;

    public NavBackView(ComponentContext c) {
        super(c.context);
        inflateLayout(c.context);
    }

    public NavBackView(Context context) {
        super(context);
        inflateLayout(context);
    }

    @Override
    public void setPresenter(NavBackContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVisible(boolean visible) {

    }


    /**
     * Called from both constructors. Setting params on the inflate result sizes the NavBackView to
     * the full screen width from SystemUtil, with wrap-content height, using
     * RecyclerView.LayoutParams.
     */
    private void inflateLayout(Context context) {
        // Inflate the view
        layout = LayoutInflater.from(context)
                .inflate(R.layout.layout_predict_info, this);

        // Set full width
        layout.setLayoutParams(
                new RecyclerView.LayoutParams(
                        SystemUtil.getScreenWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
    }
}
