/*
 * Builds a popup title bar by inflating a fixed layout into itself, with a left action, a right
 * action, a title and a message line. Every constructor calls init, which fills the four TextView
 * fields that all setters use. Each setter first makes its view visible and then applies text, a
 * click listener or both. None of the setters hides a view again. When the product theme supplies
 * a nonzero basic color, init gives the right action text that color.
 */
package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;

public class CommonPopupTitleBar extends RelativeLayout {
    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTvTitle;

    private TextView mTvMessage;
    /**
     * The view fields are assigned only in init, so each constructor must call it before any
     * setter runs.
     */
    public CommonPopupTitleBar(Context context) {
        super(context);
        init();
    }

    public CommonPopupTitleBar(Context context,
                               AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    public CommonPopupTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommonPopupTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextView getTvTitle(){
        return mTvTitle;
    }

    /**
     * @param lText  left text
     * @param lClick left click listener
     */
    public void setLeft(String lText,
                        View.OnClickListener lClick){
        mTvLeft.setVisibility(VISIBLE);
        mTvLeft.setText(lText);
        mTvLeft.setOnClickListener(lClick);
    }

    /**
     * Only shows the left view and changes its text; any click listener set earlier stays
     * attached.
     */
    public void setLeftText(String l){
        mTvLeft.setVisibility(VISIBLE);
        mTvLeft.setText(l);
    }

    public void setRightText(String r){
        mTvRight.setVisibility(VISIBLE);
        mTvRight.setText(r);
    }


    /**
     * Leaves the left view's current text in place; it only shows the view and replaces its
     * listener.
     */
    public void setLeft(View.OnClickListener lClick){
        mTvLeft.setVisibility(VISIBLE);
        mTvLeft.setOnClickListener(lClick);
    }
    /**
     * @param rText  Right text
     * @param rClick Right click listener
     */
    public void setRight(String rText,
                         View.OnClickListener rClick){
        mTvRight.setVisibility(VISIBLE);
        mTvRight.setText(rText);
        mTvRight.setOnClickListener(rClick);
    }

    public void setMessage(String content){
        mTvMessage.setVisibility(VISIBLE);
        mTvMessage.setText(content);
    }


    /**
     * Like the left-only overload, this keeps the right view's existing text.
     */
    public void setRight(View.OnClickListener listener){
        mTvRight.setVisibility(VISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    /**
     * @param text title 内容
     */
    public void setTitle(String text){
        mTvTitle.setVisibility(VISIBLE);
        mTvTitle.setText(text);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this bar, so
     * findViewById on this finds them; tv_cancel backs the left action and tv_confirm the right.
     */
    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.v_common_popup_title_bar, this, true);
        mTvLeft = (TextView) this.findViewById(R.id.tv_cancel);
        mTvRight = (TextView) this.findViewById(R.id.tv_confirm);
        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        mTvMessage = (TextView) this.findViewById(R.id.tv_message);

        int productColor =
                ProductControllerStyleManager.getInstance().getProductThemeStyle().getProductBasicColor();
        // A color of 0 is taken as unset, so the right text keeps the color it was inflated with.
        if (productColor != 0) {
            mTvRight.setTextColor(productColor);
        }
    }

}
