package com.didi.biz.ui.popwindow;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A popup of the company-car pages (which are support-library fragments): the subclass names its
 * layout and fills it once it is inflated.
 */
public abstract class SimplePopupBase extends DialogFragment {

    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initContent();
        return rootView;
    }
}
