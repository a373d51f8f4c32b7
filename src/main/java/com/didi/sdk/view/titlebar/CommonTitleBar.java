/*
 * A title bar view that builds its children from the mapsdk_common_title_bar layout once, in
 * whichever constructor runs, and then only forwards calls to four child views. The left image,
 * centred title, right text and bottom line are found by id right after inflation, so every setter
 * relies on that layout holding views with those ids and types. Setting the right text, in any
 * overload, also makes it visible, while its colour, listener and visibility can be changed apart
 * from the text.
 */
package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;

/**
 * 页面标题栏：左侧返回图标、居中标题、右侧文字按钮和底部分隔线。右侧按钮默认隐藏。
 */
public class CommonTitleBar extends RelativeLayout {

    /**
     * Filled only by init; they stay null if the inflated layout lacks an id, and the setters then
     * fail on first use.
     */
    private ImageView mLeftView;
    private TextView mTitleView;
    private TextView mRightView;
    private View mLineView;

    /**
     * Each constructor ends in init, so the children exist before any setter can be called.
     */
    public CommonTitleBar(Context context) {
        super(context);
        init();
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Attaching to this view (the true flag) puts the layout's views inside this
        // RelativeLayout, which is what lets findViewById on this view find them.
        LayoutInflater.from(getContext()).inflate(R.layout.mapsdk_common_title_bar, this, true);
        mLeftView = (ImageView) findViewById(R.id.mapsdk_title_left);
        mTitleView = (TextView) findViewById(R.id.mapsdk_title_text);
        mRightView = (TextView) findViewById(R.id.mapsdk_title_right);
        mLineView = findViewById(R.id.mapsdk_title_line);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Takes a string resource id, not a number to show.
     */
    public void setTitle(int titleRes) {
        mTitleView.setText(titleRes);
    }

    public void setLeftBackListener(View.OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    /**
     * Replaces both the image and the listener; setLeftBackListener keeps the current image.
     */
    public void setLeftImage(int imageRes, View.OnClickListener listener) {
        mLeftView.setImageResource(imageRes);
        mLeftView.setOnClickListener(listener);
    }

    /**
     * 设置右侧文字并显示它
     */
    public void setRightText(String text, View.OnClickListener listener) {
        mRightView.setText(text);
        mRightView.setOnClickListener(listener);
        mRightView.setVisibility(VISIBLE);
    }

    /**
     * Keeps whatever click listener the right view already has.
     */
    public void setRightText(String text) {
        mRightView.setText(text);
        mRightView.setVisibility(VISIBLE);
    }

    public void setRightText(int textRes) {
        mRightView.setText(textRes);
        mRightView.setVisibility(VISIBLE);
    }

    /**
     * Does not change visibility, so a hidden right view stays hidden.
     */
    public void setRightTextColor(int color) {
        mRightView.setTextColor(color);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }

    /**
     * Expects one of the View visibility constants, for example GONE to give up the space as well.
     */
    public void setRightVisible(int visibility) {
        mRightView.setVisibility(visibility);
    }

    /**
     * Hands out the child itself, so callers can change it beyond what the setters offer.
     */
    public TextView getRightTextView() {
        return mRightView;
    }

    public void setTitleBarLineVisible(int visibility) {
        mLineView.setVisibility(visibility);
    }
}
