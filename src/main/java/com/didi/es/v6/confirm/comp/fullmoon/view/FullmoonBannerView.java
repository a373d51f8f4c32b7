/*
 * Shows a promotion banner image and moves it as a panel slides. showBanner binds exposure
 * reporting with a listener, and that listener's shown and hidden callbacks set the visible flag
 * that decides between VISIBLE and GONE. updateSlideProgress measures the banner once, then shifts
 * its bottom margin and alpha to follow a 0-to-1 progress value. The status setters record a state
 * and reapply visibility, but the visibility they apply depends only on the visible flag.
 */
package com.didi.es.v6.confirm.comp.fullmoon.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.common.operation.ExposureReporter;
import com.didi.es.biz.common.operation.model.EElementPic;
import com.didi.es.fw.ui.commonview.RoundGifImageView;
import com.didi.es.psngr.R;
import com.didi.es.v6.confirm.comp.fullmoon.FullmoonContract;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class FullmoonBannerView implements FullmoonContract.FullmoonView {

    private static Logger LOG = LoggerFactory.getLogger(FullmoonBannerView.class.getSimpleName());
    private ComponentContext componentContext;
    private RoundGifImageView bannerImage;
    private FullmoonContract.FullmoonPresenter presenter;
    /**
     * View-local state codes; they differ from the 0/1/2 values BannerPresenter receives and maps
     * onto these setters.
     */
    public static final int STATE_COLLAPSED = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int STATE_EXPANDED = 3;
    /**
     * Starts as hidden, so the first setStatusHidden call returns at once without touching
     * visibility.
     */
    private int currentStauts = STATE_HIDDEN;
    /**
     * Set only by the exposure listener; isVisible returns it and BannerPresenter.onSlide checks
     * it before every slide update.
     */
    private boolean visible = false;
    private int baseBottomMargin;
    private RelativeLayout.LayoutParams lp;
    private int collapsedHeight = 0;
    private boolean pendingFlag;

    @Override
    public void setPresenter(FullmoonContract.FullmoonPresenter presenter) {
        this.attachPresenter(presenter);
    }

    public FullmoonBannerView(ComponentContext componentContext, ViewGroup parentView) {
        this.componentContext = componentContext;
        if (componentContext != null && componentContext.context != null) {
            this.bannerImage = (RoundGifImageView) LayoutInflater.from(componentContext.context).inflate(R.layout.es_component_confirm_fullmoon_view, parentView, false);
        }
    }

    @Override
    public View getView() {
        return this.bannerImage;
    }

    public void attachPresenter(FullmoonContract.FullmoonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setStatusCollapsed() {
        // Returns when the state is unchanged, so repeated collapsed signals do no view work.
        if (currentStauts == STATE_COLLAPSED) {
            return;
        }
        currentStauts = STATE_COLLAPSED;
        updateVisibility();
    }

    @Override
    public void setStatusHidden() {
        if (currentStauts == STATE_HIDDEN) {
            return;
        }
        currentStauts = STATE_HIDDEN;
        updateVisibility();
    }

    @Override
    public void setStatusExpanded() {
        if (currentStauts == STATE_EXPANDED) {
            return;
        }
        currentStauts = STATE_EXPANDED;
        updateVisibility();
    }

    @Override
    public void updateSlideProgress(float progress) {
        if (this.bannerImage == null)
            return;

        // Measures height, layout params and base margin on the first call made after layout; if
        // the height is still 0, measuring is retried on the next call.
        if (this.collapsedHeight == 0 || this.lp == null) {
            this.collapsedHeight = bannerImage.getHeight();
            this.lp = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
            this.baseBottomMargin = ((RelativeLayout.LayoutParams) bannerImage.getLayoutParams()).bottomMargin;
        }
        // Returns without moving anything before the banner has a measured height or
        // RelativeLayout params.
        if (lp == null || this.collapsedHeight == 0)
            return;

        // The margin falls from base at progress 1 to minus the height at progress 0; with height
        // 100 and base 20, progress 0.5 gives 20 − 120 × 0.5 = −40 and progress 0 gives −100. The
        // int cast truncates toward zero.
        lp.bottomMargin = (int) (baseBottomMargin + (-(this.collapsedHeight + this.baseBottomMargin) * (1.f - progress)));
        // Clamps progress below 0: with progress −0.5 the formula gives −160, which is clamped to
        // −100.
        if (lp.bottomMargin < -collapsedHeight) {
            lp.bottomMargin = -collapsedHeight;
        }
        bannerImage.setLayoutParams(lp);
        // Alpha follows progress, so the banner fades out as it slides below its parent's edge.
        bannerImage.setAlpha(progress);
    }

    /**
     * Changes visibility only between VISIBLE and GONE; a banner in INVISIBLE is left as it is.
     */
    private void updateVisibility() {
        if (visible) {
            if (bannerImage.getVisibility() == View.GONE) {
                bannerImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (bannerImage.getVisibility() == View.VISIBLE) {
                bannerImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showBanner(EElementPic bean) {
        // The reporter's listener is what later sets visible; until it fires, updateVisibility
        // keeps the banner in its current visibility.
        ExposureReporter.bindExposure(bannerImage, bean, true, visibilityListener);
        // Only banners with a link are clickable; the bean stored as a tag is what the shared
        // click listener receives, and the tag is cleared for banners without a link.
        if (!TextUtils.isEmpty(bean.getHref())) {
            bannerImage.setTag(bean);
            bannerImage.setOnClickListener(ExposureReporter.getClickListener());
        } else {
            bannerImage.setTag(null);
            bannerImage.setOnClickListener(null);
        }
        updateVisibility();
    }

    /**
     * Created once per view, so every showBanner call binds the same listener instance.
     */
    private final ExposureReporter.ExposureListener visibilityListener = new ExposureReporter.ExposureListener() {
        @Override
        public void onShown() {
            visible = true;
            updateVisibility();
        }

        @Override
        public void onHidden() {
            visible = false;
            updateVisibility();
        }
    };

}
