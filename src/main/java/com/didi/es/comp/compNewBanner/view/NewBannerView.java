/*
 * Shows a rotating banner of perception items inside a ViewSwitcher that holds two
 * BannerPerceptionView instances. setBannerInfo stores the model and chooses between hiding, a
 * single static item or rotation. Rotation runs a CountDownTimer whose ticks call
 * showNextPerception, which binds the hidden view and animates it in. currentIndex ties the view
 * on screen back to the list for click handling. The XPanel delegate and the presenter are used
 * only by the show, hide and visibility calls.
 */
package com.didi.es.comp.compNewBanner.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.didi.es.biz.common.operation.model.EBannerInfoModel;
import com.didi.es.comp.compNewBanner.BannerContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.sdk.util.collection.CollectionUtil;

public class NewBannerView extends RelativeLayout implements BannerContract.BannerView, XPanelItem {

    private BannerContract.BannerBasePresenter presenter;
    private XPanelListener xPanelDelegate;

    private BannerContract.BannerView.BannerListener listener;

    private final ViewSwitcher switcher;
    private EBannerInfoModel bannerInfo;
    private CountDownTimer rotateTimer;
    private long rotateIntervalMs;
    /**
     * Index of the item on screen. It is -1 before any item is shown, so the first
     * showNextPerception moves it to 0.
     */
    private int currentIndex = -1;

    /**
     * Reports the item at currentIndex, or null when that index lies outside the current list, for
     * example when a shorter list arrives between ticks.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.new_banner_perception_switcher && listener != null) {
                final EBannerInfoModel.PerceptionInfo item = currentIndex >= 0 && currentIndex < bannerInfo.perceptionInfoList.size()
                        ? bannerInfo.perceptionInfoList.get(currentIndex) : null;
                listener.onPerceptionClicked(item);
            }
        }
    };

    /**
     * ViewSwitcher calls this factory to fill its two children, so exactly two
     * BannerPerceptionView instances are reused in turn for every item.
     */
    private final ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            final BannerPerceptionView perceptionView = new BannerPerceptionView(getContext());
            perceptionView.setLayoutParams(params);
            return perceptionView;
        }
    };

    public NewBannerView(Context context) {
        super(context);
        inflate(context, R.layout.new_banner_view, this);

        switcher = findViewById(R.id.new_banner_perception_switcher);
        switcher.setOnClickListener(clickListener);
        switcher.setFactory(viewFactory);

        // The offset is in pixels, and both directions animate for 500 ms.
        setupAnimations(switcher, getResources().getDimensionPixelSize(R.dimen.car_dimen_5), 500L);
    }

    @Override public void setBannerInfo(EBannerInfoModel info) {
        bannerInfo = info;
        if (info == null) {
            stopRotation();
            setVisibility(GONE);
            return;
        }

        if (CollectionUtil.isEmpty(info.perceptionInfoList)) {
            // stop rotation and hide
            stopRotation();
            switcher.setVisibility(GONE);
        } else {
            final EBannerInfoModel.PerceptionInfo first = info.perceptionInfoList.get(0);
            final int rotateInterval = first.showDuration;
            // showDuration is in seconds, with 0 meaning 5: showDuration 3 gives 3000 ms. A
            // running timer with a different interval is cancelled so that a new one is built
            // below. A timer with the same interval keeps running, and its later ticks read the
            // new list from bannerInfo.
            if (rotateIntervalMs != (rotateInterval == 0 ? 5 : rotateInterval) * 1000) {
                stopRotation();
            }
            setVisibility(VISIBLE);
            switcher.setVisibility(VISIBLE);
            if (info.perceptionInfoList.size() > 1) {
                if (rotateTimer == null) {
                    rotateIntervalMs = (rotateInterval == 0 ? 5 : rotateInterval) * 1000; // to millis
                    // The timer lasts 21,600,000 ms, which is six hours; at 5000 ms per tick that
                    // is about 4320 switches. onFinish does nothing, so rotation stops after that.
                    // CountDownTimer fires its first tick right after start.
                    rotateTimer = new CountDownTimer(21600000L, rotateIntervalMs) {
                        @Override public void onTick(long millisUntilFinished) {
                            showNextPerception();
                        }
                        @Override public void onFinish() {}
                    };
                    rotateTimer.start();
                }
            } else {
                // stop rotation and show view if only one
                stopRotation();
                // The single item is bound to the visible view directly, with no switch animation.
                currentIndex = 0;
                BannerPerceptionView perceptionView = (BannerPerceptionView) switcher.getCurrentView(); // for first item
                perceptionView.bind(first);
            }
        }
    }

    @Override public void setListener(BannerContract.BannerView.BannerListener listener) {
        this.listener = listener;
    }

    @Override public void release() {
        stopRotation();
    }

    private void stopRotation() {
        if (rotateTimer != null) {
            rotateTimer.cancel();
            rotateTimer = null;
        }
    }

    public void showNextPerception() {
        if (bannerInfo != null && !CollectionUtil.isEmpty(bannerInfo.perceptionInfoList)) {
            // Pre-increment followed by modulo wraps the index: with 3 items, index 2 becomes 0.
            // The next view is bound before showNext so that the incoming animation shows filled
            // content.
            currentIndex = (++currentIndex) % bannerInfo.perceptionInfoList.size();
            final EBannerInfoModel.PerceptionInfo info = bannerInfo.perceptionInfoList.get(currentIndex);
            BannerPerceptionView perceptionView = (BannerPerceptionView) switcher.getNextView();
            perceptionView.bind(info);
            switcher.showNext();
        }
    }

    /**
     * The incoming view slides up from offset pixels below its place while fading in, and the
     * outgoing view slides offset pixels up while fading out. AnimationSet(true) makes each pair
     * share one interpolator.
     */
    private void setupAnimations(final ViewSwitcher switcher, final int offset, final long duration) {
        final AnimationSet animIn = new AnimationSet(true);
        final AnimationSet animOut = new AnimationSet(true);

        final AlphaAnimation alphaIn = new AlphaAnimation(0, 1);
        final TranslateAnimation translateIn = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, offset, Animation.ABSOLUTE, 0f);
        animIn.addAnimation(alphaIn);
        animIn.addAnimation(translateIn);
        animIn.setDuration(duration);

        final AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
        final TranslateAnimation translateOut = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -offset);
        animOut.addAnimation(alphaOut);
        animOut.addAnimation(translateOut);
        animOut.setDuration(duration);

        switcher.setInAnimation(animIn);
        switcher.setOutAnimation(animOut);
    }

    @Override public void setPresenter(BannerContract.BannerBasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Delegates to the presenter, so setPresenter must run first.
     */
    @Override public boolean hasVisibleItems() {
        return presenter.isPerceptionShown();
    }

    @Override public void setXPanelDelegate(XPanelListener delegate) {
        this.xPanelDelegate = delegate;
    }

    @Override public void showBanner() {
        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }
    }

    /**
     * Rotation is stopped only when a delegate is set.
     */
    @Override public void hideBanner() {
        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
            stopRotation();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
