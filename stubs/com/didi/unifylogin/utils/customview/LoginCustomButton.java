// Stand-in for com.didi.unifylogin.utils.customview.LoginCustomButton, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The main button of a login page. While a request runs it shows a spinner and takes no taps.
 */
public class LoginCustomButton extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public LoginCustomButton(Context context) {
        this(context, null);
    }

    public LoginCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        // The layout's android:text is the button's word until a page sets another.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        textView.setText(a.getText(0));
        a.recycle();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBtnText(String text) {
        textView.setText(text);
    }

    /**
     * Shows the spinner, with msg beside it when given.
     */
    public void startLoading(String msg) {
        progressBar.setVisibility(VISIBLE);
        if (msg != null) {
            textView.setText(msg);
        }
        setClickable(false);
    }

    public void stopLoading() {
        progressBar.setVisibility(GONE);
        setClickable(true);
    }

    /**
     * Ends the loading with msg as the button's text.
     */
    public void stopLoading(String msg) {
        stopLoading();
        setBtnText(msg);
    }
}
