/*
 * Runs the phone number entry page of the login flow. Views are bound in createContentView;
 * initTitleBar then pre-fills the number, registers a completion callback and may trigger a
 * one-time prefetch check. If a one-key phone task has finished, or finishes while this page
 * waits, the page shows a loading text and switches the presenter to the one-key state.
 * showPhoneError and the text watcher work as a pair: one marks the field as failed and shakes it,
 * and the next edit clears that mark. showRoles lets the user pick an identity, then hands that
 * role's login type to the presenter.
 */
package com.didi.unifylogin.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneCallback;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneTask;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.view.AbsLoginHomeFragment;
import com.didi.unifylogin.base.view.LoginUiHelper;
import com.didi.unifylogin.callback.LoginCallbackHolder;
import com.didi.unifylogin.presenter.InputPhonePresenter;
import com.didi.unifylogin.presenter.contract.PhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.DialogUtils;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.input.LoginButtonWatcher;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.contract.InputPhoneView;

import java.util.List;

/**
 * 手机号输入页
 */
public class InputPhoneFragment extends AbsLoginHomeFragment implements InputPhoneView {

    //失败提示
    protected TextView errorText;

    //底图布局
    protected LinearLayout inputPhoneLayout;

    //阴影下图布局
    protected View inputShadowLayout;

    //输入手机号
    protected EditText phoneEditText;

    //三方登录提示
    private TextView thirdHintText;
    private ObjectAnimator phoneShake;

    // 国家码选择 (this version's page has none)
    protected View countryView;

    // 提示
    protected View noticeView;
    List<GateKeeperResponse.Role> roles;

    @Override
    protected BaseLoginPresenter createPresenter() {
        return createInputPhonePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        thirdPartLoginView = view.findViewById(R.id.third_part_login);
        thirdPartLayout = view.findViewById(R.id.rl_third_part_hint);
        phoneEditText = view.findViewById(R.id.et_phone);
        customButton = view.findViewById(R.id.btn_next);
        agreementLayout = view.findViewById(R.id.law_layout);
        shakeLayout = view.findViewById(R.id.ll_law);
        lawCheckBox = view.findViewById(R.id.cb_law);
        agreementView = view.findViewById(R.id.tv_law);
        lawCheckBox.setChecked(LoginConfig.isShowCountry() && LoginStore.getInstance().isLawChecked());
        agreementView.setText(LoginConfig.getAppKey());
        lawLayout = view.findViewById(R.id.ll_cb_law);
        tipView = view.findViewById(R.id.law_tip_view);
        errorText = view.findViewById(R.id.login_unify_phone_error_text);
        problemsText = view.findViewById(R.id.txt_login_with_problem);
        inputPhoneLayout = view.findViewById(R.id.input_phone_layout);
        inputShadowLayout = view.findViewById(R.id.phone_input_shadow_layout);
        topInfoView = view.findViewById(R.id.login_top_view);
        dividerView = view.findViewById(R.id.login_home_content_view);
        thirdHintText = view.findViewById(R.id.tv_third_hint);
        // noticeView points at the same view as thirdHintText, so hiding the hint in initTitleBar
        // also hides the notice.
        noticeView = thirdHintText;
        return view;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // 电话号码初始化逻辑
        if (!TextUtils.isEmpty(messenger.getCell())) {
            phoneEditText.setText(messenger.getCell());
        }
        // 设置返回图标状态
        setTipVisible(!LoginConfig.isShowBack());
        // 隐藏精简登录黄框提示
        thirdHintText.setVisibility(View.GONE);
        // 注册回调监听
        LoginCallbackHolder.Companion.setCallback(new LoginCallbackHolder.LoginCallback() {
            @Override
            public void onComplete() {
                setupThirdPartLogin();
            }
        });
        if (LoginConfig.isShowRegister()) {
            LoginLog.log(tag + " can prefetch-refresh be executed : " + LoginStore.getInstance().canPrefetchRefresh());
            // 通过 prefetch 判断是否需要自动跳转一键登录页
            if (LoginStore.getInstance().canPrefetchRefresh()) {
                prefetchOneKeyNumber();
                LoginStore.getInstance().setCanPrefetchRefresh(false);
            }
        }
    }

