/*
 * Base for custom RelativeLayouts: each constructor inflates the subclass's layout into this view,
 * injects annotated child views with xUtils, then calls the onInit hook. The first inflated child
 * is kept as contentView, and background changes are sent to it. The lifecycle methods are empty
 * hooks for subclasses, and the show and hide helpers toggle the visibility of this view or of a
 * given one.
 */
package com.didi.es.base.ui.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.hotpatch.Hack;
import com.lidroid.xutils.ViewUtils;

/**
 * Base layout, has useful utils for sub layouts.
 * <p/>
 * Just need to extends this class, implement {@link #getLayoutId()} to setup layout.
 * <p/>
 * Use {@link com.lidroid.xutils.ViewUtils#inject(Object, android.view.View)} to inject views,
 * please refer to this library docs.
 *
 */
public abstract class BaseLayout extends RelativeLayout {

    protected View contentView;

    public BaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Runs inside the constructor, so getLayoutId and onInit execute before the subclass's own
     * field initializers and constructor body, and they must not rely on those fields.
     */
    private void init() {
        setContentView(getLayoutId());
        // Injection comes after inflation so the annotated ids can be found among the new
        // children.
        ViewUtils.inject(this, this);
        onInit();
    }

    private void setContentView(final int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        // Child 0 is the first view added by the inflation, because nothing else has been added to
        // this layout before it.
        contentView = getChildAt(0);
    }

    protected abstract int getLayoutId();

    protected void onInit() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void show() {
        show(this);
    }

    public void hide() {
        hide(this);
    }

    public void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hide(View view) {
        // GONE frees the view's space in the layout, while makeInvisible keeps it.
        view.setVisibility(View.GONE);
    }

    public void makeInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Sends the background to contentView instead of this layout. It needs contentView to be
        // set, so after reset it would find null.
        contentView.setBackgroundResource(resId);
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    public void reset() {
        // Drops every child and the contentView reference, and nothing here inflates again, so the
        // view stays empty afterwards.
        removeAllViews();
        contentView = null;
    }
}
