/*
 * Renders a passenger safety shield widget inside a SafetyGuardView and rebuilds its layout from
 * the uiType of each NzViewModel passed to update. initView inflates the layout once and caches
 * the child views. Each update resets colors, extra containers, the countdown timer and the
 * loading spin, then updateActionArea builds the area for the current type and updateAnimation
 * picks the shield icon; a posted task then reports the view size to the presenter. Click handlers
 * either go through openDashboard, which logs via uploadOmega before delegating to the base class,
 * or open a web page through the event listener. The marquee classes call back into onLoopViewShow
 * and onLoopViewShowImmediately, and onDetachedFromWindow stops the marquee, timer and animation.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.shield;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.didi.sdk.safetyguard.business.v2.NzSgPsgPresenter;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzPsgShieldInfoBean;
import com.didi.sdk.safetyguard.ui.base.BaseSafetyGuardView;
import com.didi.sdk.safetyguard.ui.v2.ShieldBgColorSwitcher;
import com.didi.sdk.safetyguard.ui.v2.psg.marquee.MarqueeHorizontalAnim;
import com.didi.sdk.safetyguard.ui.v2.psg.marquee.MarqueeViewsHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.marquee.VerticalMarquee;
import com.didi.sdk.safetyguard.ui.v2.widet.Nz110Animation;
import com.didi.sdk.safetyguard.ui.v2.widet.NzVideoAnimation;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NzPsgSafetyGuardView extends BaseSafetyGuardView implements MarqueeHorizontalAnim.OnItemViewShowListener {
    private static final String TAG = "NzPsgSafetyGuardView";

    /**
     * Keys of the map built by getTimer; the countdown code reads the same keys back to fill the
     * hour, minute and second text views.
     */
    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";
    private static final String SECOND = "second";


    private ViewGroup mPanelContainer;

    private ViewGroup mSafetyCenter;

    private LinearLayout mTitleContainer;

    private TextView mTitle;

    private TextView mSubTitle;

    private TextView mDefaultText;

    private ViewGroup mActionContainer;

    private ViewGroup mBtnPanelContainer;

    private TextView mBtnTitle;

    private TextView mBtnSubTitle;

    private Button mBtnLf;

    private Button mBtnRt;

    private ImageView mImgShieldIcon;
    private ImageView mImgEnter;

    private ImageView mImgLoading;

    private LinearLayout mBtnPanelTitleContainer;
    private VerticalMarquee mVerticalMarquee;

    /**
     * 110 动画和视频播放的容器
     */
    private ViewGroup mShieldIcon110;

    private ViewGroup mShieldVideo;

    private FrameLayout mSafetyDayContainer;

    private FrameLayout mNewLinkActionContainer;

    private FrameLayout mSuperAppContainer;

    private MarqueeHorizontalAnim mMarqueeHorizontalAnim;

    /**
     * Becomes true the first time updateActionArea sees a uiType other than 1, 7 or 11, so the bar
     * exposure event is tracked once per instance.
     */
    private boolean mFirstRefreshPanelText;

    /**
     * Becomes true on the first accepted update, so the entrance exposure event is tracked once
     * per instance.
     */
    private boolean mFirstShowGuard;

    /**
     * Model from the latest update whose infoBean was non-null; stays null until then, which is
     * why onMeasure, setVisibility and uploadOmega check it first.
     */
    private SafetyGuardViewInterface.NzViewModel mMode;

    /**
     * Builds the vertical marquee item views for uiType 3 and is told about each type change
     * through onUiTypeUpdate.
     */
    private MarqueeViewsHolder mMarqueeViewsHolder;

    /**
     * Safety day countdown; startTimer creates it only while it is null, and update and
     * onDetachedFromWindow cancel it and set it back to null.
     */
    private CountDownTimer mTimer;

    /**
     * Endless spin of the loading image for uiType 6; kept so update can cancel it and
     * onAttachedToWindow can restart it after a detach.
     */
    private ObjectAnimator mRotationAnimation;
    /**
     * All views are inflated and bound here, so every method that reads the cached fields can run
     * as soon as the object exists.
     */
    public NzPsgSafetyGuardView(SafetyGuardView safetyGuardView) {
        super(safetyGuardView);
        initView(safetyGuardView);
    }

    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }

    @Override
    public void setRippleAnimationPadding(boolean isShow) {

    }

    /**
     * Dragging is refused, so the shield stays where the layout places it.
     */
    @Override
    public boolean canDrag() {
        return false;
    }

    /**
     * Inflates the shield layout into the given SafetyGuardView and caches its children;
     * MarqueeHorizontalAnim is built before MarqueeViewsHolder because the holder takes it as a
     * constructor argument.
     */
    private void initView(SafetyGuardView safetyGuardView) {
        View.inflate(mContext, R.layout.nz_psg_sg_shield_layout, safetyGuardView);
        mRootView = (ViewGroup) safetyGuardView.findViewById(R.id.layout_root);
        mPanelContainer = (ViewGroup) safetyGuardView.findViewById(R.id.panel_container);
        mSafetyCenter = (ViewGroup) safetyGuardView.findViewById(R.id.default_safety_center);
        mTitleContainer = (LinearLayout) safetyGuardView.findViewById(R.id.title_container);
        mTitle = (TextView) safetyGuardView.findViewById(R.id.title);
        mSubTitle = (TextView) safetyGuardView.findViewById(R.id.subTitle);
        mDefaultText = (TextView) safetyGuardView.findViewById(R.id.default_safety_center_txt);
        mActionContainer = (ViewGroup) safetyGuardView.findViewById(R.id.action_container);
        mBtnPanelContainer = (ViewGroup) safetyGuardView.findViewById(R.id.btn_panel_container);
        mBtnTitle = (TextView) safetyGuardView.findViewById(R.id.btn_container_title);
        mBtnSubTitle = (TextView) safetyGuardView.findViewById(R.id.btn_container_subTitle);
        mBtnLf = (Button) safetyGuardView.findViewById(R.id.btn_lft);
        mBtnRt = (Button) safetyGuardView.findViewById(R.id.btn_rt);
        mImgShieldIcon = (ImageView) safetyGuardView.findViewById(R.id.shield_icon);
        mImgEnter = (ImageView) safetyGuardView.findViewById(R.id.enter);
        mImgLoading = (ImageView) safetyGuardView.findViewById(R.id.loading);
        mBtnPanelTitleContainer = (LinearLayout) safetyGuardView.findViewById(R.id.btn_panel_title_container);

        mVerticalMarquee = (VerticalMarquee) safetyGuardView.findViewById(R.id.vertical_marquee);
        // Passing this registers the view as the item-show listener, which is how onLoopViewShow
        // and onLoopViewShowImmediately get called.
        mMarqueeHorizontalAnim = new MarqueeHorizontalAnim(mVerticalMarquee, mPanelContainer, this);

        mShieldIcon110 = (ViewGroup) safetyGuardView.findViewById(R.id.shield_110);
        mShieldVideo = (ViewGroup) safetyGuardView.findViewById(R.id.shield_video);

        mSafetyDayContainer = (FrameLayout) safetyGuardView.findViewById(R.id.safety_day_container);

        mNewLinkActionContainer = (FrameLayout) safetyGuardView
                .findViewById(R.id.new_link_action_container);

        mSuperAppContainer = (FrameLayout) safetyGuardView.findViewById(R.id.super_app_container);

        // Type 1 is the code that uploadOmega maps to the shield-entrance click event, as opposed
        // to type 2 for the text bar.
        this.mSafetyCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDashboard(1);
            }
        });

        mMarqueeViewsHolder = new MarqueeViewsHolder(this, mMarqueeHorizontalAnim,
                mVerticalMarquee, mPanelContainer, mContext);
    }

    /**
     * Each call builds a new NzSgPsgPresenter on the current view and context; update and
     * onLoopViewShow use it this way, while the button handlers use the inherited mPresenter.
     */
    @Override
    public SafetyGuardViewInterface.Presenter getPresenter() {
        return new NzSgPsgPresenter<>(mView, mContext);
    }

    @Override
    public void update(SafetyGuardViewInterface.BaseViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        // The cast assumes only NzViewModel instances reach this view; any other subtype throws
        // ClassCastException here.
        SafetyGuardViewInterface.NzViewModel vModel = (SafetyGuardViewInterface.NzViewModel) viewModel;
        if (vModel.infoBean == null) {
            return;
        }

        // Stored only after infoBean is checked, so later code can read mMode.infoBean without a
        // null check.
        mMode = vModel;

        // Both colors must be set first, because each configX call below reads the colors stored
        // in ShieldBgColorSwitcher.
        ShieldBgColorSwitcher.initShieldColor(mMode.infoBean.shieldColor);
        ShieldBgColorSwitcher.initBgColor(mMode.infoBean.bgColor);

        ShieldBgColorSwitcher.configShieldIcon(mImgShieldIcon);

        this.mSafetyCenter.setVisibility(View.VISIBLE);
        // The shield icon margin is reset to 0 here on every update; uiType 7 later overrides it
        // with 5dp in updateActionArea.
        ShieldBgColorSwitcher.configShieldIconBgParams(this.mSafetyCenter, 0);
        ShieldBgColorSwitcher.configShieldIconBg(this.mSafetyCenter);

        if (!mFirstShowGuard) {
            OmegaUtil.trackNz("safe_guard_entrance_btn_sw", OmegaUtil.generalValues(mView.getParametersCallback()));
            mFirstShowGuard = true;
        }

        // uiType 1 or any value outside 1..6 shows only the default text, 5 shows the button
        // panel, and 2, 3, 4 and 6 show the text panel. For example uiType 9 fails isValidUiType
        // and lands in the first branch, after which updateActionArea hides the shield area and
        // shows the safety day container.
        if (mMode.infoBean.uiType == 1 || !isValidUiType(mMode.infoBean.uiType)) {
            // An empty title leaves whatever text the default view already holds, either its
            // layout text or the title of an earlier update.
            if (!TextUtils.isEmpty(mMode.infoBean.title)) {
                mDefaultText.setText(mMode.infoBean.title);
            }
            mDefaultText.setVisibility(View.VISIBLE);
            mBtnPanelContainer.setVisibility(View.GONE);
            mPanelContainer.setVisibility(View.GONE);
        } else {
            if (mMode.infoBean.uiType == 5) {
                mDefaultText.setVisibility(View.GONE);
                mPanelContainer.setVisibility(View.GONE);
                mBtnPanelContainer.setVisibility(View.VISIBLE);
                ShieldBgColorSwitcher.configShieldBg(mBtnPanelContainer);
            } else {
                mDefaultText.setVisibility(View.GONE);
                mBtnPanelContainer.setVisibility(View.GONE);
                mPanelContainer.setVisibility(View.VISIBLE);
                ShieldBgColorSwitcher.configShieldBg(mPanelContainer);
            }
        }

        /**
         * 重置各类 container 为 GONE，并取消倒计时
         */
        mSafetyDayContainer.setVisibility(View.GONE);
        mNewLinkActionContainer.setVisibility(View.GONE);
        mSuperAppContainer.setVisibility(View.GONE);
        // The timer and the spin from an earlier update are cleared before the type-specific code
        // runs. Because mTimer is set to null, startTimer builds a new countdown with the new
        // duration, and switching away from uiType 6 stops the loading spin.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if (mRotationAnimation != null) {
            mRotationAnimation.cancel();
            mRotationAnimation = null;
        }

        // Lets the marquee holder react to the new type before the areas below are rebuilt.
        mMarqueeViewsHolder.onUiTypeUpdate();

        // Colors are applied to the buttons, the enter arrow and the title views on every update,
        // whatever the type, so they follow a changed shield color.
        updateTextViews();

        // Resets the horizontal marquee state before updateActionArea, because uiType 3 starts a
        // new vertical marquee there.
        mMarqueeHorizontalAnim.resetValue();

        updateActionArea(mMode);

        // These run after updateActionArea because they read subtitle visibility that it sets. For
        // example an empty subTitle leaves mSubTitle GONE, so true is passed for mTitleContainer.
        ShieldBgColorSwitcher.configBtnPanelContainerParam(mBtnSubTitle.getVisibility() == View.GONE,
                mBtnPanelTitleContainer);
        ShieldBgColorSwitcher.configBtnPanelContainerParam(mSubTitle.getVisibility() == View.GONE,
                mTitleContainer);

        // Runs after the area is built because for uiType 3 it reads mMode.infoBean.repeat to
        // decide about the video animation.
        updateAnimation(mMode.infoBean.animationType);

        // The compare and the store run under one class-wide lock, so two views updated at the
        // same moment cannot both pass the check with the old id. Returning early also skips the
        // size report posted below.
        if (!TextUtils.isEmpty(mMode.infoBean.highRiskId)) {
            // 同一个风险场景只弹一次
            synchronized (NzPsgSafetyGuardView.class) {
                if (SafetyGuardCore.getInstance().getHighRiskId().equals(mMode.infoBean.highRiskId)) {
                    SgLog.e(TAG, " popAfterGetData, don't pop due to the same risk scene id.");
                    return;
                } else {
                    // 保存最新的弹窗ID
                    SafetyGuardCore.getInstance().setHighRiskId(mMode.infoBean.highRiskId);
                }
            }

            // Only reached for a non-empty highRiskId that differs from the stored one; the half
            // dashboard opens in the model's mode.
            getPresenter().popHalfDashboard(mMode.infoBean.mode);
        }
        // Posted so it runs after the views changed above have gone through layout; level is read
        // when the task runs, so it comes from whichever model mMode holds at that time.
        mView.post(new Runnable() {
            @Override
            public void run() {
                int level = mMode.infoBean.level;
                getPresenter().onViewSizeChanged(mView, level);
            }
        });
    }

    /**
     * True for 1 through 6 inclusive; 0, negative values and 7 or more return false, e.g. 7 →
     * false.
     */
    private boolean isValidUiType(int t) {
        return t > 0 && t <= 6;
    }

    private void updateTextViews() {
        ShieldBgColorSwitcher.configBtnDrawableBg(mBtnLf);
        ShieldBgColorSwitcher.configBtnDrawableBg(mBtnRt);

        ShieldBgColorSwitcher.configEnterImg(mImgEnter);

        ShieldBgColorSwitcher.configTextColor(mBtnTitle);
        ShieldBgColorSwitcher.configTextColor(mBtnSubTitle);
        ShieldBgColorSwitcher.configTextColor(mBtnLf);
        ShieldBgColorSwitcher.configTextColor(mBtnRt);
        ShieldBgColorSwitcher.configTextColor(mTitle);
        ShieldBgColorSwitcher.configTextColor(mSubTitle);
    }

    /**
     * Applies the current shield colors to the arrow and text of the uiType 10 layout found under
     * rootView.
     */
    public void updateNewStyleViews(View rootView) {
        ImageView newLinkActionIcon = (ImageView) rootView
                .findViewById(R.id.new_link_action_icon);
        TextView newLinkActionText = (TextView) rootView
                .findViewById(R.id.new_link_action_text);
        ShieldBgColorSwitcher.configEnterImg(newLinkActionIcon);
        ShieldBgColorSwitcher.configTextColor(newLinkActionText);
    }

    /**
     * Builds the clickable area for the model's uiType and wires its taps. Types not listed in the
     * switch, such as 1 or 8, change nothing here and keep the default text chosen in update.
     */
    private void updateActionArea(SafetyGuardViewInterface.NzViewModel viewModel) {

        if (viewModel == null || viewModel.infoBean == null) {
            return;
        }

        final int type = viewModel.infoBean.uiType;

        if (!mFirstRefreshPanelText) {
            // Types 1, 7 and 11 show no text bar, so they do not count as the first bar exposure.
            if(type != 1
                    && type != 7
                    && type != 11){
                OmegaUtil.trackNz("safe_bluebar_entrance_btn_sw", OmegaUtil
                        .generalValues(mView.getParametersCallback()));
                mFirstRefreshPanelText = true;
            }
        }

        switch (type) {
            // The title bar opens the dashboard with type 2, which uploadOmega logs as a bar
            // click.
            case 2: { // 文本展示
                mVerticalMarquee.setVisibility(View.GONE);
                mImgEnter.setVisibility(View.VISIBLE);
                mImgLoading.setVisibility(View.GONE);
                updateTextArea(viewModel);

                this.addOpenDashboardAction(mTitleContainer);
            }
            break;
            case 4: {
                updateTextArea(viewModel);
                // Captured as a final local so the click handler uses the link from this update,
                // not from a later model.
                final NzPsgShieldInfoBean.LinkAction linkAction = viewModel.infoBean.linkAction;
                mVerticalMarquee.setVisibility(View.GONE);
                mImgEnter.setVisibility(View.VISIBLE);
                mImgLoading.setVisibility(View.GONE);
                mTitleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A link with a URL opens the web view and logs a type 2 click; otherwise
                        // the dashboard opens with type 2. With a link present but no event
                        // listener set, the tap does nothing.
                        if (linkAction != null && !TextUtils.isEmpty(linkAction.linkUrl)) {
                            if (mView.getSafetyEventListener() != null) {
                                uploadOmega(2);
                                mView.getSafetyEventListener().onOpenWebView(linkAction.h5Title,
                                        linkAction.linkUrl, linkAction.linkId);
                            }
                        } else {
                            openDashboard(2);
                        }
                    }
                });
            }
            break;
            case 5: { // 按钮展示
                mActionContainer.setVisibility(View.VISIBLE);
                // Without a subtitle the title uses the small dimension; with one it uses the big
                // dimension, matching updateTextArea.
                if (TextUtils.isEmpty(viewModel.infoBean.subTitle)) {
                    mBtnTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            mContext.getResources().getDimension(R.dimen.sg_v2_shield_small_title));
                } else {
                    mBtnTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            mContext.getResources().getDimension(R.dimen.sg_v2_shield_big_title));
                }
                mBtnTitle.setText(viewModel.infoBean.title);
                mBtnTitle.setVisibility(TextUtils.isEmpty(viewModel.infoBean.title) ? View.GONE : View.VISIBLE);
                mBtnSubTitle.setText(viewModel.infoBean.subTitle);
                mBtnSubTitle.setVisibility(TextUtils.isEmpty(viewModel.infoBean.subTitle) ? View.GONE : View.VISIBLE);
                // One button fills only the left slot; two or more fill both slots from the first
                // two entries, and the rest are not shown. A null or empty list hides the whole
                // action container.
                if (viewModel.infoBean.buttons != null && viewModel.infoBean.buttons.size() != 0) {
                    if (viewModel.infoBean.buttons.size() == 1) {
                        mBtnLf.setVisibility(View.VISIBLE);
                        mBtnRt.setVisibility(View.GONE);
                        this.handleButtonAction(viewModel.infoBean, mBtnLf,
                                viewModel.infoBean.buttons.get(0), viewModel.infoBean.title,
                                viewModel.infoBean.level);
                    } else if (viewModel.infoBean.buttons.size() >= 2) {
                        mBtnLf.setVisibility(View.VISIBLE);
                        mBtnRt.setVisibility(View.VISIBLE);
                        this.handleButtonAction(viewModel.infoBean, mBtnLf,
                                viewModel.infoBean.buttons.get(0), viewModel.infoBean.title,
                                viewModel.infoBean.level);
                        this.handleButtonAction(viewModel.infoBean, mBtnRt,
                                viewModel.infoBean.buttons.get(1), viewModel.infoBean.title,
                                viewModel.infoBean.level);
                    }
                } else {
                    mActionContainer.setVisibility(View.GONE);
                }
                // Taps on the panel outside the buttons open the dashboard as a type 2 click.
                this.addOpenDashboardAction(mBtnPanelContainer);
            }
            break;
            case 3: {
                // handleMarquee chooses between the vertical marquee and a fixed title; either way
                // the title container opens the dashboard.
                handleMarquee(viewModel);

                this.addOpenDashboardAction(mTitleContainer);
            }
            break;

            // uiType 6 shows the text area with a spinning loading image in place of the enter
            // arrow.
            case 6:
                updateTextArea(viewModel);
                mVerticalMarquee.setVisibility(View.GONE);
                mImgEnter.setVisibility(View.GONE);
                mImgLoading.setVisibility(View.VISIBLE);

                // Rotating from 360 to 0 turns the image counter-clockwise, one full turn every
                // 4000 ms, repeating without end; the linear interpolator keeps the speed even
                // across repeats.
                ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(mImgLoading, "rotation", 360, 0);
                rotationAnimation.setDuration(4000L);
                rotationAnimation.setInterpolator(new LinearInterpolator());
                rotationAnimation.setRepeatCount(ValueAnimator.INFINITE);
                rotationAnimation.start();
                mRotationAnimation = rotationAnimation;

                this.addOpenDashboardAction(mTitleContainer);
                break;

            // All three areas are hidden so only the shield icon shows, with a 5dp margin in place
            // of the 0 set in update.
            case 7:
                mDefaultText.setVisibility(View.GONE);
                mBtnPanelContainer.setVisibility(View.GONE);
                mPanelContainer.setVisibility(View.GONE);
                ShieldBgColorSwitcher.configShieldIconBgParams(this.mSafetyCenter,
                        UiUtil.dp2px(this.mContext, 5.0f));
                break;
            // Safety day layout: the regular shield area is hidden, and both sub-layouts are
            // hidden before exactly one is shown again.
            case 9:
                mVerticalMarquee.setVisibility(View.GONE);
                mImgEnter.setVisibility(View.GONE);
                mImgLoading.setVisibility(View.GONE);
                mSafetyCenter.setVisibility(View.GONE);

                mSafetyDayContainer.setVisibility(View.VISIBLE);
                LinearLayout normalLayout = (LinearLayout) mSafetyDayContainer.findViewById(
                        R.id.safety_day_normal);
                LinearLayout smallScreenLayout = (LinearLayout) mSafetyDayContainer.findViewById(
                        R.id.safety_day_small_screen);
                normalLayout.setVisibility(View.GONE);
                smallScreenLayout.setVisibility(View.GONE);

                // phoneType 0 selects the small-screen style, which has no countdown; any other
                // value selects the normal style with timer and images.
                if (viewModel.infoBean.phoneType == 0) {
                    showSmallScreenStyle(mSafetyDayContainer, viewModel);
                } else {
                    showNormalStyle(mSafetyDayContainer, viewModel);
                }
                break;
            // uiType 10 shows a text link next to its own shield icon; the text falls back to the
            // main title string when the model title is empty.
            case 10:
                mVerticalMarquee.setVisibility(View.GONE);
                mImgEnter.setVisibility(View.GONE);
                mImgLoading.setVisibility(View.GONE);
                mSafetyCenter.setVisibility(View.GONE);

                mNewLinkActionContainer.setVisibility(View.VISIBLE);
                updateNewStyleViews(mNewLinkActionContainer);
                final NzPsgShieldInfoBean.LinkAction linkModel = viewModel.infoBean.linkAction;
                LinearLayout newLinkActionContent = (LinearLayout) mNewLinkActionContainer.findViewById(
                        R.id.new_link_action_content);
                ImageView newLinkActionShieldIcon = (ImageView) mNewLinkActionContainer.findViewById(
                        R.id.new_link_action_shield_icon);
                ImageView newLinkActionIcon = (ImageView) mNewLinkActionContainer.findViewById(
                        R.id.new_link_action_icon);
                TextView newLinkActionText = (TextView) mNewLinkActionContainer.findViewById(
                        R.id.new_link_action_text);
                if(!TextUtils.isEmpty(viewModel.infoBean.title)) {
                    newLinkActionText.setText(viewModel.infoBean.title);
                }else{
                    newLinkActionText.setText(mContext.getResources().getString(R.string.sg_main_title));
                }
                // The arrow icon appears only when there is a URL to open, in line with the click
                // handler below.
                newLinkActionIcon.setVisibility((linkModel != null && !TextUtils.isEmpty(
                        linkModel.linkUrl)) ? View.VISIBLE : View.GONE);
                newLinkActionContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (linkModel != null && !TextUtils.isEmpty(linkModel.linkUrl)) {
                            if (mView.getSafetyEventListener() != null) {
                                uploadOmega(2);
                                mView.getSafetyEventListener().onOpenWebView(linkModel.h5Title,
                                        linkModel.linkUrl, linkModel.linkId);
                            }
                        }else{
                            openDashboard(2);
                        }
                    }
                });
                // Tapping this layout's own shield icon opens the dashboard as a shield click, in
                // the same way as the default shield.
                newLinkActionShieldIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDashboard(1);
                    }
                });
                break;
            // uiType 11 shows a separate container whose shield icon only opens the dashboard as a
            // shield click.
            case 11:
                mVerticalMarquee.setVisibility(View.GONE);
                mImgEnter.setVisibility(View.GONE);
                mImgLoading.setVisibility(View.GONE);
                mSafetyCenter.setVisibility(View.GONE);

                mSuperAppContainer.setVisibility(View.VISIBLE);
                ImageView newMarketShieldIcon = (ImageView) mSuperAppContainer.findViewById(
                        R.id.super_app_shield_icon);
                newMarketShieldIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDashboard(1);
                    }
                });

                break;
        }
    }

    /**
     * Hides every text panel view first, then shows either the vertical marquee or a single fixed
     * title.
     */
    private void handleMarquee(SafetyGuardViewInterface.NzViewModel nzViewModel) {
        mBtnPanelContainer.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mSubTitle.setVisibility(View.GONE);
        mImgEnter.setVisibility(View.GONE);
        mImgLoading.setVisibility(View.GONE);
        mVerticalMarquee.setVisibility(View.GONE);

        NzPsgShieldInfoBean.VerticalMarquee verticalMarquee = nzViewModel.infoBean.repeat;
        // With marquee items present, the text panel is made INVISIBLE, which keeps its layout
        // space, while the marquee runs. showTime is in seconds, so 3 becomes a 3000 ms loop
        // interval, and isLoop must be exactly 1 to loop automatically.
        if (verticalMarquee != null && !CollectionUtil.isEmpty(nzViewModel.infoBean.repeat.verticalMarquee)) {
            verticalMarquee = nzViewModel.infoBean.repeat;
            mPanelContainer.setVisibility(View.INVISIBLE);
            mVerticalMarquee.setVisibility(View.VISIBLE);
            mMarqueeHorizontalAnim.resetValue();

            mVerticalMarquee.setViewList(mMarqueeViewsHolder.createVerticalMarqueeViews(nzViewModel.infoBean,
                    verticalMarquee.verticalMarquee))
                    .setLoopDuration(verticalMarquee.showTime * 1000)
                    .setAutoLoop(verticalMarquee.isLoop == 1)
                    .setOnViewShowListener(mMarqueeHorizontalAnim)
                    .start();
        } else {
            // With no repeat data or an empty item list, the default main title string is shown.
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(mContext.getResources().getString(R.string.sg_main_title));
        }

    }

    /**
     * Only uiType 5 is adjusted: the button titles may use the panel width minus the action
     * container, less 55dp. For example a 300px panel, 120px of buttons and a density of 2 give
     * 180 − 110 = 70px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMode == null) {
            return;
        }

        if (mMode.infoBean.uiType == 5) {
            int width = mBtnPanelContainer.getMeasuredWidth() - mActionContainer.getMeasuredWidth();
            mBtnTitle.setMaxWidth(width - UiUtil.dp2px(mContext, 55.0f));
            mBtnSubTitle.setMaxWidth(width - UiUtil.dp2px(mContext, 55.0f));
        }
    }

    /**
     * Every tap on v opens the dashboard as a type 2 bar click.
     */
    private void addOpenDashboardAction(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDashboard(2);
            }
        });
    }

    /**
     * Empty title or subtitle hides that view; the title size is small without a subtitle and big
     * with one.
     */
    private void updateTextArea(SafetyGuardViewInterface.NzViewModel viewModel) {
        mTitle.setText(viewModel.infoBean.title);
        mTitle.setVisibility(TextUtils.isEmpty(viewModel.infoBean.title) ? View.GONE : View.VISIBLE);
        mSubTitle.setText(viewModel.infoBean.subTitle);
        mSubTitle.setVisibility(TextUtils.isEmpty(viewModel.infoBean.subTitle) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(viewModel.infoBean.subTitle)) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.sg_v2_shield_small_title));
        } else {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.sg_v2_shield_big_title));
        }
    }

    /**
     * Same show or hide rule as updateTextArea, applied to the safety day text views without
     * changing text size.
     */
    private void updateSafetyDayTextArea(TextView titleTv, TextView subTitleTv,
                                         SafetyGuardViewInterface.NzViewModel viewModel) {
        titleTv.setText(viewModel.infoBean.title);
        titleTv.setVisibility(TextUtils.isEmpty(viewModel.infoBean.title) ? View.GONE : View.VISIBLE);
        subTitleTv.setText(viewModel.infoBean.subTitle);
        subTitleTv.setVisibility(TextUtils.isEmpty(viewModel.infoBean.subTitle) ? View.GONE : View.VISIBLE);
    }

    /**
     * Chooses the shield visual. A new animation object is created on each call, and the two other
     * visuals are hidden.
     */
    private void updateAnimation(int animationType) {
        /**
         *  animationType: 2 为 110 动画，8 为视频播放，其他显示默认盾牌图标
         */
        if (animationType == 8){
            mShieldVideo.setVisibility(View.VISIBLE);
            NzVideoAnimation videoAnimation = new NzVideoAnimation(mShieldVideo);
            videoAnimation.start();

            mShieldIcon110.setVisibility(View.GONE);
            mImgShieldIcon.setVisibility(View.GONE);
        } else if (animationType == 2) {
            mShieldIcon110.setVisibility(View.VISIBLE);
            Nz110Animation animation = new Nz110Animation(mShieldIcon110);
            animation.start();
            mShieldVideo.setVisibility(View.GONE);
            mImgShieldIcon.setVisibility(View.GONE);
        } else {
            mImgShieldIcon.setVisibility(View.VISIBLE);
            mShieldIcon110.setVisibility(View.GONE);
            mShieldVideo.setVisibility(View.GONE);
        }

        // For marquee data, the first item with uiType 8 starts the video animation while the
        // plain shield icon stays visible; onLoopViewShowImmediately later shows the video only
        // while such an item is displayed. Any exception here, such as a null repeat, is printed
        // so update can go on.
        try{ //盾牌维度视频播放
            if (mMode.infoBean.uiType == 3) {
                for (NzPsgShieldInfoBean infoBean : mMode.infoBean.repeat.verticalMarquee) {
                    if (infoBean.uiType == 8) {
                        NzVideoAnimation videoAnimation = new NzVideoAnimation(mShieldVideo);
                        videoAnimation.start();

                        mShieldIcon110.setVisibility(View.GONE);
                        mShieldVideo.setVisibility(View.GONE);
                        mImgShieldIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the button text and its click behavior; a null button model leaves the view untouched,
     * including any text or listener from an earlier update.
     */
    public void handleButtonAction(final NzPsgShieldInfoBean infoBean, Button btn, final NzPsgShieldInfoBean.Button button, final String title, final int level) {
        if (button == null) {
            return;
        }
        btn.setText(button.text);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vertical marquee stops so it does not scroll to another item while the press
                // is handled.
                if (mVerticalMarquee != null) {
                    mVerticalMarquee.stopLoop();
                }
                // A copy of the button's info list goes to the presenter, which keeps it separate
                // from later changes to the model's list.
                if (!CollectionUtil.isEmpty(button.NzPsgShieldInfoBeanList)) {
                    mPresenter.updateShieldInfoList(new ArrayList<>(button.NzPsgShieldInfoBeanList));
                }
                // The listener is cast to SceneRichEventListener; a cast failure or null listener
                // is caught and logged, so the report and the tracking below still run.
                try {
                    ((SceneRichEventListener) mView.getSceneEventListener())
                            .onSafetyGuardViewBtnClickEvent(
                                    mView.getParametersCallback().getOrderId(),
                                    button.buttonValue, button.clickAction, infoBean.level);
                } catch (Exception e) {
                    SgLog.e(TAG, e.toString());
                }
                // The report uses infoBean.level, while the tracking below uses the level
                // argument; update passes both from the same infoBean.
                mPresenter.handlePsgReport(infoBean.level, v, button.buttonValue, button.reportKey);

                Map<String, Object> param = new HashMap<>();
                param.put("level", level);
                param.put("show_text", title);
                param.put("time", System.currentTimeMillis());
                OmegaUtil.trackNz("safeguard_entrance_btn_operating_ck", mView.getParametersCallback(), param);
            }
        });
    }

    /**
     * Type 0 matches neither the shield nor the bar event in uploadOmega, so only the general
     * click event is logged.
     */
    private void openDashboard() {
        openDashboard(0);
    }

    /**
     * Falls back to mode 0 when mMode or its infoBean is still null, so a tap before the first
     * update still opens the dashboard.
     */
    private void openDashboard(int type) {
        int mepMode = 0;
        try {
            mepMode = mMode.infoBean.mode;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        openDashboard(type, mepMode);
    }

    /**
     * Logs the click before the base class opens the dashboard, whatever its return value.
     */
    @Override
    public boolean openDashboard(int type, int mepMode) {
        uploadOmega(type);
        return super.openDashboard(type, mepMode);
    }

    /**
     * Runs each time a marquee item shows. The size is reported every time, but the exposure event
     * is tracked only once per item view, because the index stored as its tag marks it as already
     * logged.
     */
    @Override
    public void onLoopViewShow(int index, View v) {
        getPresenter().onViewSizeChanged(mRootView, mMode.infoBean.level);

        Object flag = v.getTag();
        if (flag != null) {
            return;
        }

        v.setTag(index);
        try {
            Map<String, Object> params = new HashMap<>();
            if (mView.getParametersCallback() != null) {
                params = OmegaUtil.generalValues(mView.getParametersCallback());
                params.put("text", ((TextView) v.findViewById(R.id.loop_title)).getText());
                // The level comes from the item at the marquee's displayed child index, not from
                // the index argument.
                params.put("level",
                        mMode.infoBean.repeat.verticalMarquee.get(mVerticalMarquee.getDisplayedChild()).level);
                params.put("time", System.currentTimeMillis());
            }
            // Without a parameters callback an empty map is tracked; any exception here is printed
            // and the next show skips this view, since its tag is already set.
            OmegaUtil.trackNz("safeguard_entrance_copywriting_sw", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item's ui type tag decides the shield visual while the item is on screen: 8 shows the
     * video and hides the plain icon, any other value does the opposite.
     */
    @Override
    public void onLoopViewShowImmediately(View v) {
        if (((int) v.getTag(R.id.loop_item_view_ui_type_tag)) == 8) {
            mShieldVideo.setVisibility(View.VISIBLE);
            mImgShieldIcon.setVisibility(View.GONE);
        } else {
            mShieldVideo.setVisibility(View.GONE);
            mImgShieldIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the click event parameters. For uiType 3, level and text are taken from the displayed
     * marquee item; otherwise the text is the title or the main title string. With no model yet,
     * fixed defaults of "blue", level 101 and ui_type 1 are used.
     */
    private void uploadOmega(int type) {
        Map<String, Object> params = OmegaUtil.generalValues(mView.getParametersCallback());
        params.put("scene_id", 0);
        params.put("time", System.currentTimeMillis());

        if (mMode != null && mMode.infoBean != null) {
            params.put("sfstatus", mMode.infoBean.shieldColor);
            params.put("level", mMode.infoBean.level);
            params.put("ui_type", mMode.infoBean.uiType);
            if (3 == mMode.infoBean.uiType) {
                if (mMode.infoBean.repeat != null && !CollectionUtil.isEmpty(mMode.infoBean.repeat.verticalMarquee)) {
                    try {
                        params.put("level", mMode.infoBean.repeat.verticalMarquee.get(mVerticalMarquee.getDisplayedChild()).level);
                        params.put("text", mMode.infoBean.repeat.verticalMarquee.get(mVerticalMarquee.getDisplayedChild()).title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(mMode.infoBean.title)) {
                    params.put("text", mMode.infoBean.title);
                } else {
                    params.put("text", SafetyGuardCore.getInstance().getContext().getString(R.string.sg_main_title));
                }
            }
        } else {
            params.put("sfstatus", "blue");
            params.put("level", 101);
            params.put("ui_type", 1);
            params.put("text", SafetyGuardCore.getInstance().getContext().getString(R.string.sg_main_title));
        }

        // The general click event is always sent; type 1 adds the shield event, type 2 adds the
        // bar event, and any other type adds nothing.
        OmegaUtil.trackNz("safeguard_entrance_btn_ck", params);
        if (type == 1) {
            OmegaUtil.trackNz("safe_guard_entrance_btn_ck", params);
        } else if (type == 2) {
            OmegaUtil.trackNz("safe_bluebar_entrance_btn_ck", params);
        }
    }

    @Override
    public void closeDashboard() {
        super.closeDashboard();
    }

    /**
     * Only logs the requested visibility once a model exists; the view state itself is not changed
     * here.
     */
    @Override
    public void setVisibility(int visibility) {
        if (mMode == null) {
            return;
        }
        if (mMode.infoBean.animationType == 8) {
        }

        if (mMode.infoBean.animationType == 2) {
        }

        SgLog.e(TAG, "setVisibility, visibility=" + visibility);
    }

    @Override
    public void sizeChanged(int w, int h, int oldw, int oldh) {
        super.sizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    /**
     * Detaching cancels the spin but keeps the animator, so it is restarted here when uiType 6 was
     * the last type shown.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRotationAnimation != null && !mRotationAnimation.isStarted()) {
            mRotationAnimation.start();
        }
    }

    /**
     * Stops everything that runs on its own: the marquee loop, the horizontal animation, the
     * holder's views, the countdown and the spin.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVerticalMarquee != null) {
            mVerticalMarquee.stopLoop();
        }

        if (mMarqueeHorizontalAnim != null) {
            mMarqueeHorizontalAnim.onRelease();
        }

        if (mMarqueeViewsHolder != null) {
            mMarqueeViewsHolder.release();
        }
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        // Unlike mTimer, the animator is kept after cancel so onAttachedToWindow can restart it.
        if (mRotationAnimation != null) {
            mRotationAnimation.cancel();
        }
    }

    @Override
    public View getShieldView() {
        return mSafetyCenter;
    }

    public SafetyGuardView getSafetyGuardView() {
        return mView;
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds. For example 3725 gives 1 hour, a
     * remainder of 125, then 2 minutes and 5 seconds, so "01", "02", "05". Hours are not capped,
     * so 90000 gives "25".
     */
    public HashMap<String, String> getTimer(long time){
        HashMap<String, String> timer = new HashMap<>();
        long hour = time / 3600;
        time = time % 3600;
        long minute = time / 60;
        long second = time % 60;
        timer.put(HOUR, String.format("%02d" , hour));
        timer.put(MINUTE, String.format("%02d" , minute));
        timer.put(SECOND, String.format("%02d" , second));
        return timer;
    }

    /**
     * Counts down in one-second ticks, updating the three text views; when it finishes, the timer
     * views are replaced by the clickable red packet image.
     */
    public void startTimer(final LinearLayout timerContainer, final TextView hourTv, final TextView minuteTv, final TextView secondTv,final ImageView timeIcon, final ImageView packetIcon,
                              long millisInFuture, final SafetyGuardViewInterface.NzViewModel viewModel){
        if(mTimer == null) {
            mTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the partial second, e.g. 59999 ms shows as 59
                    // seconds.
                    long countdown = millisUntilFinished / 1000L;
                    HashMap<String, String> timer = getTimer(countdown);
                    hourTv.setText(timer.get(HOUR));
                    minuteTv.setText(timer.get(MINUTE));
                    secondTv.setText(timer.get(SECOND));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the timer row and the time icon hide, and the red
                    // packet loads afterImage, using the bundled drawable as placeholder and on
                    // error.
                    timerContainer.setVisibility(View.GONE);
                    timeIcon.setVisibility(View.GONE);
                    packetIcon.setVisibility(View.VISIBLE);
                    ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                            .load(viewModel.infoBean.afterImage)
                            .placeholder(R.drawable.nz_safety_day_red_packet))
                            .error(R.drawable.nz_safety_day_red_packet))
                            .into(packetIcon);
                    // Tapping the packet opens the link page when a link exists and always tracks
                    // the picture click.
                    packetIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NzPsgShieldInfoBean.LinkAction action = viewModel.infoBean.linkAction;
                            if( action != null){
                                mView.getSafetyEventListener().onOpenWebView(action.h5Title,
                                        action.linkUrl, action.linkId);
                            }
                            OmegaUtil.track("wyc_safeguard_picture_ck", mView.getParametersCallback());
                        }
                    });
                }
            };
            mTimer.start();
        }else{
            mTimer.cancel();
            mTimer.start();
        }
    }

    /**
     * Small-screen safety day style: the icon opens the dashboard as a shield click and tracks a
     * shield click, and the text opens the link page when a link exists; there is no countdown
     * here.
     */
    public void showSmallScreenStyle(View rootView, final SafetyGuardViewInterface.NzViewModel viewModel){
        LinearLayout smallScreenLayout = (LinearLayout) rootView.findViewById(
                R.id.safety_day_small_screen);
        FrameLayout icon = (FrameLayout) rootView.findViewById(R.id.safety_day_small_screen_main_icon_container);
        LinearLayout contentContainer = (LinearLayout)rootView.findViewById(R.id.safety_day_small_screen_content);
        TextView titleTv = (TextView) rootView.findViewById(R.id.safety_day_small_screen_title);
        TextView subTitle = (TextView) rootView.findViewById(R.id.safety_day_small_screen_sub_title);

        smallScreenLayout.setVisibility(View.VISIBLE);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDashboard(1);
                OmegaUtil.track( "wyc_safeguard_shield_ck", mView.getParametersCallback());
            }
        });
        updateSafetyDayTextArea(titleTv, subTitle, viewModel);
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NzPsgShieldInfoBean.LinkAction action = viewModel.infoBean.linkAction;
                if(action != null){
                    mView.getSafetyEventListener().onOpenWebView(action.h5Title, action.linkUrl, action.linkId);
                }
            }
        });
    }

    /**
     * Normal safety day style: a positive countdown shows the timer and the beforeImage icon,
     * otherwise the afterImage red packet is shown at once.
     */
    public void showNormalStyle(View rootView, final SafetyGuardViewInterface.NzViewModel viewModel){
        LinearLayout normalLayout = (LinearLayout) rootView.findViewById(
                R.id.safety_day_normal);
        FrameLayout icon = (FrameLayout) rootView.findViewById(R.id.safety_day_main_icon_container);
        LinearLayout timerContainer = (LinearLayout) rootView.findViewById(R.id.time_tv_container);
        TextView secondTv = (TextView) rootView.findViewById(R.id.safety_day_time_second);
        TextView minuteTv = (TextView) rootView.findViewById(R.id.safety_day_time_minute);
        TextView hourTv = (TextView) rootView.findViewById(R.id.safety_day_time_hour);
        ImageView packetIcon = (ImageView)rootView.findViewById(R.id.safety_day_red_packets);
        ImageView timeIcon = (ImageView)rootView.findViewById(R.id.safety_day_time_icon);
        LinearLayout contentContainer = (LinearLayout)rootView.findViewById(R.id.safety_day_content_container);
        TextView titleTv = (TextView) rootView.findViewById(R.id.safety_day_title);
        TextView subTitle = (TextView) rootView.findViewById(R.id.safety_day_sub_title);

        normalLayout.setVisibility(View.VISIBLE);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDashboard(1);
                OmegaUtil.track("wyc_safeguard_shield_ck", mView.getParametersCallback());
            }
        });

        // The content area opens the link page when a link exists and always tracks the red packet
        // click.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NzPsgShieldInfoBean.LinkAction action = viewModel.infoBean.linkAction;
                if( action != null){
                    mView.getSafetyEventListener().onOpenWebView(action.h5Title,
                            action.linkUrl, action.linkId);
                }
                OmegaUtil.track("wyc_safeguard_redpacket_ck", mView.getParametersCallback());
            }
        });
        updateSafetyDayTextArea(titleTv, subTitle, viewModel);

        // countdown is in seconds and is turned into milliseconds for the timer, e.g. 90 → 90000
        // ms; the text is filled once here so it does not stay blank until the first tick.
        if(viewModel.infoBean.countdown > 0){
            timerContainer.setVisibility(View.VISIBLE);
            timeIcon.setVisibility(View.VISIBLE);
            packetIcon.setVisibility(View.GONE);
            // getTimer expects seconds
            HashMap<String, String> timer = getTimer(viewModel.infoBean.countdown);
            hourTv.setText(timer.get(HOUR));
            minuteTv.setText(timer.get(MINUTE));
            secondTv.setText(timer.get(SECOND));
            startTimer(timerContainer, hourTv, minuteTv, secondTv, timeIcon, packetIcon, viewModel.infoBean.countdown*1000, viewModel);
            ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                    .load(viewModel.infoBean.beforeImage)
                    .placeholder(R.drawable.nz_safety_day_time))
                    .error(R.drawable.nz_safety_day_time))
                    .into(timeIcon);
            // During the countdown, tapping the time icon opens the link page but tracks no event,
            // unlike the packet image.
            timeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NzPsgShieldInfoBean.LinkAction action = viewModel.infoBean.linkAction;
                    if( action != null){
                        mView.getSafetyEventListener().onOpenWebView(action.h5Title,
                                action.linkUrl, action.linkId);
                    }
                }
            });
        }else{
            // With zero or negative countdown the packet is shown right away, wired the same way
            // as in the timer's onFinish.
            timerContainer.setVisibility(View.GONE);
            timeIcon.setVisibility(View.GONE);
            packetIcon.setVisibility(View.VISIBLE);
            ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                    .load(viewModel.infoBean.afterImage)
                    .placeholder(R.drawable.nz_safety_day_red_packet))
                    .error(R.drawable.nz_safety_day_red_packet))
                    .into(packetIcon);
            packetIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NzPsgShieldInfoBean.LinkAction action = viewModel.infoBean.linkAction;
                    if( action != null){
                        mView.getSafetyEventListener().onOpenWebView(action.h5Title,
                                action.linkUrl, action.linkId);
                    }
                    OmegaUtil.track("wyc_safeguard_picture_ck", mView.getParametersCallback());
                }
            });
        }
    }
}
