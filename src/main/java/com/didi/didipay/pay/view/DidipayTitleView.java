/*
 * A title bar inflated from its layout, with a left button and a title text. After construction,
 * callers set the button's image, its click listener and the title. The listener is attached to
 * the button's surrounding layout, so taps anywhere in that area trigger it.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.pay.R;

public class DidipayTitleView extends LinearLayout {

    private LinearLayout leftBtnLayout;
    private ImageView leftBtnImage;
    private TextView titleText;

    public DidipayTitleView(Context context) {
        super(context);
        initView();
    }

    public DidipayTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_title, this);
        leftBtnLayout = (LinearLayout) findViewById(R.id.didipay_dialog_title_leftbtn_layout);
        titleText = (TextView) findViewById(R.id.didipay_dialog_title_content);
        leftBtnImage = (ImageView) findViewById(R.id.didipay_dialog_title_leftbtn_img);
    }

    public void setLeftBtnRes(int res) {
        // The resource is applied as the image view's background, not as its source image.
        leftBtnImage.setBackgroundResource(res);
    }

    public void setLeftBtnOnclickListener(View.OnClickListener listener) {
        leftBtnLayout.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        // A null title is ignored and keeps the current text, while an empty string still clears
        // it.
        if (title != null) {
            titleText.setText(title);
        }
    }
}
