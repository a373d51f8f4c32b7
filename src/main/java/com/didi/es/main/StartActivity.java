/*
 * Splash screen that decides where a launch goes. When a company name is cached, it shows that
 * name and refreshes it from the server in the background; otherwise it shows the logo layout.
 * Either way, a handler message fires after four seconds, and gotoNextPage opens the main screen
 * when a company cache was found or the password login screen otherwise, then finishes. The
 * pending message is removed both when navigating and in onDestroy, so navigation runs once.
 */
package com.didi.es.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginPwdActivity;
import com.didi.es.common.Constants;
import com.didi.es.location.LocationHelper;
import com.didi.es.model.EStartViewModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.service.ConfigService;
import com.didi.es.util.AppNavigator;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.DensityUtils;
import com.didi.es.util.DirUtil;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;
import com.didi.es.view.AutoScaleTextView;

public class StartActivity extends BaseActivity {
    private ConfigService configController;
    private ImageView splashLogo;
    private AutoScaleTextView companyNameView;

    private Bitmap bitmap = null;
    /**
     * Set when both a company key and the has-company-name marker are cached; this flag alone
     * picks MainActivity over login in gotoNextPage, even when the cached name itself turns out to
     * be empty.
     */
    private boolean hasCompanyCache = false;

    /**
     * Message 2 is the only one handled; onCreate posts it with a 4000 ms delay, and it triggers
     * navigation.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    gotoNextPage();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A launch that only brings an existing task to the front finishes here, before any
            // setup and without scheduling navigation.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                    != 0) {
                this.finish();
                return;
            }
        } catch (Exception e) {
            // ignore
        }
        LocationHelper.getInstance().init(this);
        // The no-title feature has to be requested before any setContentView call, which comes
        // later in showCompanyName or requestReverseGeo.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String key = ConfigManager.getInstance().getCompanyKey();
        String hasCompanyName = ConfigManager.getInstance().getHasCompanyName();
        String companyName = null;
        // With both values cached, companyName is read for the stored key and a refresh request
        // starts at once; its reply can replace the text shown below.
        if (!StringUtils.isEmpty(hasCompanyName) && !StringUtils.isEmpty(key)) {
            //有缓存，直接显示公司名，然后再请求配置接口
            companyName = ConfigManager.getInstance().getCompanyName(key);
            loadCompanyName();
            hasCompanyCache = true;
        }

        // An empty cached name falls back to the logo layout, the same as having no cache at all.
        if (!StringUtils.isEmpty(companyName)) {
            showCompanyName(companyName);
        } else {
            requestReverseGeo();
        }

        DirUtil.createDir(ClickUtils.getRootPath() + Constants.CACHE_DIR);
        DirUtil.createDir(ClickUtils.getRootPath() + Constants.FILE_DIR);
        // Navigation is scheduled only after the layout and cache directories are in place.
        handler.sendEmptyMessageDelayed(2, 4000);
    }


    /**
     * Shows the plain logo layout used when no company name is available.
     */
    private void requestReverseGeo() {
        setContentView(R.layout.app_start);
        splashLogo = (ImageView) findViewById(R.id.imgSplashLogo);
        splashLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.handleClick();
            }
        });
    }

    private void showCompanyName(String companyName) {
        setContentView(R.layout.app_start_company);
        companyNameView = (AutoScaleTextView) findViewById(R.id.companyNameTV);
        companyNameView.setText(companyName);
        companyNameView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.start_company_name_in));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) companyNameView.getLayoutParams();
        Logger.debug("companyName before height=" + layoutParams.height+",topMargin="+layoutParams.topMargin);
        // Places the name so its centre sits at 45% of the screen height: on a 1920 px screen with
        // a 100 px tall view, topMargin = 864 - 50 = 814.
        layoutParams.topMargin = (int)(DensityUtils.getScreenHeight()*0.45) - layoutParams.height/2;
        Logger.debug("companyName after height=" + layoutParams.height+",topMargin="+layoutParams.topMargin);
        companyNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.handleClick();
            }
        });
    }

    private void loadCompanyName() {
        // The service is created once and reused for later requests.
        if (configController == null) {
            configController = new ConfigService();
        }
        configController.requestStartView(new ResponseListener<EStartViewModel>() {
            @Override
            public void onSuccess(EStartViewModel data) {
                // A missing model or an empty name leaves both the cache and the screen unchanged.
                if (data == null || StringUtils.isEmpty(data.getCompanyName())) {
                    return;
                }
                // The name is stored under the company key current at reply time. The text updates
                // only when the company layout is showing; otherwise the new name appears on a
                // later launch.
                ConfigManager.getInstance().saveCompanyName(ConfigManager.getInstance().getCompanyKey(), data.getCompanyName());
                if (companyNameView != null) {
                    companyNameView.setText(data.getCompanyName());
                }

            }
        });
    }

    private void gotoNextPage() {
        // Clearing message 2 keeps another queued message from navigating a second time.
        handler.removeMessages(2);
        if (hasCompanyCache) {
            MainActivity.start(this,true);
        } else {
            LoginPwdActivity.start(this);
        }
        // Finishing takes the splash off the back stack, so pressing back on the next screen does
        // not return here.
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
    public void onStop() {
        super.onStop();
        // Releases image references when the splash leaves the screen; the bitmap is recycled only
        // if one is held and not already recycled.
        if (splashLogo != null)
            splashLogo.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending navigation so it cannot open another screen after this activity is
        // destroyed.
        handler.removeMessages(2);
        super.onDestroy();
    }

}
