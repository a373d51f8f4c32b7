/*
 * Shows whether the account email is missing, set but unverified, or verified, and lets the user
 * change it, verify it or retry the lookup. initTitleBar hides both the operate and error layouts
 * and asks the PreSetEmailPresenter for the status. The presenter's callbacks then show the
 * result: showEmailStatus reveals the operate layout and showErrorLayout reveals the error layout,
 * each hiding the other. The wording depends on whether messenger.getHideEmail() is empty. The
 * retry button calls requestStatus again, and the activate link calls verifyEmail.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.presenter.EmailInfoPresenter;
import com.didi.unifylogin.presenter.ability.PreSetEmailPresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.PreSetEmailView;

import java.text.SimpleDateFormat;

public class PreSetEmailFragment extends AbsLoginBaseFragment implements PreSetEmailView {

    LinearLayout operateLayout;
    LinearLayout errorLayout;
    TextView activateText;
    TextView contentText;
    Button nextButton;
    Button retryButton;

    /**
     * Override hook for another presenter; every handler casts presenter to PreSetEmailPresenter,
     * so the returned object must also be a BaseLoginPresenter.
     */
    protected PreSetEmailPresenter createPreSetEmailPresenter() {
        return new EmailInfoPresenter(this, appContext);
    }

    @Override
    protected BaseLoginPresenter createPresenter() {
        return createPreSetEmailPresenter();
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the layout params of the XML root are not resolved
        // against any container.
        View contentView = inflater.inflate(R.layout.login_unify_fragment_pre_set_email, null);
        operateLayout = contentView.findViewById(R.id.ll_operate);
        errorLayout = contentView.findViewById(R.id.rl_error);
        activateText = contentView.findViewById(R.id.tv_activate);
        nextButton = contentView.findViewById(R.id.btn_next);
        titleTextView = contentView.findViewById(R.id.tv_title);
        subTitleTextView = contentView.findViewById(R.id.tv_sub_title);
        contentText = contentView.findViewById(R.id.tv_content);
        retryButton = contentView.findViewById(R.id.btn_error_retry);
        return contentView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Both layouts stay hidden until showEmailStatus or showErrorLayout is called, so no stale
        // content shows during the request.
        operateLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        ((PreSetEmailPresenter) presenter).requestStatus();
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_SET_EMAIL;
    }

    @Override
    public void setupKeyboardListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PreSetEmailPresenter) presenter).changeState(LoginState.STATE_NEW_EMAIL);
            }
        });
        activateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PreSetEmailPresenter) presenter).verifyEmail();
                new EventTracker("tone_p_x_email_verify_ck").send();

            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PreSetEmailPresenter) presenter).requestStatus();
            }
        });
    }

    /**
     * Type 1 means verified: the activate link is hidden and the content text gets the verify date
     * from formatDate. Any other type splits on the masked email. A non-empty email shows the
     * activate link, and an empty one shows the not-filled text. The chosen status string
     * ("verifyed", "verify" or "no") goes with the exposure event.
     */
    @Override
    public void showEmailStatus(int type, long unixTime) {
        errorLayout.setVisibility(View.GONE);
        operateLayout.setVisibility(View.VISIBLE);
        // An empty masked email selects the not-filled subtitle, the set-email title and the
        // input-email button text. Otherwise the masked email, the reset title and the
        // change-email text are used.
        setSubTitleText(TextUtil.isEmpty(messenger.getHideEmail()) ? getString(R.string.login_unify_not_filled_email) : messenger.getHideEmail());
        setTitleText(TextUtil.isEmpty(messenger.getHideEmail()) ? getString(R.string.login_unify_pre_set_email_title) : getString(R.string.login_unify_pre_reset_email_title));
        nextButton.setText(TextUtil.isEmpty(messenger.getHideEmail()) ? getString(R.string.login_unify_pre_input_email_next) : getString(R.string.login_unify_pre_change_email_next));
        String status = null;

        if (type == 1) {
            activateText.setVisibility(View.GONE);
            // Example: unixTime 0 makes formatDate return "", so the date slot in the string is
            // empty.
            contentText.setText(getString(R.string.login_unify_activated_email_content, formatDate(unixTime)));
            status = "verifyed";
        } else {
            if (!TextUtil.isEmpty(messenger.getHideEmail())) {
                activateText.setVisibility(View.VISIBLE);
                contentText.setText(getString(R.string.login_unify_unactivated_email_content));
                status = "verify";
            } else {
                activateText.setVisibility(View.GONE);
                contentText.setText(getString(R.string.login_unify_not_filled_email_content));
                status = "no";
            }
        }

        new EventTracker("tone_p_x_email_edit_sw").addParam("status", status).send();

    }

    @Override
    public void showActivatedDialog() {
        showDialog(getString(R.string.login_unify_activated_dialog_title), getString(R.string.login_unify_activated_dialog_msg),
                getString(R.string.login_unify_str_know_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 知道了
                        new EventTracker("tone_p_x_email_verifyconfirm_ck").send();
                    }
                });
        // The exposure event is sent as soon as the dialog is requested; the click event fires
        // only when its button is tapped.
        new EventTracker("tone_p_x_email_verifyconfirm_sw").send();
    }

    @Override
    public void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        operateLayout.setVisibility(View.GONE);
    }

    /**
     * Takes seconds and multiplies by 1000 to get milliseconds, formatted in the default time
     * zone. Zero or negative input returns "" at once, and any formatting exception is printed and
     * also yields "". Example: 86400 becomes 86400000 ms, which is "1970-01-02" in UTC.
     */
    public static String formatDate(long timeStamp) {
        String data = "";
        if (timeStamp <= 0) {
            return data;
        }
        try {
            data = new SimpleDateFormat("yyyy-MM-dd").format(timeStamp * 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }

}
