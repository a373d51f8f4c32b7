/*
 * Gives TitleBar's right-text, custom-icon, back and close operations the extra names pages call,
 * and adds ways to hide whole sides of the bar. Most methods forward straight to one TitleBar
 * call; the colour setters and the hide-all methods also look the bar's child views up by id.
 * Several names are interchangeable, such as the three for showing the close icon.
 */
package com.didi.es.fw.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.psngr.R;

/**
 * The framework's title bar: the app's {@link TitleBar} under the names the pages of this
 * framework call. The right slot holds one text or one icon; the left one the back icon, a text
 * and the close icon.
 */
public class EsTitleBar extends TitleBar {

    public EsTitleBar(Context context) {
        super(context);
    }

    public EsTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EsTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows or hides the whole bar. */
    public void setTitleVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Looks the right text view up by id on each call; colour changes go to it after TitleBar has
     * set its text.
     */
    private TextView rightTextView() {
        return (TextView) findViewById(R.id.title_bar_textview_right);
    }

    /**
     * Ids missing from the current layout are skipped, so hiding does not need the view to exist.
     */
    private void hideById(int id) {
        View view = findViewById(id);
        if (view != null) {
            hide(view);
        }
    }

    public void setRightButton(String text, OnClickListener listener) {
        setRightText(text, listener);
    }

    /** The right text in the colour (a colour state list resource) given. */
    public void setRightButton(String text, int colorRes, OnClickListener listener) {
        // The text and listener are set first, then the colour replaces whatever colour the text
        // had.
        setRightText(text, listener);
        // getColorStateList with a theme resolves theme attributes inside the resource; this
        // overload needs API 23.
        rightTextView().setTextColor(getResources().getColorStateList(colorRes, getContext().getTheme()));
    }

    public void setRightTitle(String text, OnClickListener listener) {
        setRightText(text, listener);
    }

    public void setRightTitleColor(int color) {
        rightTextView().setTextColor(color);
    }

    public void addRightTextButton(String text, OnClickListener listener) {
        setRightText(text, listener);
    }

    public void addRightTextButton(String text, int colorRes, OnClickListener listener) {
        // Same as setRightButton with a colour resource.
        setRightButton(text, colorRes, listener);
    }

    public void addRightImageButton(int resId, OnClickListener listener) {
        setCustomRightIcon(resId, listener);
    }

    public void clearRightButton() {
        hideRightText();
    }

    /**
     * Hides the right text and the custom, notice and more icons together.
     */
    public void hideRightItems() {
        hideRightText();
        hideById(R.id.title_bar_img_btn_custom_right);
        hideById(R.id.title_bar_img_btn_notice);
        hideById(R.id.title_bar_img_btn_more);
    }

    public void setLeftButton(String text, OnClickListener listener) {
        setLeftText(text, listener);
    }

    public void addLeftTextButton(String text, OnClickListener listener) {
        setLeftText(text, listener);
    }

    /**
     * Hides the back and close icons, the left text and the custom left icon.
     */
    public void hideLeftItems() {
        hideBackButton();
        hideCloseButton();
        hideById(R.id.title_bar_textview_left);
        hideById(R.id.title_bar_img_btn_custom_left);
    }

    public void showLeftItems() {
        // Only the back icon comes back; the close icon, left text and custom left icon stay as
        // hideLeftItems left them.
        showBackButton();
    }

    public void showLeftCloseButton() {
        showCloseButton();
    }

    public void showLeftCloseBtn() {
        showCloseButton();
    }

    public void showLeftClose() {
        showCloseButton();
    }

    public void hideLeftCloseButton() {
        hideCloseButton();
    }

    public void hideLeftCloseBtn() {
        hideCloseButton();
    }

    public void hideLeftClose() {
        hideCloseButton();
    }
}
