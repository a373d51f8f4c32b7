/*
 * Builds the shared login home screen: it configures the title bar, the third-party login list,
 * the clickable agreement text and the agreement checkbox, and sends button and problem clicks to
 * the presenter. initTitleBar drives setup: it fills the third-party list, sets agreement and
 * problem visibility, binds the top info through LoginUiHelper, and builds the agreement text
 * last. The checkbox state is mirrored into LoginStore, and isLawAgreed reads the checkbox and
 * layout visibility. Third-party clicks that fail that check call shakeAgreement instead of
 * logging in; the shake shows tipView when it ends. Subclasses enable the agreement by overriding
 * isLawEnabled and isAgreementLayoutVisible.
 */
package com.didi.unifylogin.base.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.component.ThirdPartLoginPresenter;
import com.didi.unifylogin.component.ThirdPartLoginView;
import com.didi.unifylogin.presenter.contract.LoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginWebUtils;
import com.didi.unifylogin.utils.customview.LoginTipView;
import com.didi.unifylogin.view.contract.LoginHomeView;
import com.didi.unifylogin.view.adpter.ThirdPartLoginAdapter;

import java.util.List;

/**
 * 登录页基础View
 */
public abstract class AbsLoginHomeFragment<P extends LoginPresenter> extends AbsLoginBaseFragment<P> implements LoginHomeView {

    protected LoginTipView tipView;
    protected TextView agreementView;  //新ui协议
    protected TextView problemsText; //遇到问题
    protected RelativeLayout agreementLayout;  //协议框容器
    protected LinearLayout lawLayout; // 协议内容
    protected CheckBox lawCheckBox;
    protected SpannableStringBuilder agreementText;
    protected RelativeLayout thirdPartLayout;
    protected ThirdPartLoginView thirdPartLoginView;
    protected View dividerView;
    /**
     * The view that shakeAgreement moves sideways; only read when isLawEnabled() is true.
     */
    protected RelativeLayout shakeLayout;  // 协议容器层
    /**
     * Holds the last shake so a new shake can end a running one before reading the resting
     * translationX.
     */
    private ObjectAnimator shakeAnimator;

