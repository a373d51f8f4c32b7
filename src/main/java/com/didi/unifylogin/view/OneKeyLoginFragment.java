/*
 * Renders the one-tap login screen: the pre-fetched phone number and vendor from LoginJumper's
 * phone model, a law checkbox with agreement text, a confirm button and an other-phone link. Taps
 * are forwarded to the OneKeyPresenterApi, which logs in or switches page. The agreement text gets
 * the vendor protocol and an authorization policy appended as colored, clickable spans. A
 * LoginCallbackHolder callback registered in initTitleBar asks the presenter to recheck one-tap
 * availability, and onDestroy clears it.
 */
package com.didi.unifylogin.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginHomeFragment;
import com.didi.unifylogin.callback.LoginCallbackHolder;
import com.didi.unifylogin.jump.LoginJumper;
import com.didi.unifylogin.presenter.OneKeyPresenter;
import com.didi.unifylogin.presenter.contract.OneKeyPresenterApi;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginWebUtils;
import com.didi.unifylogin.view.contract.OneKeyView;

import java.util.HashMap;

/**
 * 免密登录界面
 */
public class OneKeyLoginFragment extends AbsLoginHomeFragment implements OneKeyView {
    /**
     * Bound in onCreateContentView and filled in initTitleBar from the phone model.
     */
    protected TextView phoneNumberText;
    protected TextView vendorInfoText;
    protected TextView vendorLawText;

    protected View otherWayLayout;
    protected TextView otherPhoneWayText;

    private TextView thirdHintText;

    protected OneKeyPresenterApi createOneKeyPresenter() {
        return new OneKeyPresenter(this, getContext());
    }

    @Override
    protected BaseLoginPresenter createPresenter() {
        // The presenter is the OneKeyPresenterApi built here, and the click listeners cast it back
        // to that type.
        return createOneKeyPresenter();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container){
        View mRootView = inflater.inflate(R.layout.login_unify_fragment_one_key, container, false);
        topInfoView = mRootView.findViewById(R.id.login_top_view);
        dividerView = mRootView.findViewById(R.id.login_home_content_view);
        phoneNumberText = mRootView.findViewById(R.id.text_pre_phone);
        vendorInfoText = mRootView.findViewById(R.id.tv_vendor_info);
        agreementLayout = mRootView.findViewById(R.id.law_layout);
        shakeLayout = mRootView.findViewById(R.id.ll_law);
        lawCheckBox = mRootView.findViewById(R.id.cb_law);
        agreementView = mRootView.findViewById(R.id.tv_law);
        // Pre-checked only when LoginConfig.isShowCountry() and the stored law state are both
        // true; if either is false, the box starts unchecked.
        lawCheckBox.setChecked(LoginConfig.isShowCountry() && LoginStore.getInstance().isLawChecked());
        // The agreement text starts as LoginConfig.getAppKey(); isAgreementLayoutVisible checks
        // the same value when no phone model exists.
        agreementView.setText(LoginConfig.getAppKey());
        lawLayout = mRootView.findViewById(R.id.ll_cb_law);
        tipView = mRootView.findViewById(R.id.law_tip_view);
        vendorLawText = mRootView.findViewById(R.id.tv_vendor_law);
        customButton = mRootView.findViewById(R.id.btn_next);

        otherWayLayout = mRootView.findViewById(R.id.login_unify_new_other_way_layout);
        otherPhoneWayText = mRootView.findViewById(R.id.login_unify_other_phone_way);
        problemsText = mRootView.findViewById(R.id.login_unify_new_problem_text);
        thirdPartLayout = mRootView.findViewById(R.id.rl_third_part_hint);
        thirdPartLoginView = mRootView.findViewById(R.id.third_part_login);
        thirdHintText = mRootView.findViewById(R.id.tv_third_hint);

        return mRootView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        hideThirdPartLayout();
        OneKeyPhoneModel model = LoginJumper.getPhoneModel();
        // Without a phone model, the phone and vendor views keep their layout text.
        if (model != null) {
            phoneNumberText.setText(model.getmPhoneNumber());
            vendorInfoText.setText(String.format(appContext.getString(R.string.login_unify_login_vendor), model.getmVendor()));
        }
        // The problems link is shown only when QR login is enabled.
        problemsText.setVisibility(LoginConfig.isShowQrLogin() ? View.VISIBLE : View.GONE);
        LoginCallbackHolder.Companion.setCallback(new LoginCallbackHolder.LoginCallback() {
            @Override
            public void onComplete() {
                // If the stored login ways already include "onekey", the callback does nothing;
                // otherwise it asks the presenter to check one-tap availability again.
                if (LoginStore.getInstance().getLoginWays().contains("onekey")) {
                    return;
                }
                ((OneKeyPresenterApi) presenter).checkOneKeyAvailable();
            }
        });

    }

