/*
 * A plain Dialog for waiting on authentication, with a title, a content line, an icon and one
 * button that cancels the dialog. The constructor sets the layout and binds the views, so the
 * setters work right after construction. Each text setter shows its view with the text, or hides
 * the view when the text is null or empty.
 */
package com.didi.es.biz.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;

/**
 * 等待认证通过弹窗
 */

public class WaitForAuthenticationDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;

    private TextView contentView;
    private ImageView iconView;
    private Button okButton;

    /**
     * Kept for resource lookup in adjustTitleSpacing.
     */
    private Context context;

    public WaitForAuthenticationDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
        setContentView(R.layout.wait_for_authentication_pass_dialog);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) this.findViewById(R.id.title_textview);
        contentView = (TextView) this.findViewById(R.id.content_textview);
        iconView = (ImageView) this.findViewById(R.id.icon_imageview);
        okButton = (Button) this.findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);
    }

    public void setTitleAndContent(CharSequence title, CharSequence content) {
        setTitle(title);
        setContent(content);
    }

    /**
     * Overridden so the title goes into the layout's TextView instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        setTextOrHide(title, titleView);
    }

    /**
     * This assumes the title's parent is a LinearLayout, because its layout params are cast to
     * that type before the bottom margin is set.
     */
    public void adjustTitleSpacing() {
        if (titleView != null) {
            LinearLayout.LayoutParams paramsTitle =
                    (LinearLayout.LayoutParams) titleView.getLayoutParams();
            paramsTitle.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.ch_dp_32);
            titleView.setLayoutParams(paramsTitle);
        }
    }

    public void setContent(CharSequence content) {
        setTextOrHide(content, contentView);
    }

    public void setOkText(CharSequence okText) {
        setTextOrHide(okText, okButton);
    }

    /**
     * Button extends TextView, so the OK button uses the same show-or-hide rule.
     */
    private void setTextOrHide(CharSequence text, TextView textView) {
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches cancel, so any click sent to this listener closes the dialog; in the shown
        // code only the OK button registers it.
        if (v.getId() == R.id.ok_button) {
            cancel();
        } else {
            cancel();
        }
    }
}
