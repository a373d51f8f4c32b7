/*
 * Inflates the preference container layout once in the constructor and hands it out through
 * getView. show and hide only switch its visibility between VISIBLE and GONE.
 */
package com.didi.es.comp.preferencesetting.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.psngr.R;

/**
 * 偏好设置容器
 *
 */

public class PreferenceContainerViewImpl implements PreferenceContainerView<PreferenceContainerPresenter> {


    @Override
    public void setPresenter(PreferenceContainerPresenter iPresenter) {
        bindPresenter(iPresenter);
    }

    private View containerView;

    public PreferenceContainerViewImpl(ComponentContext componentContext) {
        inflateView(componentContext.context);
    }

    private void inflateView(Context context) {
        // Inflated without a parent; the view reaches the framework only through getView.
        containerView = LayoutInflater.from(context).inflate(R.layout.comp_preference_container_view, null);
        // Starts as GONE, so nothing is visible until the presenter sees a special car level.
        containerView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return containerView;
    }

    @Override
    public void show() {
        containerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        containerView.setVisibility(View.GONE);
    }

    public void bindPresenter(PreferenceContainerPresenter preferenceContainerPresenter) {

    }
}
