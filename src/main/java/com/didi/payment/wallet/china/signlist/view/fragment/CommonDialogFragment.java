/*
 * Shows a dialog with a title, an optional subtitle and either one button or a pair of buttons.
 * The caller first fills in the content with setSingleButtonContent or setDoubleButtonContent.
 * getRootView then inflates the layout, and bindViews applies the stored strings once, so content
 * set after the view is built is not shown by this code. Each click goes to the matching stored
 * listener interface, and a click with no listener stored does nothing.
 */
package com.didi.payment.wallet.china.signlist.view.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.sdk.view.dialog.AlertDialogBase;

/**
 * 通用的Dialog
 * 标题
 * 再加副标题
 * 最后加一个或两个按钮
 */
public class CommonDialogFragment extends AlertDialogBase {

    private View rootView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView btn1View;
    private TextView btn2LeftView;
    private TextView btn2RightView;
    private LinearLayout btn1Layout;
    private LinearLayout btn2Layout;
    /**
     * The content fields below are filled by the two set...Content methods and read only in
     * bindViews.
     */
    private String title;
    private String subtitle;
    private String btn1Text;
    private String btn2LeftText;
    private String btn2RightText;
    private LeftButtonListener leftListener;
    private RightButtonListener rightListener;
    private Btn1Listener btn1Listener;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.wallet_common_dialog, container);
        // bindViews reads rootView, so it must run after rootView is assigned on the line above.
        bindViews();
        return rootView;
    }

    private void bindViews() {
        titleView = rootView.findViewById(R.id.wallet_common_dialog_title);
        subtitleView = rootView.findViewById(R.id.wallet_common_dialog_subtitle);
        btn1View = rootView.findViewById(R.id.wallet_common_dialog_btn1);
        btn2LeftView = rootView.findViewById(R.id.wallet_common_dialog_btn2_left);
        btn2RightView = rootView.findViewById(R.id.wallet_common_dialog_btn2_right);
        btn1Layout = rootView.findViewById(R.id.wallet_common_dialog_btn1_ll);
        btn2Layout = rootView.findViewById(R.id.walet_common_dialog_btn2_ll);
        btn1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets a button be shown without a listener; a tap on it is then
                // ignored.
                if (btn1Listener != null) {
                    btn1Listener.onButtonClick();
                }
            }
        });
        btn1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn1Listener != null) {
                    btn1Listener.onButtonClick();
                }
            }
        });
        btn2LeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onLeftClick();
                }
            }
        });
        btn2RightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onRightClick();
                }
            }
        });
        // Chooses which button row shows. The pair shows only when btn1Text is null and both side
        // texts are non-null. The single row shows when btn1Text is non-null and at least one side
        // text is null. In every other case both rows are hidden, for example when all three texts
        // are set or all three are null. Non-null empty strings count as set here.
        if (btn1Text == null && btn2LeftText != null && btn2RightText != null) {
            btn1Layout.setVisibility(View.GONE);
            btn2Layout.setVisibility(View.VISIBLE);
        } else if (btn1Text != null && (btn2LeftText == null || btn2RightText == null)) {
            btn1Layout.setVisibility(View.VISIBLE);
            btn2Layout.setVisibility(View.GONE);
        } else {
            btn1Layout.setVisibility(View.GONE);
            btn2Layout.setVisibility(View.GONE);
        }
        // Null or empty text hides its view instead of showing it blank, so an empty btn1Text
        // leaves the single row visible but its button hidden.
        setTextOrHide(titleView, title);
        setTextOrHide(subtitleView, subtitle);
        setTextOrHide(btn2LeftView, btn2LeftText);
        setTextOrHide(btn2RightView, btn2RightText);
        setTextOrHide(btn1View, btn1Text);
    }

    /**
     * Clearing btn1Text lets bindViews pick the two-button row when both side texts are non-null.
     * A null listener keeps any listener stored earlier rather than clearing it.
     */
    public void setDoubleButtonContent(String title, String subtitle, String btn2LeftText, String btn2RightText, LeftButtonListener leftListener, RightButtonListener rightListener) {
        this.title = title;
        this.subtitle = subtitle;
        this.btn1Text = null;
        this.btn2LeftText = btn2LeftText;
        this.btn2RightText = btn2RightText;
        if (leftListener != null) {
            this.leftListener = leftListener;
        }
        if (rightListener != null) {
            this.rightListener = rightListener;
        }
    }

    /**
     * Clearing both side texts lets bindViews pick the single row when btn1Text is non-null. A
     * null listener keeps the earlier btn1Listener.
     */
    public void setSingleButtonContent(String title, String subtitle, String btn1Text, Btn1Listener btn1Listener) {
        this.title = title;
        this.subtitle = subtitle;
        this.btn2LeftText = null;
        this.btn2RightText = null;
        this.btn1Text = btn1Text;
        if (btn1Listener != null) {
            this.btn1Listener = btn1Listener;
        }
    }

    private void setTextOrHide(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public interface LeftButtonListener {
        void onLeftClick();
    }

    public interface RightButtonListener {
        void onRightClick();
    }

    public interface Btn1Listener {
        void onButtonClick();
    }
}
