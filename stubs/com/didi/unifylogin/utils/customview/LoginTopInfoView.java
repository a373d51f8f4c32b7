// Stand-in for com.didi.unifylogin.utils.customview.LoginTopInfoView, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The head of a login page: the logo, a title and up to two lines below it. A line without text
 * is hidden.
 */
public class LoginTopInfoView extends LinearLayout {

    private final ImageView logoImage;
    private final TextView titleText;
    private final TextView subTitleText;
    private final TextView subTitle1Text;

    public LoginTopInfoView(Context context) {
        this(context, null);
    }

    public LoginTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        logoImage = new ImageView(context);
        logoImage.setVisibility(GONE);
        addView(logoImage);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        addView(titleText);
        subTitleText = new TextView(context);
        subTitleText.setVisibility(GONE);
        addView(subTitleText);
        subTitle1Text = new TextView(context);
        subTitle1Text.setVisibility(GONE);
        addView(subTitle1Text);
    }

    public void setLogoShow(boolean show) {
        logoImage.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLogoImageId(int resId) {
        logoImage.setImageResource(resId);
    }

    public void setTitle(String title) {
        setLine(titleText, title);
    }

    public void setSubTitle(String subTitle) {
        setLine(subTitleText, subTitle);
    }

    /** The title's most lines and its size (sp). */
    public void setTitleStyle(Context context, int maxLines, float textSize) {
        titleText.setMaxLines(maxLines);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setSubTitle1(String subTitle1) {
        setLine(subTitle1Text, subTitle1);
    }

    private static void setLine(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
