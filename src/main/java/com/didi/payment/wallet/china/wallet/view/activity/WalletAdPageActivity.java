/*
 * Shows a sequence of three cover images, advancing one image per tap, and records in preferences
 * that the sequence has been shown. launchIfNotShown checks a static flag and a stored boolean,
 * then starts the activity and sets both. onCreate binds the image and its tappable container and
 * calls showNextPage. Each later tap calls showNextPage again, which advances pageIndex, swaps the
 * drawable and applies that page's margins; the call after the third image finishes the activity.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.util.PreferenceUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.util.FontScaleHelper;
import com.didi.payment.wallet.china.wallet.util.DimenUtils;

public class WalletAdPageActivity extends FragmentActivity implements View.OnClickListener {

    public static final String COVER_AD_SHOWN_KEY = "is_cover_ad_show";
    /**
     * Process-wide copy of the stored flag. It is checked first, so later calls in the same
     * process return without reading preferences.
     */
    public static boolean coverAdShown = false;
    /**
     * Count of pages shown so far. It starts at 0, so the first showNextPage call displays page 1.
     */
    private int pageIndex = 0;

    /**
     * Both flags are set right after startActivity, not when the user finishes the sequence. A
     * launch that is left early still counts as shown, and later calls return at one of the two
     * checks.
     */
    public static void launchIfNotShown(Activity activity) {
        if (coverAdShown) return;
        if (PreferenceUtil.getBoolean(activity, COVER_AD_SHOWN_KEY, false)) return;
        activity.startActivity(new Intent(activity, WalletAdPageActivity.class));
        PreferenceUtil.putBoolean(activity, COVER_AD_SHOWN_KEY, true);
        coverAdShown = true;
    }

    private ImageView coverImage;
    private RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the font scale is reset before any view is created.
        FontScaleHelper.resetFontScale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_ad_page);
        coverImage = findViewById(R.id.ivCover);
        adContainer = findViewById(R.id.adContainer);
        adContainer.setOnClickListener(this);
        // Moves pageIndex from 0 to 1 and shows the first cover; each click on adContainer moves
        // it on by one.
        showNextPage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calls resetFontScale again whenever the new configuration's fontScale differs from 1.
        if (newConfig.fontScale != 1)  {
            FontScaleHelper.resetFontScale(this);
        }
    }

    /**
     * Trace: onCreate gives 1 (cover1), the first tap 2, the second tap 3, and the third tap gives
     * 4, which falls to finish(). Any value above 3 also finishes.
     */
    public void showNextPage() {
        pageIndex++;
        if (pageIndex == 1) {
            coverImage.setImageResource(R.drawable.wallet_main_fragment_cover1);
            layoutCover1();
        } else if (pageIndex == 2) {
            coverImage.setImageResource(R.drawable.wallet_main_fragment_cover2);
            layoutCover2();
        } else if (pageIndex == 3) {
            coverImage.setImageResource(R.drawable.wallet_main_fragment_cover3);
            layoutCover3();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        showNextPage();
    }

    /**
     * Margins are given in dp and turned into pixels by DimenUtils.dip2px. Cover1 sits 77dp from
     * the top with 6dp sides, narrower than the 16dp sides of covers 2 and 3.
     */
    private void layoutCover1() {
        RelativeLayout.LayoutParams lp1 = getCoverLayoutParams();
        lp1.topMargin = DimenUtils.dip2px(this, 77f);
        lp1.leftMargin = DimenUtils.dip2px(this, 6f);
        lp1.rightMargin = DimenUtils.dip2px(this, 6f);
        // setLayoutParams is needed even when lp1 is the view's own params object, because it
        // makes the view lay itself out again with the new margins.
        coverImage.setLayoutParams(lp1);
    }

    private void layoutCover2() {
        RelativeLayout.LayoutParams lp1 = getCoverLayoutParams();
        lp1.topMargin = DimenUtils.dip2px(this, 41f);
        lp1.leftMargin = DimenUtils.dip2px(this, 16f);
        lp1.rightMargin = DimenUtils.dip2px(this, 16f);
        coverImage.setLayoutParams(lp1);
    }

    private void layoutCover3() {
        RelativeLayout.LayoutParams lp1 = getCoverLayoutParams();
        lp1.topMargin = DimenUtils.dip2px(this, 179f);
        lp1.leftMargin = DimenUtils.dip2px(this, 16f);
        lp1.rightMargin = DimenUtils.dip2px(this, 16f);
        coverImage.setLayoutParams(lp1);
    }

    /**
     * Reuses the image's current params when present, so each cover's margins replace the previous
     * ones on the same object. The cast requires those params to be RelativeLayout.LayoutParams.
     * Only when none are set does it build match-parent by wrap-content params.
     */
    private RelativeLayout.LayoutParams getCoverLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }
}