    @Override
    protected void onAgreementTextReady(SpannableStringBuilder builder) {
        super.onAgreementTextReady(builder);
        // A null builder returns after super has run, so neither span is added and the agreement
        // layout visibility is left as it was.
        if (builder == null) {
            return;
        }
        final OneKeyPhoneModel model = LoginJumper.getPhoneModel();
        // The vendor protocol is added only when the model has a non-empty protocol name.
        if (model != null && !TextUtils.isEmpty(model.getmProtocolName())) {
            int start = builder.toString().length();
            String content;
            // Existing text gets a "、" separator before the name; empty text gets the localized
            // agree word before it instead.
            if (start > 0) {
                content = String.format("、《%s》", model.getmProtocolName());
            } else {
                content = getString(R.string.login_unify_str_agree) + String.format("《%s》", model.getmProtocolName());
            }
            // The span start skips the separator, so only 《name》 is colored and clickable.
            // Example: with 10 characters present, "、《AB》" is appended, the length becomes 15, and
            // the spans cover 11 to 15.
            if (start > 0) {
                start = start + 1;
            } else {
                // On empty text the span starts right after the agree word: an agree word of n
                // characters puts start at n.
                start = getString(R.string.login_unify_str_agree).length();
            }
            builder.append(content); // "、《法律协议》"
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = model.getmProtocolUrl();
                    // An empty protocol URL makes the click do nothing and send no event.
                    if (!TextUtils.isEmpty(url)) {
                        LoginWebUtils.openWebPage(OneKeyLoginFragment.this.getActivity(), model.getmProtocolUrl());

                        new EventTracker("pub_pas_one_click_login_law_link_ck").add("law_link", model.getmVendor()).send();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);  //去除下划线
                }
            };
            // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins it, while
            // text added at its end does not.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(LoginConfig.getThemeColor())), start, builder.toString().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(clickableSpan, start, builder.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Picks the label in this order: LoginConfig.getTicket() if non-empty, then the string
        // resource whose id getAuthType() returns unless it is -1, else the default resource.
        String authName = appContext.getString(R.string.login_unify_one_key_login_third_policy);
        if (!TextUtils.isEmpty(LoginConfig.getTicket())) {
            authName = LoginConfig.getTicket();
        } else if (LoginConfig.getAuthType()!=-1) {
            authName = getString(LoginConfig.getAuthType());
        }
        // Measured after the vendor protocol may have been appended, so the "、" separator and the
        // +1 skip apply whenever any text is present. On an empty builder the span starts at 0
        // with no separator.
        int start = builder.toString().length();
        if (start > 0) {
            start = start + 1;
        }
        String content = authName;
        if (start > 0) {
            content = "、" + content;
        }
        builder.append(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String authUrl;
                // Opens LoginConfig.getRegionName() when it is non-empty, otherwise a fixed policy
                // page; the URL opened is also the event's law_link value.
                if (!TextUtils.isEmpty(LoginConfig.getRegionName())) {
                    authUrl = LoginConfig.getRegionName();
                } else {
                    authUrl = "https://policy.example/agreement/index.html?" +
                            "mode=1&cnt_id=22070520500";
                }
                LoginWebUtils.openWebPage(OneKeyLoginFragment.this.getActivity(), authUrl);

                new EventTracker("pub_pas_one_click_login_law_link_ck").add("law_link", authUrl).send();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);  //去除下划线
            }
        };
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(LoginConfig.getThemeColor())), start, builder.toString().length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan, start, builder.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The layout is shown whenever the builder holds any text after both appends.
        agreementLayout.setVisibility(builder.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The supplier callbacks are empty, so supplier events cause no change on this page.
     */
    @Override
    public void onSupplierReady(String supplier) {

    }


    @Override
    public void onSupplierFailed(String supplier) {

    }

    @Override
    public void onSupplierChanged(String supplier) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets LoginJumper's page count each time this page resumes.
        LoginJumper.setPageCount(0);
    }

    @Override
    public void setupKeyboardListener() {
        super.setupKeyboardListener();
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> mapData = new HashMap<>();
                // The click report carries the current supplier and is sent before oneKeyLogin.
                // The tracker that follows labels the tap "popuplogin" when
                // LoginConfig.isShowLoading() is true, else "normal".
                mapData.put("supplier", LoginJumper.getSupplier());
                EventReporter.getInstance().report("click", "passport_akey_button_ck", mapData);
                ((OneKeyPresenterApi) presenter).oneKeyLogin();
                // 一键登录按钮的点击事件
                new EventTracker("pub_login_confirm_ck").add("abtest",
                        LoginConfig.isShowLoading() ? "popuplogin" : "normal").send();

            }
        });

        // The event is sent before the presenter switches to login with another phone.
        otherPhoneWayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击其他手机号登录的埋点
                new EventTracker("pub_passport_app_login_other_number_ck")
                        .add("abtest", LoginConfig.isShowLoading() ? "popuplogin" : "normal").send();

                ((OneKeyPresenterApi) presenter).switchToOtherPhone();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_ONE_KEY;
    }

    @Override
    protected boolean isAgreementLayoutVisible() {
        // With a phone model, visibility depends on its protocol name; without one, it depends on
        // the app key text set in onCreateContentView.
        final OneKeyPhoneModel model = LoginJumper.getPhoneModel();
        if (model != null) {
            return !TextUtils.isEmpty(model.getmProtocolName());
        }
        return !TextUtils.isEmpty(LoginConfig.getAppKey());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback registered in initTitleBar, so the holder keeps no reference to this
        // destroyed fragment.
        LoginCallbackHolder.Companion.setCallback((LoginCallbackHolder.LoginCallback) null);
    }

    @Override
    protected boolean isLawEnabled() {
        // Returns true on every call, so the law check stays enabled on this page.
        return true;
    }
}
