/*
 * Abstract RelativeLayout base for custom views. Every constructor inflates getLayoutResId() into
 * the view itself and then calls initViews, whose default forwards to the empty initView hook, so
 * subclasses set up their children during construction. Because this happens inside the superclass
 * constructor, subclass field initializers run only afterwards and can overwrite what initViews
 * set.
 */
package com.didi.es.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 页面自定义View的基类
 */
public abstract class BaseView extends RelativeLayout {
    public LayoutInflater layoutInflater;


    public BaseView(Context context) {
        super(context);
        initInflater();
        initViews();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflater();
        initViews();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflater();
        initViews();
    }

    private void initInflater() {
        layoutInflater = LayoutInflater.from(getContext());
        // Attaching to this view as root makes the layout's views its own children, so
        // findViewById already works inside initViews.
        layoutInflater.inflate(getLayoutResId(), this, true);
    }

    /**
     * 初始化子View
     */
    public void initViews() {
        initView();
    }

    public void initView() {
    }

    /**
     * 获取自定义View的布局资源文件ID
     */
    public abstract int getLayoutResId();

    public void makeVisible() {
        setVisibility(VISIBLE);
    }

    public String getLogTag() {
        return this.getClass().getSimpleName();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide(View v) {
        v.setVisibility(GONE);
    }

    public void show(View v) {
        v.setVisibility(VISIBLE);
    }

    /**
     * Returns null if findViewById throws. The cast is unchecked, so a wrong type fails only where
     * the caller uses the result as that type.
     */
    public <T> T findView(int id) {
        View view = null;
        try {
            view = findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T)view;
    }
}
