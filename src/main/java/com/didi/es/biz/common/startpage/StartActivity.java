/*
 * Shows the launch screen, then moves on to the home screen, the company-selection flow or the
 * pre-login screen. onCreate subscribes to two publisher events, stops early if the legal
 * provisions are not agreed, builds the background, greeting, company-name, skip and detail-link
 * components, and schedules a timeout message. Navigation always runs through onLocationReady,
 * which can be reached from the skip event, the timeout handler, onRestart, or a
 * LOGIN_REQUEST_CODE result. The jumpedToDetail flag set by the detail event blocks navigation
 * until onRestart clears it. Token and phone read from the launch intent are forwarded to the
 * pre-login screen.
 */
package com.didi.es.biz.common.startpage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.login.LoginHelper;
import com.didi.es.biz.common.login.LoginManager;
import com.didi.es.biz.common.protocol.PrivacyProtocolManager;
import com.didi.es.biz.login.PreLoginActivity;
import com.didi.es.biz.common.model.user.EUserProfileModel;
import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.common.startpage.backgroundcomp.BackgroundComponent;
import com.didi.es.biz.common.startpage.backgroundcomp.BackgroundContract;
import com.didi.es.biz.common.startpage.backgroundcomp.OperationsRepository;
import com.didi.es.biz.common.startpage.backgroundcomp.StartActivityBackgroundView;
import com.didi.es.biz.common.startpage.companynamecomp.CompanyNameFactory;
import com.didi.es.biz.common.startpage.hellocomp.HelloFactory;
import com.didi.es.biz.common.startpage.jumptodetailpagecomp.JumpToDetailFactory;
import com.didi.es.biz.common.startpage.skipcomp.SkipComponentBuilder;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.tr.TrUtil;
import com.didi.es.psngr.esbase.tracking.EventTracker;
import com.didi.es.psngr.esbase.util.ActivityLauncher;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.psngr.esbase.util.StatusBarUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.util.TextUtil;
import com.didi.skin.manager.core.SkinManager;

public class StartActivity extends BaseActivity {

    private static final int MSG_TIMEOUT = 2;
    private static final int LOGIN_REQUEST_CODE = 0x67;
    public static final int NAV_REQUEST_CODE = 0x3e7;
    private static final int TIMEOUT_MS = 3000;

    /**
     * Opening-page duration in milliseconds; it is only read when the stored page time is
     * positive, in the same onCreate that sets it.
     */
    private static int startDurationMs;

    private BackgroundComponent backgroundComp;
    private HelloFactory helloComp;
    private SkipComponentBuilder skipComp;
    private JumpToDetailFactory jumpToDetailComp;

    // Set once the user opened the detail page, so the automatic navigation is skipped
    private boolean jumpedToDetail = false;

    /**
     * Set together by readLoginExtras only when both extras are non-empty; otherwise both stay
     * null and are passed to PreLoginActivity as null.
     */
    private String pendingToken;
    private String pendingPhone;

