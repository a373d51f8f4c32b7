/*
 * Abstract RelativeLayout base that fills itself from a layout resource named by the subclass and
 * then lets the subclass wire up its child views. Each constructor calls super, then
 * inflateLayout, then initViews. So getLayoutResId and initViews run before any subclass
 * constructor body or field initializer, and must not depend on fields set there. The other public
 * methods are empty lifecycle hooks for outside code to call, plus helpers for visibility and view
 * lookup.
 */
package com.didi.es.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.hotpatch.Hack;

/**
 * BaseView
 */
public abstract class BaseView extends RelativeLayout {

    /**
     * Set during construction from the view's context; public so subclasses can reuse it for
     * further inflation.
     */
    public LayoutInflater layoutInflater;

    public BaseView(Context context) {
        super(context);

        inflateLayout();
        initViews();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
        initViews();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflateLayout();
        initViews();
    }

    /**
     * inflate the layout into this view
     */
    private void inflateLayout() {
        layoutInflater = LayoutInflater.from(getContext());

        // With attachToRoot true, the inflated content is added directly under this
        // RelativeLayout, so findViewById on this view reaches it as soon as initViews runs.
        layoutInflater.inflate(getLayoutResId(), this, true);
    }

    /**
     * initialize views, called after the layout is inflated
     */
    public abstract void initViews();

    /**
     * get layout res id
     */
    public abstract int getLayoutResId();

    /**
     * hooks for subclasses, empty by default
     */
    public void onPostInit() {
    }

    public void onResume() {
    }

    public void onCompResume() {
    }

    public void onCompPause() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onRefresh() {
    }

    public void onDataChanged() {
    }

    public void onDestroyView() {
    }

    /**
     * set visibility
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE takes the view out of layout entirely, while makeInvisible keeps its space.
        setVisibility(View.GONE);
    }

    public void makeInvisible() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * get log tag
     */
    public String getLogTag() {
        // Uses the runtime subclass name, so each subclass gets its own tag without overriding
        // this.
        return getClass().getSimpleName();
    }

    /**
     * hide a view
     * 
     * @param view
     */
    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * show a view
     * 
     * @param view
     */
    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * make a view invisible
     * 
     * @param view
     */
    public void makeViewInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * The cast is unchecked, so a wrong T is not caught here; it fails with ClassCastException
     * where the caller assigns the result. An id with no matching view gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T findView(int resId) {
        try {
            return (T) findViewById(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
