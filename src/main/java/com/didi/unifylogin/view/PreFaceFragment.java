/*
 * Builds and drives the screen shown before a face check: it shows the user's formatted phone
 * number, an optional signup text, a next button and an optional link to another login way.
 * createContentView looks up the views, initTitleBar fills them from the shared messenger and
 * opens the keyboard, and setupKeyboardListener wires the clicks. Both later methods read fields
 * that createContentView set, so they depend on it having run first. Every click is handed to the
 * PreFacePresenter that createPreFacePresenter supplies.
 */
package com.didi.unifylogin.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.base.view.LoginUiHelper;
import com.didi.unifylogin.presenter.FaceLoginGuidePresenter;
import com.didi.unifylogin.presenter.ability.PreFacePresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.KeyboardUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.PreFaceView;

/**
 * 检测人脸前是否存在其他方式登录的界面。
 */

public class PreFaceFragment extends AbsLoginBaseFragment implements PreFaceView {

    /**
     * Link to an alternative login way; its text, visibility and click argument all come from
     * messenger.getPreFaceOtherWayType().
     */
    TextView otherWayText;

    protected TextView phoneText;
    protected TextView signupText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two separate impression events go out on each creation, one through the static
        // trackEvent and one through an EventTracker instance.
        EventTracker.trackEvent("tone_p_x_login_face_desc_sw");
        new EventTracker("pub_face_sms_login_sw").send();
    }

    @Override
    protected BaseLoginPresenter createPresenter() {
        return createPreFacePresenter();
    }

    /**
     * Override hook for subclasses that need another presenter; the click handlers cast presenter
     * to PreFacePresenter, so whatever this returns must also be a BaseLoginPresenter.
     */
    protected PreFacePresenter createPreFacePresenter() {
        return new FaceLoginGuidePresenter(this, appContext);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the caller attaches the returned view; several
        // lookups fill base-class fields (customButton, headerImage, titleTextView).
        View contentView = inflater.inflate(R.layout.login_unify_fragment_pre_face, container, false);
        customButton = contentView.findViewById(R.id.btn_next);
        otherWayText = contentView.findViewById(R.id.pre_face_other_way_text);
        headerImage = contentView.findViewById(R.id.login_unify_info_image);
        titleTextView = contentView.findViewById(R.id.login_unify_tv_title);
        phoneText = contentView.findViewById(R.id.login_user_phone);
        signupText = contentView.findViewById(R.id.top_signup_text);
        return contentView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        phoneText.setText(PhoneUtils.formatCell(messenger.getCell()));

        // The signup text appears only when help is enabled in LoginConfig and the messenger user
        // type equals 1; otherwise GONE removes its space.
        if (LoginConfig.isShowHelp() && messenger.getUserType() == 1) {
            signupText.setText(messenger.getSignupText());
            signupText.setVisibility(View.VISIBLE);
        } else {
            signupText.setVisibility(View.GONE);
        }

        setTitleCenterVisible(true);
        setHeaderImage(LoginUiHelper.getThemeDrawable(appContext, R.attr.login_unify_check_identity_icon));
        setTitleText(getString(R.string.login_unify_pre_face_title));

        // Posted to the UI thread with a delay of 400 ms below Lollipop (API 21) and 200 ms
        // otherwise; rootView and appContext are read when the runnable runs.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(appContext, rootView);
            }
        }, Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 400 : 200);
    }

    @Override
    public FragmentBgStyle getBackgroundStyle() {
        return FragmentBgStyle.INFO_STYLE;
    }

    @Override
    public void setupKeyboardListener() {
        customButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared first, so onNextClick sees a null session id on the messenger.
                messenger.setSessionId(null);
                ((PreFacePresenter) presenter).onNextClick();
                new EventTracker("pub_login_confirm_ck").send();
            }
        });

        // Read once and captured as final by the click listener below. Example: type 2 shows the
        // password-login text, and a click passes 2 to onOtherWayClick.
        final int otherWayType = messenger.getPreFaceOtherWayType();
        switch (otherWayType) {
            case 1:
                otherWayText.setVisibility(View.VISIBLE);
                otherWayText.setText(getString(R.string.login_unify_use_code_login));
                break;
            case 2:
                otherWayText.setVisibility(View.VISIBLE);
                otherWayText.setText(getString(R.string.login_unify_use_password_login));
                break;
            // Any other value uses INVISIBLE, which keeps the link's space in the layout; the
            // click listener is still attached.
            default:
                otherWayText.setVisibility(View.INVISIBLE);
                break;
        }
        otherWayText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((PreFacePresenter) presenter).onOtherWayClick(otherWayType);
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_FACE;
    }
}
