// Stand-in for the login SDK's common dialog: an optional icon, a title and a content line, an
// optional check box, and one button (submitOnly) or two (submit, cancel), each closing nothing
// by itself: the listener decides.
package com.didi.sdk.login.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends Dialog {

    public enum IconType {
        INFO
    }

    public enum ButtonType {
        ONE, TWO
    }

    public interface CommonDialogListener {
        void submitOnly();

        void submit();

        void cancel();

        void firstClick();

        void secondClick();

        void thirdClick();
    }

    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mContent;
    private final CheckBox mCheckbox;
    private final Button mSubmit;
    private final Button mCancel;
    private ButtonType mButtonType = ButtonType.TWO;
    private CommonDialogListener mListener;

    public CommonDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        mIcon = new ImageView(context);
        mIcon.setBackgroundColor(0xFFFC9153);
        root.addView(mIcon, new LinearLayout.LayoutParams(padding * 3, padding * 3));
        mTitle = new TextView(context);
        root.addView(mTitle);
        mContent = new TextView(context);
        root.addView(mContent);
        mCheckbox = new CheckBox(context);
        root.addView(mCheckbox);
        mSubmit = new Button(context);
        mCancel = new Button(context);
        root.addView(mSubmit);
        root.addView(mCancel);
        setContentView(root);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (mButtonType == ButtonType.ONE) {
                        mListener.submitOnly();
                    } else {
                        mListener.submit();
                    }
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
    }

    public void setIconVisible(boolean visible) {
        mIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIconType(IconType iconType) {
        mIcon.setContentDescription(iconType == null ? null : iconType.name());
    }

    public void setCheckboxVisibility(boolean visible) {
        mCheckbox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleContent(String title, String content) {
        mTitle.setText(title);
        mTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        mContent.setText(content);
    }

    public void setButtonType(ButtonType buttonType) {
        mButtonType = buttonType;
        mCancel.setVisibility(buttonType == ButtonType.ONE ? View.GONE : View.VISIBLE);
    }

    public void setSubmitBtnText(String text) {
        mSubmit.setText(text);
    }

    public void setCancelBtnText(String text) {
        mCancel.setText(text);
    }

    public void setListener(CommonDialogListener listener) {
        mListener = listener;
    }
}