    /**
     * Null task, or a task neither completed nor prefetching: nothing happens and the user stays
     * on this page. Completed: check the login types, then jump at once. Prefetching: wait for the
     * result, then check.
     */
    private void prefetchOneKeyNumber() {
        OneKeyPhoneTask task = ThirdPartyLoginManager.getOneKeyLogin();
        LoginLog.log(tag, "prefetchNumber oneKeyLogin is " + task);
        if (task != null) {
            if (task.isCompleted()) {
                LoginLog.log(tag + " prefetchPhone has been completed");
                // 不支持当前已使用的一键登录时禁止跳转一键登录页
                if (LoginStore.getInstance().hasLoginTypeLimit() && !LoginStore.getInstance().getLoginTypes().contains("onekey")) {
                    LoginLog.log(tag + " onekey is not available, no transform");
                } else {
                    transformToOneKeyLogin();
                }
            } else if (task.isPrefetching()) {
                LoginLog.log(tag + " is prefetching number");
                // A task that is still prefetching gets a callback; the jump happens only if
                // onSuccess finds the task completed.
                task.prefetch(new OneKeyPhoneCallback() {
                    @Override
                    public void onSuccess() {
                        // A success callback alone does not trigger the jump; completion is read
                        // again from the task.
                        boolean prefetched = task.isCompleted();
                        LoginLog.log(tag + " prefetch number success: " + prefetched);
                        if (prefetched) {
                            // 不支持当前已使用的一键登录时禁止跳转一键登录页
                            if (LoginStore.getInstance().hasLoginTypeLimit() && !LoginStore.getInstance().getLoginTypes().contains("onekey")) {
                                LoginLog.log(tag + " onekey is not available, no transform");
                            } else {
                                transformToOneKeyLogin();
                            }
                        }
                    }

                    // The phone model and errors are ignored here, so a failed prefetch just
                    // leaves the user on this page.
                    @Override
                    public void onPhoneModel(OneKeyPhoneModel model) {
                    }

                    @Override
                    public void onError(String code) {
                    }

                    @Override
                    public RequestOneKeyScene getScene() {
                        return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                    }
                });
            }
        }
    }
    // 跳转到一键登录页
    private void transformToOneKeyLogin() {
        // The messenger flag is set before the switch so that the one-key page can tell it was
        // reached from this page's prefetch.
        messenger.setPrefetchFromInputPhone(true);
        showLoading(appContext.getString(R.string.login_unify_prefetch_success_refresh));
        // The state change is posted 1000 ms later, so the loading text stays on screen for about
        // one second before the page changes.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((PhonePresenter) presenter).changeState(LoginState.STATE_ONE_KEY);
                LoginLog.log(tag + " transform to OneKeyLoginFragment");
                new EventTracker("pub_pas_one_click_login_refresh_sw").send();
            }
        }, 1000);
    }

    /** The phone field takes the input. */
    protected void setupPhoneInput() {
        focusView(phoneEditText);
    }

    /**
     * createPresenter delegates here, so a subclass can supply a different PhonePresenter by
     * overriding this method.
     */
    protected PhonePresenter createInputPhonePresenter() {
        LoginLog.log(tag + " bindPresenter preScene:" + scene.getSceneNum());
        return new InputPhonePresenter(this, appContext);
    }

    @Override
    protected void onAgreementTextReady(SpannableStringBuilder spannableString) {
        super.onAgreementTextReady(spannableString);
        // A null text leaves the agreement layout as the base class set it.
        if (spannableString == null) {
            return;
        }
        // An empty agreement text hides the whole agreement layout rather than showing an empty
        // row.
        agreementLayout.setVisibility(spannableString.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setupKeyboardListener() {
        super.setupKeyboardListener();
        // The next button's state follows the field's text through LoginButtonWatcher.
        phoneEditText.addTextChangedListener(new LoginButtonWatcher(customButton));
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error set by showPhoneError and restores the normal
                // background. INVISIBLE keeps the error line's space, so the layout does not jump.
                errorText.setVisibility(View.INVISIBLE);
                inputPhoneLayout.setBackgroundResource(R.drawable.login_unify_edit_phone_layout_bg);
            }

        });
    }

    @Override
    public void setTipVisible(boolean visible) {
    }

    @Override
    public boolean needKeyboardAdjust() {
        // Keyboard adjustment is wanted only when there are no third-party logins, whether the
        // list is null or empty.
        return (ThirdPartyLoginManager.getThirdPartyLogins() == null ||
                ThirdPartyLoginManager.getThirdPartyLogins().size() <= 0);
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_INPUT_PHONE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the text to itself runs the attached watchers again, which refreshes the button
        // state and clears any error. The cursor is then moved to the end of the number.
        phoneEditText.setText(phoneEditText.getText());
        phoneEditText.setSelection(phoneEditText.getText().length());
    }

    @Override
    public String getPhone() {
        // Before createContentView runs, the field is null and no phone is returned.
        if (phoneEditText != null) {
            return PhoneUtils.normalize(phoneEditText.getText().toString());
        }
        return null;
    }

    @Override
    public void setPhone(String phone) {
        if (phoneEditText != null) {
            phoneEditText.setText(phone);
        }
    }

    @Override
    public void showRoles(List<GateKeeperResponse.Role> roleList) {
        // The list is kept in a field so that the click handler can check the picked position
        // against it.
        roles = roleList;
        DialogUtils.showRoleDialog(loginActivity, DialogUtils.buildRoleItems(roles), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked role's id is saved in the store. Id 0 and id 2 each send their own
                // click event; other ids send none.
                if (position < roles.size()) {
                    int role = roleList.get(position).id;
                    LoginStore.getInstance().setRole(role);
                    LoginLog.log(tag + " selectDoubleIdentity role:" + role);
                    if (role != 0) {
                        if (role == 2) {
                            new EventTracker("pub_login_double_role_pf_ck").send();
                        }
                    } else {
                        new EventTracker("pub_login_double_role_taxi_ck").send();
                    }
                }
                ((PhonePresenter) presenter).changeLoginType(roleList.get(position).login_type);
            }
        }, view -> onRoleDialogCancel(view));
        new EventTracker("pub_login_double_role_sw").send();
    }

    /**
     * Cancelling the role dialog only sends a tracking event; the page itself does not change.
     */
    private static void onRoleDialogCancel(View view) {
        new EventTracker("pub_login_double_role_cancel_ck").send();
    }

    @Override
    protected boolean isLawEnabled() {
        // The law checkbox is always enabled on this page.
        return true;
    }

    @Override
    protected boolean isAgreementLayoutVisible() {
        // The agreement layout is shown only when a non-empty app key is configured.
        return !TextUtils.isEmpty(LoginConfig.getAppKey());
    }

    @Override
    public void showPhoneError(String error) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
        inputPhoneLayout.setBackgroundResource(R.drawable.login_unify_edit_phone_error_layout_bg);
        // A shake that is still running is ended first, so repeated errors do not stack two
        // animations on the same view. The new shake starts from the view's current translation.
        if (phoneShake != null && phoneShake.isStarted()) {
            phoneShake.end();
        }
        phoneShake = LoginUiHelper.shakeView(inputShadowLayout, inputShadowLayout.getTranslationX(), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginCallbackHolder.Companion.setCallback(null);
    }
}
