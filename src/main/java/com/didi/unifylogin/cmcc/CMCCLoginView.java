/*
 * Inflates a one-key phone login screen into this view and wires its controls to the listener
 * inherited from CMCCLoginViewBase. Each of the three constructors calls initView, which stores
 * the context, looks up the title bar, phone text, next button, agreement checkbox and links, and
 * then calls setListeners. The next button starts login through listener.onLoginStart only when
 * the agreement box is checked, and otherwise shows a toast. Back and the other-way link both call
 * listener.onBack. Attaching to a window sends a tracking event, and onLoginStart here shows a
 * token error and sends a failure event.
 */
package com.didi.unifylogin.cmcc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.ToastHelper;
import com.didi.thirdpartylogin.base.cmcc.CMCCLoginViewBase;
import com.didi.unifylogin.utils.LoginTrackEvent;
import com.didi.unifylogin.utils.LoginWebUtil;
import com.didi.unifylogin.utils.customview.LoginTitleBar;

public class CMCCLoginView extends CMCCLoginViewBase {

    private LoginTitleBar titleBar;
    private TextView phoneText;
    private Button nextButton;
    private CheckBox lawCheckBox;
    private LinearLayout lawLayout;
    private TextView lawText;
    private TextView otherWayText;


    Context context;

    public CMCCLoginView(Context context) {
        super(context);
        initView(context);
    }

    public CMCCLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CMCCLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout as children of this view. The
        // findViewById calls on v then search this view's own tree.
        View v = LayoutInflater.from(context).inflate(R.layout.login_unify_view_cmcc_login, this);
        titleBar = (LoginTitleBar) v.findViewById(R.id.v_title_bar);
        phoneText = (TextView) v.findViewById(R.id.tv_phone);
        nextButton = (Button) v.findViewById(R.id.btn_next);
        lawCheckBox = (CheckBox) v.findViewById(R.id.cb_law);
        lawLayout = (LinearLayout) v.findViewById(R.id.ll_cb_law);
        lawText = (TextView) v.findViewById(R.id.tv_law);
        otherWayText = (TextView) v.findViewById(R.id.tv_other_way);
        setListeners();
    }

    private void setListeners() {
        // Tapping the row around the checkbox flips its state, so the whole row works as the
        // checkbox's tap target.
        lawLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lawCheckBox.setChecked(!lawCheckBox.isChecked());
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the agreement checked, nothing reaches the listener and only the error
                // toast appears.
                if (lawCheckBox.isChecked()) {
                    listener.onLoginStart();
                } else {
                    showErrorToast(context.getString(R.string.login_unify_cmcc_need_agree_law));
                }
            }
        });
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
        lawText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed agreement page through LoginWebUtil, using the inherited
                // activity.
                LoginWebUtil.openWebPage(activity, "http://wap.cmpassport.com/resources/html/contract.html");
            }
        });
        otherWayText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing another login way behaves exactly like the title bar's back button.
                listener.onBack();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The event is sent on every attach, so a view that is detached and attached again sends
        // it again.
        new LoginTrackEvent("tone_p_x_onekeylogin_authorize_sw").send();
    }

    @Override
    public void onLoginStart() {
        // This override reports a failure to get the token. It shows an error toast and tracks the
        // failure with error_type set to getphone.
        ToastHelper.showShortError(activity, R.string.login_unify_cmcc_get_token_error);
        new LoginTrackEvent("tone_p_x_onekeylogin_fail")
                .addParam("error_type", "getphone")
                .send();
    }

    public void showErrorToast(String msg) {
        ToastHelper.showShortError(activity, msg);
    }

    @Override
    public void setPhone(String phone) {
        // The number is shown with a "+86 " prefix. The call does nothing if phoneText is null.
        if (phoneText != null) {
            phoneText.setText("+86 " + phone);
        }
    }
}
