package com.didi.es.fw.ui.commonview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's base view: the app's {@link com.didi.es.base.ui.view.BaseView}, which inflates
 * getLayoutResId() into itself. Once the layout is in, initViews() runs the hooks that the views
 * of this framework override: initView(), init() and bindViews(), in that order. onAttached()
 * and onDetached() follow the window.
 */
public abstract class BaseView extends com.didi.es.base.ui.view.BaseView {

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        initView();
        init();
        bindViews();
    }

    public void initView() {
    }

    public void init() {
    }

    protected void bindViews() {
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        onDetached();
        super.onDetachedFromWindow();
    }
}
