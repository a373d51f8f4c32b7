/*
 * Base class for custom LinearLayout components. Each constructor inflates the subclass's layout
 * (from getLayoutResId) into this view and then calls the subclass's initViews, so the children
 * exist before initViews looks them up. It also provides visibility helpers, a findView that casts
 * for the caller, and empty lifecycle hooks that a subclass can override; nothing in this class
 * calls those hooks.
 */
package com.didi.es.biz.main.comp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.hotpatch.Hack;

public abstract class BaseLinearLayoutView extends LinearLayout {

    public LayoutInflater inflater;

    /**
     * Runs from the constructor after inflation, before the subclass's own field initializers have
     * run, so it must not rely on subclass instance fields set in their declarations.
     */
    public abstract void initViews();

    /**
     * Also called during construction, so it must return a fixed layout id rather than read a
     * subclass field.
     */
    public abstract int getLayoutResId();

    public BaseLinearLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
        initViews();
    }

    public BaseLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        initViews();
    }

    public BaseLinearLayoutView(Context context) {
        super(context);
        initLayout();
        initViews();
        // never runs; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private void initLayout() {
        inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated children are added directly under this layout
        // instead of being returned unattached.
        inflater.inflate(getLayoutResId(), this, true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE removes the view from layout, while makeInvisible keeps the space it occupied.
        setVisibility(View.GONE);
    }

    public void makeInvisible() {
        setVisibility(INVISIBLE);
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * 设置view为隐藏
     *
     * @param view
     */
    public void setViewGone(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * 设置view为可视
     *
     * @param view
     */
    public void setViewVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 设置view为不可见
     *
     * @param view
     */
    public void setViewInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public <T> T findView(int resId) {
        T view = null;
        try {
            // The cast is unchecked, so the caller's assignment decides the type; the result is
            // null when the id is not found under this view.
            view = (T) this.findViewById(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /*******************life cycle callbacks**********************/
    public void onResume() {

    }

    public void onPause() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    /**
     * when view cant show to user
     */
    public void onHide() {

    }

    /**
     * when view can show to user
     */
    public void onShow() {
    }
}
