/*
 * An item view for a common-phrase pad that shows a phrase as a title, with an optional second
 * content line, and shrinks its container while pressed. bind picks one-line or two-line display
 * by whether the word holds a ### marker. The pressed state reaches the scaling through
 * dispatchSetPressed.
 */
package com.didi.beatles.im.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.utils.IMTextUtils;

public class IMPadCommonWordItemView extends FrameLayout {
    private static final String TAG = IMPadCommonWordItemView.class.getSimpleName();

    /**
     * 按下缩放比例
     */
    private static final float SCALE_PRESSED = 0.93f;

    /**
     * 容器布局
     */
    private RelativeLayout mContainerLayout;

    /**
     * 标题文本
     */
    private TextView mTitleTv;

    /**
     * 内容文本
     */
    private TextView mContentTv;

    public IMPadCommonWordItemView(Context context) {
        this(context, null);
    }

    public IMPadCommonWordItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMPadCommonWordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this FrameLayout, so the three views found below are children of this
        // item.
        inflate(context, R.layout.im_pad_common_word_item, this);
        mContainerLayout = findViewById(R.id.im_pad_item_container);
        mTitleTv = findViewById(R.id.im_pad_item_main_tv);
        mContentTv = findViewById(R.id.im_pad_item_sub_tv);
    }

    /**
     * 绑定视图数据
     *
     * @param word
     */
    public void bind(String word) {
        // Empty input leaves the earlier texts and visibility as they were.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // Without the marker, the whole word becomes the title and the content line is removed
        // from the layout. With it, IMTextUtils builds both parts from the same string.
        if (!word.contains("###")) {
            mTitleTv.setText(word);
            mContentTv.setVisibility(View.GONE);
        } else {
            mContentTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(IMTextUtils.getTitle(word));
            mContentTv.setText(IMTextUtils.getContent(word));
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Every pressed change scales the container to 0.93 on both axes, and releasing sets it
        // back to 1.
        executePressedEvent(pressed);
    }

    private void executePressedEvent(boolean isSelected) {

        mContainerLayout.setScaleX(isSelected ? SCALE_PRESSED : 1);
        mContainerLayout.setScaleY(isSelected ? SCALE_PRESSED : 1);
    }
}
