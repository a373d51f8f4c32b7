/*
 * Shows the pre-login landing screen, with title, background image and colours taken from
 * StartActivityBackgroundView.DefaultTime.getCurTime(), and buttons for login, company
 * registration and an about page. The header views slide up to fixed offsets, and the bottom
 * buttons fade in; when the launch Intent asks for animation these run with real durations after a
 * 200 ms delay, otherwise with zero durations so the views jump straight to their final places.
 * Listeners are registered in onCreate and removed in onDestroy. A login-complete event toggles a
 * loading indicator, and onLoginSuccess closes the screen. Back press calls ExitHelper.exit
 * instead of returning.
 */
package com.didi.es.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.event.EventReporter;
import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.ScreenUtils;
import com.didi.es.base.util.ThreadUtils;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.comm.helper.ExitHelper;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.biz.login.manager.LoginListener;
import com.didi.es.biz.login.manager.LoginManager;
import com.didi.es.biz.common.startpage.backgroundcomp.StartActivityBackgroundView;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.esXPanel.ScreenUtil;
import com.didi.es.lib.statusbarcompat.StatusBarHelper;
import com.didi.es.psngr.R;
import com.didi.unifylogin.api.OneLoginFacade;

public class PreLoginActivity extends BaseActivity implements LoginListener {
    /**
     * Boolean extra; when absent or false every entry animation has zero duration and no start
     * offset.
     */
    public static final String SHOW_ANIM_EXTRA = "show_anim";

    private TextView titleView;
    private TextView companyNameView;
    private Button goLoginButton;
    private Button goRegButton;
    private TextView perfectTravelView;
    private TextView aboutThisAppView;
    private ImageView backgroundImage;
    /**
     * A true value dismisses the loading indicator, and a false value shows it with the common
     * loading message.
     */
    private BaseEventPublisher.b<Boolean> mLoginCompleteListener = new BaseEventPublisher.b<Boolean>() {

        @Override
        public void onEvent(String s, Boolean ofLogin) {
            if (ofLogin) {
                dismissLoading();
            }else {
                showLoading(R.string.common_loading_msg, false);
            }
        }
    };