    public AbsLoginHomeFragment() {
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Runs before the agreement setup below, so the third-party list is filled even when the
        // agreement is disabled.
        setupThirdPartLogin();
        if (isLawEnabled()) {
            agreementLayout.setVisibility(isAgreementLayoutVisible() ? View.VISIBLE : View.INVISIBLE);
            // In login state the agreement is stored as already accepted in LoginStore; the
            // checkbox itself is not changed here.
            if (LoginConfig.isLoginState()) {
                LoginStore.getInstance().setLawChecked(true);
            }
        }

        // The problems entry is shown only when QR login is configured.
        problemsText.setVisibility(!LoginConfig.isShowQrLogin() ? View.GONE : View.VISIBLE);

        LoginUiHelper.bindTopInfo(appContext, topInfoView, messenger, getLoginState());

        // When the logo is shown, the right title button becomes a skip action routed to
        // handleSkip().
        if (LoginConfig.isShowLogo()) {
            setTitleRightVisible(true);
            setTitleRightText(getString(R.string.login_unify_jump));
            setTitleRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSkip();
                }
            });
        }

        setTitleLeftVisible(LoginConfig.isSkipVerify());

        // Built last so onAgreementTextReady and agreementView receive the finished text.
        setupAgreementText();
    }


    private void setupAgreementText() {
        // The first link is skipped only when there is no bizId (-1) and no appKey; otherwise
        // appKey wins and bizId is resolved through getString(int) as a string resource.
        boolean isNoAppKey = LoginConfig.getBizId() == -1 && TextUtils.isEmpty(LoginConfig.getAppKey());
        String agreeStr = getString(R.string.login_unify_str_agree);
        agreementText = new SpannableStringBuilder();
        if (!isNoAppKey) {
            // appKey 如果没有，则不设置点击事件
            String appKeyStr = TextUtils.isEmpty(LoginConfig.getAppKey()) ? getString(LoginConfig.getBizId()) : LoginConfig.getAppKey();
            // Text so far is agreeStr followed by the link label; the color and click spans below
            // cover only the label, from agreeStr.length() to the end.
            agreementText.append(agreeStr).append(appKeyStr);
            ClickableSpan keySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the value of LoginConfig.getCountryCode() only when it is non-empty;
                    // the click event is tracked either way.
                    if (!TextUtils.isEmpty(LoginConfig.getCountryCode())) {
                        LoginLog.log(tag + " click LawUrl");
                        LoginWebUtils.openUrl(getActivity(), LoginConfig.getCountryCode());
                    }
                    //埋点
                    new EventTracker("tone_p_x_login_law_ck").send();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the theme color from the span below but drops the default link
                    // underline.
                    ds.setUnderlineText(false);
                }
            };
            //设置颜色和点击事件
            agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(LoginConfig.getThemeColor())), agreeStr.length(), agreementText.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when the channel text is
            // appended right after it.
            agreementText.setSpan(keySpan, agreeStr.length(), agreementText.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same rule as the first link: skipped only when channelId is -1 and phoneNumber is empty,
        // and phoneNumber wins over the resource id.
        boolean isNoChannel = LoginConfig.getChannelId() == -1 && TextUtils.isEmpty(LoginConfig.getPhoneNumber());
        if (!isNoChannel) {
            String channelStr = TextUtils.isEmpty(LoginConfig.getPhoneNumber()) ? getString(LoginConfig.getChannelId()) : LoginConfig.getPhoneNumber();
            int channelStart = 0;
            //首选业务字符串为空
            if (isNoAppKey) {
                // With no first link, the channel label is the first label, so it starts right
                // after agreeStr.
                channelStart = agreeStr.length();
                agreementText.append(agreeStr).append(channelStr);
            } else {
                //不为空
                channelStart = agreementText.toString().length() + 1;
                agreementText.append("、").append(channelStr);
            }

            ClickableSpan channelSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(LoginConfig.getUserId())) {
                        LoginWebUtils.openUrl(getActivity(), LoginConfig.getUserId());
                    }
                    //埋点
                    new EventTracker("tone_p_x_login_law_ck").send();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };

            // If both links are skipped, agreementText stays empty and is still handed to the hook
            // and the view.
            agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(LoginConfig.getThemeColor())), channelStart, agreementText.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setSpan(channelSpan, channelStart, agreementText.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Subclasses receive the finished builder before it is shown; the same object is then set
        // on agreementView.
        onAgreementTextReady(agreementText);
        if (agreementView != null) {
            // LinkMovementMethod is needed for the ClickableSpans to receive taps; the transparent
            // highlight hides the tap highlight.
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
            agreementView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            agreementView.setText(agreementText);
        }
    }


    /**
     * Base default disables the agreement, so isLawAgreed() returns true and shakeAgreement() does
     * nothing.
     */
    protected boolean isLawEnabled() {
        return false;
    }

    /**
     * 子类重载,获取新ui使用的协议
     */
    protected void onAgreementTextReady(SpannableStringBuilder agreementText) {
    }

    /**
     * 设置第三方登录
     */
    protected void setupThirdPartLogin() {
        final List<ThirdPartLogin> thirdPartLogins = ((LoginPresenter) presenter).getThirdPartLogins();
        // A null or empty list hides the whole third-party area and skips binding
        // thirdPartLoginView.
        if (thirdPartLogins == null || thirdPartLogins.size() <= 0) {
            if(thirdPartLayout != null){
                thirdPartLayout.setVisibility(View.GONE);
            }
            return;
        }
        LoginLog.log("getThirdPartyLoginList size " + thirdPartLogins.size());
        if (thirdPartLoginView != null) {
            thirdPartLoginView.bindView(this);
            thirdPartLoginView.showThirdPartLogins(thirdPartLogins, new ThirdPartLoginAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ThirdPartLogin thirdPartLogin = thirdPartLogins.get(position);
                    // A login goes through when the agreement is accepted, the entry is exempt, or
                    // it is the one-key phone entry; any other entry shakes the agreement instead.
                    if (isLawAgreed() || thirdPartLogin.isExempt() || "OneKeyPhoneLogin".equals(thirdPartLogin.getSocialName())) {
                        new EventTracker("pub_p_x_login_social_ck", thirdPartLogin)
                                .addParam("social", thirdPartLogin.getSocialName())
                                .addParam("abtest", LoginConfig.isShowLoading() ? "popuplogin" : "normal")
                                .send();
                        // Uses the presenter held by thirdPartLoginView, not this fragment's
                        // presenter; with none, the click is only logged.
                        ThirdPartLoginPresenter presenter = thirdPartLoginView.getPresenter();
                        if (presenter == null) {
                            LoginLog.log(tag + "ThirdPartLoginView item click but ThirdPartLoginPresenter is null");
                            return;
                        }
                        presenter.handleLoginResult(thirdPartLogin, false);
                    } else {
                        shakeAgreement();
                        //埋点
                        new EventTracker("tone_p_x_law_confm_sw").send();
                    }
                }
            });
            thirdPartLoginView.setVisibility(View.VISIBLE);
        }
        if(thirdPartLayout != null){
            thirdPartLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public FragmentBgStyle getBackgroundStyle() {
        return FragmentBgStyle.LOGIN_STYLE;
    }

    @Override
    public void setupKeyboardListener() {
        // customButton comes from the base fragment; its click goes to the presenter's confirm
        // handler and is tracked with the same abtest value as other clicks.
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginPresenter) presenter).onConfirmClick();
                new EventTracker("pub_login_confirm_ck").addParam("abtest", LoginConfig.isShowLoading() ? "popuplogin" : "normal").send();
            }
        });

        problemsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EventTracker("pub_problems_encountered_ck").addParam("abtest", LoginConfig.isShowLoading() ? "popuplogin" : "normal").send();
                ((LoginPresenter) presenter).onProblemsClick();
            }
        });

        //协议
        if (isLawEnabled()) {
            // Tapping the checkbox row flips the stored flag and the box together; both read the
            // old state, so they stay in sync.
            lawLayout.findViewById(R.id.ll_cb_law).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginStore.getInstance().setLawChecked(!lawCheckBox.isChecked());
                    lawCheckBox.setChecked(!lawCheckBox.isChecked());
                }
            });
            lawCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles before its click listener runs, so isChecked() is already
                    // the new state; checking it hides a visible tip.
                    if (lawCheckBox.isChecked()) {
                        if(tipView != null){
                            if (tipView.getVisibility() == View.VISIBLE) {
                                tipView.setVisibility(View.GONE);
                            }
                        }
                    }
                    LoginStore.getInstance().setLawChecked(lawCheckBox.isChecked());
                }
            });
        }


    }

    @Override
    public boolean isLawAgreed() {
        // Counts as agreed when the agreement is disabled, when the checkbox or its container is
        // not VISIBLE, or when the box is checked.
        return !isLawEnabled() || lawCheckBox.getVisibility() != View.VISIBLE || agreementLayout.getVisibility() != View.VISIBLE || lawCheckBox.isChecked();
    }

    /** Logs in through the third-party channel that the messenger names. */
    protected void loginWithChannel() {
        // Does nothing unless the manager knows the messenger's channel and thirdPartLoginView has
        // a presenter.
        ThirdPartLogin login = ThirdPartyLoginManager.getLogin(messenger.getChannel());
        if (login != null && thirdPartLoginView != null && thirdPartLoginView.getPresenter() != null) {
            thirdPartLoginView.getPresenter().handleLoginResult(login, true);
        }
    }

    protected void hideThirdPartLayout() {
        if(thirdPartLayout != null){
            thirdPartLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 协议框容器是否显示
     */
    protected boolean isAgreementLayoutVisible() {
        //基础页面默认不显示，跟随新旧页面进行显示，每个子页面执行单独的配置
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LoginPresenter) presenter).onResume();
        // Any loading shown on the activity is hidden each time the page resumes.
        getLoginActivity().showLoading(false);
    }

    @Override
    public void shakeAgreement() {
        if (isLawEnabled()) {
            // end() snaps the running shake to its last value (the resting tx), so the
            // translationX read next is the resting position, not a mid-shake offset.
            if (shakeAnimator != null && shakeAnimator.isStarted()) {
                shakeAnimator.end();
            }
            float tx = shakeLayout.getTranslationX();
            // 20f and -20f are absolute translationX targets, not offsets from tx; each 200 ms
            // pass goes tx, 20, tx, -20, tx, and a repeat count of 2 gives three passes (about 600
            // ms).
            ObjectAnimator animator = ObjectAnimator.ofFloat(shakeLayout, "translationX", tx, 20f, tx, -20f, tx);
            shakeAnimator = animator;
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(200);
            animator.setRepeatCount(2);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The tip appears when the shake finishes.
                    tipView.showTip();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Base page has no name; subclasses may override.
     */
    public String getPageName(){
        return null;
    }

}
