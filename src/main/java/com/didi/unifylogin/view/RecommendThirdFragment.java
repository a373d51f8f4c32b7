/*
 * Login home screen that recommends a third-party login. createContentView binds many base-class
 * fields plus a local hint text. initTitleBar sends the page exposure event, hides the hint and
 * registers a global LoginCallbackHolder callback. onDestroy clears that callback. When the
 * callback completes, it logs in with the messenger channel if LoginStore lists it as active, or
 * else asks the presenter for the recommended third-party login. The presenter sets the button
 * text and channel through setNextButtonText and setChannel.
 */
package com.didi.unifylogin.view;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginHomeFragment;
import com.didi.unifylogin.callback.LoginCallbackHolder;
import com.didi.unifylogin.presenter.LoginPhonePresenter;
import com.didi.unifylogin.presenter.ability.RecommendThirdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.RecommendThirdView;

/**
 * 推荐省事登录fragment
 */

public class RecommendThirdFragment extends AbsLoginHomeFragment implements RecommendThirdView {

    private TextView thirdHintText;

    @Override
    protected BaseLoginPresenter createPresenter() {
        return createRecommendThirdPresenter();
    }

    protected RecommendThirdPresenter createRecommendThirdPresenter() {
        // Uses the fragment's getContext(), which is null while the fragment is not attached.
        return new LoginPhonePresenter(this, getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the global callback so the holder stops referencing a handler that captures this
        // fragment.
        LoginCallbackHolder.Companion.setCallback(null);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.login_unify_fragment_third_recommend, container, false);
        thirdPartLayout = contentView.findViewById(R.id.rl_third_part_hint);
        thirdPartLoginView = contentView.findViewById(R.id.third_part_login);
        customButton = contentView.findViewById(R.id.btn_next);
        problemsText = contentView.findViewById(R.id.text_login_with_problem);
        topInfoView = contentView.findViewById(R.id.login_top_view);
        dividerView = contentView.findViewById(R.id.login_home_content_view);
        agreementView = contentView.findViewById(R.id.tv_law);
        lawCheckBox = contentView.findViewById(R.id.cb_law);
        tipView = contentView.findViewById(R.id.law_tip_view);
        agreementLayout = contentView.findViewById(R.id.law_layout);
        lawLayout = contentView.findViewById(R.id.ll_cb_law);
        shakeLayout = contentView.findViewById(R.id.ll_law);
        thirdHintText = contentView.findViewById(R.id.tv_third_hint);
        return contentView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // abtest is "popuplogin" when LoginConfig.isShowLoading() is true, else "normal"; the page
        // value is derived from the messenger channel.
        new EventTracker("pub_login_recommendpage_sw")
                .addParam("page", EventTracker.getPage(messenger.getChannel()))
                .addParam("abtest", LoginConfig.isShowLoading() ? "popuplogin" : "normal")
                .send();
        thirdHintText.setVisibility(View.GONE);
        // Replaces any callback set before. The channel is read at completion time, so a
        // setChannel call made after registration decides the branch.
        LoginCallbackHolder.Companion.setCallback(new LoginCallbackHolder.LoginCallback() {
            @Override
            public void onComplete() {
                if (LoginStore.getInstance().getActiveChannels().contains(messenger.getChannel())) {
                    loginWithChannel();
                } else {
                    ((RecommendThirdPresenter) presenter).loginWithRecommendedThird();
                }
            }
        });
    }

    @Override
    protected void onAgreementTextReady(SpannableStringBuilder builder) {
        super.onAgreementTextReady(builder);
        // A null builder leaves the visibility as the super call left it; a builder with empty
        // text hides the agreement layout.
        if (builder == null) {
            return;
        }
        agreementLayout.setVisibility(builder.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_RECOMMEND_THIRD;
    }

    @Override
    public void setNextButtonText(String nextText) {
        // Setting text also re-enables the button, whatever state it had before.
        customButton.setEnabled(true);
        customButton.setBtnText(nextText);
    }

    @Override
    public void setChannel(String channel) {
        messenger.setChannel(channel);
    }

    @Override
    protected boolean isAgreementLayoutVisible() {
        // The agreement area counts as visible only when LoginConfig has a non-empty app key.
        return !TextUtils.isEmpty(LoginConfig.getAppKey());
    }

    @Override
    protected boolean isLawEnabled() {
        return true;
    }
}