    /**
     * A null activity is ignored; no SHOW_ANIM_EXTRA is set, so a screen opened this way appears
     * without motion.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, PreLoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.esa_a_prelogin_layout);

        StatusBarHelper.setImmersive(this, true);
        // The same DefaultTime source is read again in startEntryAnimations for the subtitle
        // colour.
        StartActivityBackgroundView.DefaultTime defaultTime = StartActivityBackgroundView.DefaultTime.getCurTime();

        ((RelativeLayout) this.getContentView()).setBackgroundColor(defaultTime.getBottomColor());
        this.titleView = (TextView) this.findViewByIdSafe(R.id.preloginTitleIV);
        this.companyNameView = (TextView) this.findViewByIdSafe(R.id.companyNameTV);
        this.goLoginButton = (Button) this.findViewByIdSafe(R.id.goLoginBtn);
        this.titleView.setText(defaultTime.getDefaultTxt());
        this.companyNameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        this.goRegButton = (Button) this.findViewByIdSafe(R.id.goRegBtn);
        this.aboutThisAppView = (TextView) this.findViewByIdSafe(R.id.aboutThisApp);
        this.backgroundImage = (ImageView) this.findViewByIdSafe(R.id.preLoginBg);
        this.backgroundImage.setImageResource(defaultTime.getDefaultImgId());
        this.titleView.setTextColor(defaultTime.getTxtColor());
        this.companyNameView.setTextColor(defaultTime.getTxtColor());
        boolean showAnim = getIntent() != null && getIntent().getBooleanExtra(SHOW_ANIM_EXTRA, false);
        if (showAnim) {
            // The delayed run can happen after the user has left, which is why
            // startEntryAnimations checks isFinishing and isFinished first.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startEntryAnimations();
                }
            }, 200);
        }
        else {
            this.startEntryAnimations();
        }
        LoginManager.prepare();
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        BaseEventPublisher.a().b("EVENT_LOGIN_COMPLETE", mLoginCompleteListener);
        final View contentView = this.findViewById(16908290);
        // Posted so the height is read after the content view has been laid out, not during
        // onCreate when it is still zero.
        contentView.post(new Runnable() {
            public void run() {
                ScreenUtil.saveContentHeight(contentView.getHeight());
            }
        });
        // Pairs with removeListener in onDestroy so this activity is not called back after it is
        // destroyed.
        LoginManager.addListener(this);
    }

    private void startEntryAnimations() {
        if (!this.isFinishing() && !this.isFinished()) {
            // Reread from the Intent here because the delayed path does not pass the flag along.
            boolean showAnim = getIntent() != null && getIntent().getBooleanExtra(SHOW_ANIM_EXTRA, false);
            this.titleView.startAnimation(this.createTitleAnimation(showAnim));
            this.companyNameView.startAnimation(this.createCompanyAnimation(showAnim));
            this.backgroundImage.startAnimation(this.createBackgroundAnimation(showAnim));
            TextView perfectTravel = (TextView) this.findViewByIdSafe(R.id.perfectTravel);
            perfectTravel.setTextColor(StartActivityBackgroundView.DefaultTime.getCurTime().getSmallTitleColor());
            perfectTravel.startAnimation(this.createSubtitleAnimation(showAnim));
            // One animation is shared by the three bottom views. Making them visible in the same
            // pass means they show whether or not the fade runs.
            Animation bottomButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.esa_a_prelogin_bottom_buttons_fade_in);
            if (!showAnim) {
                bottomButtonAnimation.setDuration(0);
            }

            this.goLoginButton.startAnimation(bottomButtonAnimation);
            this.goRegButton.startAnimation(bottomButtonAnimation);
            this.aboutThisAppView.startAnimation(bottomButtonAnimation);
            this.goLoginButton.setVisibility(View.VISIBLE);
            this.goRegButton.setVisibility(View.VISIBLE);
            this.aboutThisAppView.setVisibility(View.VISIBLE);
        }
    }

    public void goLoginClick(View v) {
        // Uses the application context rather than this activity to start the login flow.
        OneLoginFacade.getAuthService().startLoginFlow(this.getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // The listeners are unregistered first. titleView and backgroundImage are then nulled, so
        // code that still reaches them afterward, such as a pending delayed entry animation,
        // depends on the finishing check in startEntryAnimations.
        super.onDestroy();
        LogUtils.e("onDestroy...");
        LoginManager.removeListener(this);
        BaseEventPublisher.a().c("EVENT_LOGIN_COMPLETE", mLoginCompleteListener);
        this.titleView.setAnimation(null);
        this.titleView.destroyDrawingCache();
        this.titleView = null;
        this.backgroundImage.setAnimation(null);
        this.backgroundImage.destroyDrawingCache();
        this.backgroundImage = null;
    }

    @Override
    public void onBackPressed() {
        // Leaves through ExitHelper rather than popping back to any earlier screen.
        ExitHelper.exit();
    }

    public void quickRegCompanyClick(View v) {
        // The click is reported and the register URL opens in WebActivity through a "data_model"
        // extra, with no progress dialog, empty custom params and back navigation disabled.
        EventReporter.report("zeusapp_login_register_ck");
        String url = ApiUrls.REGISTER_COMPANY_URL;
        LogUtils.e("click quickRegCompanyClickb url=" + url);
        WebViewModel model = new WebViewModel();
        model.url = url;
        model.isShowProgressDialog = false;
        model.customparams = "";
        model.canGoBack = false;
        Intent it = new Intent(this, WebActivity.class);
        it.putExtra("data_model", model);
        this.startActivity(it);
    }

    public void aboutCompanyClick(View v) {
        // Opens the about URL in the fusion web page with an empty second argument.
        EventReporter.report("zeusapp_login_about_ck");
        String url = ApiUrls.ABOUT_COMPANY_URL;
        LogUtils.e("click aboutCompanyClick url=" + url);
        EsFusionWebActivity.launch(this, url, "");
    }

    private Animation createTitleAnimation(boolean showAnim) {
        // X stays at 0 relative to the view. Y runs from 0 relative to the view to minus 50 dp in
        // absolute pixels, so the title rises 50 dp. Fill-after keeps it there, so a zero duration
        // just moves it.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 0, -ScreenUtils.dpToPx(50.0F));
        translateAnimation.setDuration(showAnim ? 800 : 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    private Animation createCompanyAnimation(boolean showAnim) {
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 0, -ScreenUtils.dpToPx(50.0F));
        translateAnimation.setDuration(showAnim ? 800 : 0);
        // Same 50 dp rise as the title, starting 100 ms later when animated.
        translateAnimation.setStartOffset(showAnim ? 100 : 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    private Animation createSubtitleAnimation(boolean showAnim) {
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 0, -ScreenUtils.dpToPx(50.0F));
        translateAnimation.setDuration(showAnim ? 800 : 0);
        // With animation, this starts at 200 ms and ends at 200 + 800 = 1000 ms, or 1200 ms after
        // onCreate counting the 200 ms post delay.
        translateAnimation.setStartOffset(showAnim ? 200 : 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    private Animation createBackgroundAnimation(boolean showAnim) {
        // The background rises 186 dp, farther than the 50 dp of the text views, over the same 800
        // ms with no offset.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 0, -ScreenUtils.dpToPx(186.0F));
        translateAnimation.setDuration(showAnim ? 800 : 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    @Override
    public void onLoginSuccess() {
        // Closing on success removes this screen, which otherwise sends back presses to
        // ExitHelper.exit.
        finish();
    }

    @Override
    public void onLoginFailure() {

    }
}