    /**
     * Publishing the skip event ends the splash at once and cancels the pending timeout.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> skipEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String eventName, BaseEventPublisher.Event event) {
            StartActivity.this.onLocationReady();
        }
    };

    /**
     * Only sets the flag; navigateNext then returns without finishing, so the splash stays under
     * the detail page until onRestart.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> jumpEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String eventName, BaseEventPublisher.Event event) {
            jumpedToDetail = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A launch that only brought an existing task to the front closes this second splash
            // immediately, before any listener or component is set up.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseEventPublisher.getPublisher().subscribe("event_skip_start_page", skipEventListener);
        BaseEventPublisher.getPublisher().subscribe("event_jump_to_detail_page_h5", jumpEventListener);

        setContentView(R.layout.esa_a_start_layout);

        // Without agreement, nothing below runs: no timeout is scheduled and onRestart will not
        // navigate, so leaving this screen depends on the privacy protocol flow.
        if (!AppPreferences.getInstance().isAgreedLegalProvisions()) {
            PrivacyProtocolManager.INSTANCE.showAppPrivacyProtocolLocal(this);
            return;
        }

        int startPageTime = AppPreferences.getInstance().getOpeningPageTime();
        if (startPageTime > 0) {
            // Stored value is in seconds, e.g. 5 becomes 5000 ms; zero or negative keeps the 3000
            // ms default used at the end of onCreate.
            startDurationMs = startPageTime * 1000;
        }

        backgroundComp = new BackgroundComponent(this, (BackgroundContract.BackgroundContractView) findViewById(R.id.stBackgroundView));
        if (LoginManager.isFirstLaunch()) {
            backgroundComp.getPresenter().showDefaultImage();
        }
        backgroundComp.getPresenter().loadBackground(false, BannerId.START_ACTIVITY.getKey(), null);

        helloComp = new HelloFactory(this, (ViewGroup) getContentView());
        helloComp.getPresenter().showHelloText();
        helloComp.getView().playAnimation();

        CompanyNameFactory companyNameFactory = new CompanyNameFactory(this, (ViewGroup) this.getContentView());
        companyNameFactory.getPresenter().showCompanyName(helloComp.getView().getSpecialTextColor());
        companyNameFactory.getView().playAnimation();

        TextView textView = (TextView) findView(R.id.perfectTravel);

        RelativeLayout bottomBanner = findViewById(R.id.start_page_bottom_banner);
        RelativeLayout jumpToDetailLayout = findViewById(R.id.jump_to_detail_view);

        // Without operation data for the start-page banner, the banner and the detail link are
        // hidden and no skip countdown starts.
        if (OperationsRepository.getInstance().getOperationData(BannerId.START_ACTIVITY.getKey()) == null) {
            bottomBanner.setVisibility(View.GONE);
            jumpToDetailLayout.setVisibility(View.GONE);
        } else {
            // The detail link is created only when a non-empty opening-page href is stored.
            if (AppPreferences.getInstance().getOpeningPageHref() == null || AppPreferences.getInstance().getOpeningPageHref().equals("")) {
                jumpToDetailLayout.setVisibility(View.GONE);
            } else {
                jumpToDetailComp = new JumpToDetailFactory(this, (ViewGroup) this.getContentView());
                jumpToDetailComp.getPresenter().updateView();
            }

            skipComp = new SkipComponentBuilder(this, (ViewGroup) this.getContentView());
            skipComp.getPresenter().startCountdown();
        }

        // When a loaded skin supplies any of the four start-page drawables, the slogan text is
        // blanked; otherwise it takes the greeting's highlight color and slides in.
        if (SkinManager.getInstance().isSkinLoaded() && initRequestHelper()) {
            textView.setText("");
        } else {
            textView.setTextColor(helloComp.getView().getSpecialTextColor());
            textView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_esa_a_start_activity_perferct_use_car_tv));
        }

        // The plane animation is added only over the default background image.
        if (backgroundComp.getView().isDefaultImage())
            requestCurrentAddress();

        if (!TextUtil.isEmpty(AppPreferences.getInstance().getToken()))
            fetchUserProfile();

        readLoginExtras(getIntent());

        EventTracker.trackWithParam("zeusapp_channel", "chanal", AppInfoUtil.getChannel());

        StatusBarUtil.setTransparent(this);
        // Night time gets light status-bar icons (false) and other times dark ones; the call is
        // made only on API 23 and above.
        StartActivityBackgroundView.DefaultTime defaultTime = StartActivityBackgroundView.DefaultTime.getCurTime();
        if (defaultTime == StartActivityBackgroundView.DefaultTime.GOOD_NIGHT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtil.setLightStatusBar(this, false);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtil.setLightStatusBar(this, true);
            }
        }

        // For example, a stored page time of 5 gives a 5000 ms delay and 0 gives 3000 ms; the
        // message ends in onLocationReady.
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, startPageTime > 0 ? startDurationMs : TIMEOUT_MS);
    }

    /**
     * Reads optional login extras; a null intent, null extras or either value empty leaves both
     * pending fields untouched.
     */
    private void readLoginExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String token = (String) extras.get("token");
        String phone = (String) extras.get("phone");
        if (StringUtils2.isEmpty(token) || StringUtils2.isEmpty(phone)) {
            return;
        }
        pendingToken = token;
        pendingPhone = phone;
    }

    /**
     * Adds a plane image 190 dp above the bottom of the root layout and flies it across the
     * screen, only when no skin is loaded.
     */
    private void requestCurrentAddress() {
        AppLogger.log("planeFly....");
        // 飞机飞跃
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = DensityUtils.dp2px(190.0f);
        if (!SkinManager.getInstance().isSkinLoaded()) {
            final ImageView planeView = new ImageView(this);
            planeView.setLayoutParams(lp);
            planeView.setImageDrawable(SkinManager.getInstance().getDrawable(StartActivityBackgroundView.DefaultTime.getCurTime().getDefPlaneId()));
            RelativeLayout root = (RelativeLayout) this.getContentView();
            if (root != null) {
                root.addView(planeView);
            }
            // Posting waits until the view is attached and measured, so the self- and
            // parent-relative offsets resolve against real sizes.
            planeView.post(new Runnable() {
                @Override
                public void run() {
                    AppLogger.log("planeFly animation....");
                    // Horizontal only: starts one own width left of its position, fully off the
                    // left edge, and ends one parent width to the right, e.g. a 1080 px parent
                    // gives an 1080 px offset.
                    TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                            TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setDuration(2400);
                    anim.setFillEnabled(true);
                    // Fill-after keeps the plane at its end position after the 2400 ms run instead
                    // of snapping back.
                    anim.setFillAfter(true);
                    planeView.startAnimation(anim);
                }
            });
        }
    }

    /**
     * True when the loaded skin provides at least one of the day or night background or plane
     * drawables.
     */
    public static boolean initRequestHelper() {
        return SkinManager.getInstance().hasSkinResource(R.drawable.start_day_bg)
                || SkinManager.getInstance().hasSkinResource(R.drawable.start_night_bg)
                || SkinManager.getInstance().hasSkinResource(R.drawable.start_day_plane)
                || SkinManager.getInstance().hasSkinResource(R.drawable.start_night_plane);
    }

    // 下面是登陆相关代码
    private void onLocationReady() {
        // Removing the timeout first keeps a later message from calling navigateNext a second
        // time.
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        navigateNext();
    }

    private void navigateNext() {
        // While the detail page is open, navigation is skipped and the activity is not finished.
        if (jumpedToDetail) {
            return;
        }
        TrUtil.instance.startTrConfig(this);
        if (LoginHelper.isLoggedIn()) {
            // A multi-company user with no company chosen goes through
            // LoginManager.navigateAfterLogin instead of straight to MainV3Activity.
            if (AppPreferences.getInstance().isMultiCompany() && !AppPreferences.getInstance().isMultiCompanySelected()) {
                LoginManager.navigateAfterLogin(true, false, false);
            } else {
                ActivityLauncher.with(this).target(MainV3Activity.class).build().start();
            }
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            ActivityLauncher.with(this)
                    .target(PreLoginActivity.class)
                    .putString("token", pendingToken)
                    .putString("phone", pendingPhone)
                    .putBoolean("show_anim", true)
                    .build()
                    .start();
            overridePendingTransition(R.anim.alpha_esa_a_prelogin_activity_fade_in, R.anim.alpha_esa_a_start_activity_fade_out);
        }
        // Reached on every path except the detail-page case, so the splash is removed from the
        // back stack.
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (getIntent() != null) {
                getIntent().getBooleanExtra("from_intro", false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        // The flag must be cleared before onLocationReady, otherwise navigateNext would return at
        // once after coming back from the detail page.
        jumpedToDetail = false;
        if (AppPreferences.getInstance().isAgreedLegalProvisions()) onLocationReady();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timeout so the handler cannot navigate after destruction; the null
        // checks cover early returns and the conditionally built skip and detail components.
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        if (backgroundComp != null) backgroundComp.detachPresenter();
        if (helloComp != null) helloComp.detachPresenter();
        if (skipComp != null) skipComp.detachPresenter();
        if (jumpToDetailComp != null) jumpToDetailComp.detachPresenter();
        BaseEventPublisher.getPublisher().unsubscribe("event_skip_start_page", skipEventListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_jump_to_detail_page_h5", jumpEventListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_REQUEST_CODE:
                onLocationReady();
                break;
            default:
                break;
        }
    }

    private void fetchUserProfile() {
        new HomeFindBannerRequest().build().send(new HttpCallback2<EUserProfileModel>() {
            @Override
            public void onSuccess(EUserProfileModel response) {
                // Only success is handled; the response's institution flag is stored with 2 as the
                // second argument.
                DNLHelper.getInstance().setInstitutionFlag(response.getInstitutionFlag(), 2);
            }
        }, false);
    }

    // Navigates on if no skip event arrives before the timeout
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIMEOUT) onLocationReady();
        }
    };

}
