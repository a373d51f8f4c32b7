/*
 * Renders the passenger safety dashboard inside a bottom sheet, filling a top board and a
 * scrollable main board from a dashboard response. setNewData passes the response to the
 * superclass, then fills the top board (carousel or static banner, background, recording reminder,
 * up to two action buttons, up to three data cells), then swaps in a new main-board child view.
 * The bottom-sheet callback keeps mCurSheetBehaviorStatus current, and button clicks read it to
 * pick their tracking event. Most user actions end by dismissing the owning dialog, and dismiss
 * stops the carousel timer and the looping reminder animation.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.nz;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.didi.sdk.safetyguard.net.passenger.NzPsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.respone.ReportResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.MainBoard;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzButton;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzDashboardResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.TopBoard;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.MainView;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;
import com.didi.sdk.safetyguard.ui.v2.widet.ImageCycleView;
import com.didi.sdk.safetyguard.ui.v2.widet.NzContentBfOrderView;
import com.didi.sdk.safetyguard.ui.v2.widet.NzContentDuringOrder;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses mDialog, mContext and mIsHalfScreen from MainView; initViews must run before setNewData,
 * because every update method writes into the views that findViews looks up.
 */
public class NzPsgMainView extends MainView {

    private static final String TAG                 = "NzPsgMainView"; 
    /**
     * Matches the three value/description TextView pairs that findViews puts into mTopData and
     * mTopDataDesc; entries past this count in the response are ignored.
     */
    private static final int    TOP_DATA_NUM        = 3;

    private ConstraintLayout  mTopBannerGroup;
    private FrameLayout       mArrowOnBanner;
    private ViewGroup         mArrow;
    private ViewGroup         mVideoReminder;
    private TextView          mVideoStatus;
    private TextView          mTopTitle;
    private TextView          mTopSubtitle;
    private TextView          mTopBtn1;
    private TextView          mTopBtn2;
    private ImageView         mTopBgImg;
    private ImageCycleView    mTopBannerOperation; // 顶部轮播运营位
    private ViewGroup         mTopBg;

    private ViewGroup         mTopDataContainer; // 顶部数据的整体容器
    /**
     * Index i of mTopData and index i of mTopDataDesc form one data cell; findViews replaces both
     * lists and fills them in the same order.
     */
    private List<TextView>    mTopData         = new ArrayList<>();
    private List<TextView>    mTopDataDesc     = new ArrayList<>();
    private TextView          mDivider1;
    private TextView          mDivider2;

    private NestedScrollView  mContentContainer;
    private View              mContent;

    /**
     * Last bottom-sheet state, either from onShow or from the sheet callback; click handlers
     * compare it with STATE_COLLAPSED to choose between half-screen and full-screen tracking
     * events.
     */
    private int               mCurSheetBehaviorStatus;

    /**
     * Held so that a new status update or dismiss can cancel the infinitely repeating fade before
     * it starts another one.
     */
    private ObjectAnimator    mVideoReminderAnimator;

    public NzPsgMainView(NzPsgMainDialog dialog, View view, int safetyLevel, boolean isHalfScreen) {
        super(dialog, view, safetyLevel, isHalfScreen);
    }

    @Override
    public void setNewData(NzDashboardResponse data) {
        // The superclass runs first, then the top board and the main board; either board section
        // may be null and is handled inside its own update method.
        super.setNewData(data);
        updateTopBoard(data.topBoard);
        updateMainBoard(data.mainBoard);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Sets the starting state to match the state that initViews gives the sheet, because the
        // callback only reports later changes.
        if (mIsHalfScreen) {
            mCurSheetBehaviorStatus = BottomSheetBehavior.STATE_COLLAPSED;
        } else {
            mCurSheetBehaviorStatus = BottomSheetBehavior.STATE_EXPANDED;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mTopBannerOperation != null) {
            mTopBannerOperation.stopImageTimerTask();
        }
        // The reminder animator repeats forever, so without this cancel it would keep running
        // after the dialog closes.
        if (mVideoReminderAnimator != null) {
            mVideoReminderAnimator.cancel();
        }
    }

    @Override
    public void initViews(View view) {
        findViews(view);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(view.findViewById(R.id.bottomSheet));
        // In full-screen mode a peek height of 0 plus the expanded state opens the sheet fully.
        // Half-screen mode starts collapsed at the layout's peek height.
        if (!mIsHalfScreen) {
            behavior.setPeekHeight(0);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                SgLog.d( TAG, " onStateChanged,newState=" + newState + ", " + bottomSheet.getClass().getSimpleName());
                // Dragging the sheet down to hidden or collapsed closes the whole dialog, and the
                // tracking event name depends on which mode the sheet was opened in.
                if (BottomSheetBehavior.STATE_HIDDEN == newState ||
                        BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    mDialog.dismiss();
                    if (mIsHalfScreen) {
                        mDialog.OmegaTrackNz("safeguard_half_drop_down_ck");
                    } else {
                        mDialog.OmegaTrackNz("safeguard_all_drop_down_ck");
                    }
                }

                // Only a half-screen sheet can be pulled up, so the pull-up event is tracked only
                // in that mode.
                if (mIsHalfScreen && BottomSheetBehavior.STATE_EXPANDED == newState) {
                    mDialog.OmegaTrackNz("safeguard_half_pull_up_ck");
                }

                // Stored after the checks above so that button clicks see the newest state.
                mCurSheetBehaviorStatus = newState;
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                SgLog.d( TAG, " onSlide, slideOffset=" + slideOffset + ", " + bottomSheet.getClass().getSimpleName());
            }
        });
    }

    private void findViews(View view) {
        mTopBannerOperation = view.findViewById(R.id.top_banner_operation);
        mTopBannerGroup = view.findViewById(R.id.top_banner);
        mArrowOnBanner = view.findViewById(R.id.arrow_on_banner);
        mTopBg = view.findViewById(R.id.bottomSheet);
        mArrow = view.findViewById(R.id.arrow_area);
        // Both arrows dismiss the dialog; updateTopBoard shows only one of them at a time,
        // depending on whether the carousel is shown.
        mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mArrowOnBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mContentContainer = view.findViewById(R.id.content_container);
        mVideoReminder = view.findViewById(R.id.video_audio_reminder);
        mVideoStatus = view.findViewById(R.id.video_audio_txt);

        mTopTitle = view.findViewById(R.id.top_banner_title);
        mTopSubtitle = view.findViewById(R.id.top_banner_subtitle);
        mTopBtn1 = view.findViewById(R.id.top_btn_1);
        mTopBtn2 = view.findViewById(R.id.top_btn_2);
        mTopBgImg = view.findViewById(R.id.top_bg_img);
        mTopDataContainer = view.findViewById(R.id.top_data_container);
        TextView topData1 = view.findViewById(R.id.top_data_1);
        TextView topData1Desc = view.findViewById(R.id.top_data_1_desc);
        TextView topData2 = view.findViewById(R.id.top_data_2);
        TextView topData2Desc = view.findViewById(R.id.top_data_2_desc);
        TextView topData3 = view.findViewById(R.id.top_data_3);
        TextView topData3Desc = view.findViewById(R.id.top_data_3_desc);

        mDivider1 = view.findViewById(R.id.divider1);
        mDivider2 = view.findViewById(R.id.divider2);

        mTopData = new ArrayList<>();
        mTopDataDesc = new ArrayList<>();
        mTopData.add(topData1);
        mTopData.add(topData2);
        mTopData.add(topData3);

        mTopDataDesc.add(topData1Desc);
        mTopDataDesc.add(topData2Desc);
        mTopDataDesc.add(topData3Desc);

        // Applies the safety-level background at view creation; a later updateTopBoard with a
        // non-null top board replaces it with the red or blue drawable chosen by topBoard.color.
        setBgColor(mDialog.mSafetyGuardViewParameters);
    }


    /**
     * Returns true and configures the carousel only when the top board has carousel pictures; the
     * caller uses the result to choose between the carousel and the static banner group.
     */
    private boolean showBannerOperation(TopBoard topBoard) {
        if (!CollectionUtil.isEmpty(topBoard.getCarouselPictures())) {
            List<ImageCycleView.Banner> bannerList = new ArrayList<>();
            for (TopBoard.Banner banner : topBoard.getCarouselPictures()) {
                // Every picture becomes a carousel banner with its isLoaded flag set to false, so
                // each one can be reported once as shown.
                ImageCycleView.Banner banner1 = new ImageCycleView.Banner(banner.picturelink, banner.jumpLink, false);
                bannerList.add(banner1);
            }
            // Keeps a 148:375 height-to-width ratio against the window width; for example, a 1080
            // px wide window gives 148 * 1080 / 375 = 426 px with integer division.
            int height = 148 * UiUtil.getWindowWidth(mContext) / 375;
            ViewGroup.LayoutParams layoutParams = mTopBannerOperation.getLayoutParams();
            layoutParams.height = height;
            mTopBannerOperation.setLayoutParams(layoutParams);

            mTopBannerOperation.setImageResources(bannerList,
                    new ImageCycleView.ImageCycleViewListener() {
                        @Override
                        public void displayImage(ImageCycleView.Banner banner, ImageView imageView, int pos) {
                            // Glide loads each image in the dialog's lifecycle and shows the same
                            // placeholder drawable both while loading and on error.
                            Glide.with(mDialog).load(banner.displayUrl)
                                    .placeholder(R.drawable.banner_place_holer)
                                    .error(R.drawable.banner_place_holer)
                                    .into(imageView);
                        }

                        @Override
                        public void onImageClick(ImageCycleView.Banner banner, View imageView, int pos) {
                            if (mDialog.mSafetyEventListener != null) {
                                // Passes the banner's jump link to the host listener; nothing is
                                // opened if no listener is set.
                                mDialog.mSafetyEventListener.onOpenWebView(null, banner.jumpUrl, 0);
                            }

                            if (mDialog.mSceneParametersCallback != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("orderId", mDialog.mSceneParametersCallback.getOrderId());
                                map.put("orderStatus", mDialog.mSceneParametersCallback.getOrderStatus().value());
                                // Positions are reported 1-based, so the first carousel page is
                                // position 1.
                                map.put("position", pos + 1);
                                OmegaUtil.trackNz("safeguard_all_oplocaion_ck", map);
                            }
                        }

                        @Override
                        public void onPageSelected(ImageCycleView.Banner banner, int pos) {
                            if (mDialog.mSceneParametersCallback != null
                                    && !banner.isLoaded) {
                                banner.isLoaded = true;
                                Map<String, Object> map = new HashMap<>();
                                map.put("orderId", mDialog.mSceneParametersCallback.getOrderId());
                                map.put("orderStatus", mDialog.mSceneParametersCallback.getOrderStatus().value());
                                map.put("position", pos + 1);
                                OmegaUtil.trackNz("safeguard_all_oplocaion_sw", map);
                            }
                        }
                    });
            return true;
        }

        return false;
    }


    private void updateTopBoard(TopBoard topBoard) {
        // A null top board leaves every top view unchanged, including the background set by
        // setBgColor.
        if (topBoard == null) return;

        boolean isBannerOpreation = showBannerOperation(topBoard);
        if (isBannerOpreation) {
            mTopBannerOperation.setVisibility(View.VISIBLE);
            mArrowOnBanner.setVisibility(View.VISIBLE);

            mTopBannerGroup.setVisibility(View.GONE);
            mArrow.setVisibility(View.GONE);
        } else {
            mTopBannerOperation.setVisibility(View.GONE);
            mArrowOnBanner.setVisibility(View.GONE);

            mTopBannerGroup.setVisibility(View.VISIBLE);
            mArrow.setVisibility(View.VISIBLE);
        }

        Drawable blueBg = ContextCompat.getDrawable(mContext, R.drawable.nz_panel_top_bg_blue);
        Drawable redBg = ContextCompat.getDrawable(mContext, R.drawable.nz_panel_top_bg_red);
        // Any color other than exactly "red", including null, gives the blue background.
        ViewCompat.setBackground(mTopBg, "red".equals(topBoard.color) ? redBg : blueBg);

        String videoStatus = topBoard.getSafetyStatus(); // 音视频录制状态
        updateVideoReminder(videoStatus);

        mTopSubtitle.setText(topBoard.getSubTitle());
        // Visibility comes from the raw subTitle field while the text comes from getSubTitle(), so
        // the subtitle is hidden whenever that field is empty.
        mTopSubtitle.setVisibility(TextUtils.isEmpty(topBoard.subTitle) ? View.GONE : View.VISIBLE);

        mTopTitle.setText(topBoard.getTitle());

        // The background image view shows only when an icon URL is present; otherwise it is hidden
        // so no image stays from an earlier update.
        if (!TextUtils.isEmpty(topBoard.icon)) {
            mTopBgImg.setVisibility(View.VISIBLE);
            UiUtil.setImg(mContext, mTopBgImg, topBoard.icon, null, null);
        } else {
            mTopBgImg.setVisibility(View.GONE);
        }

        updateTopButtons(mTopBtn1, mTopBtn2, topBoard.buttons);
        updateTopData(topBoard.driverData);
    }

    /**
     * Sends the clicked button's value and report key to the report API; the response is only
     * logged, so a failed report does not change the UI.
     */
    private void btnReport(View view, int reportResult, String reportKey) {
        SgLog.d( TAG, "btnReport");
        ISceneParameters sceneParameters = mDialog.mSceneParametersCallback;
        if (view == null) {
            return;
        }

        // A missing order id is sent as an empty string so the signed map and the request both
        // carry a value.
        String oid = sceneParameters.getOrderId();
        if (oid == null) {
            oid = "";
        }
        int orderStatus = sceneParameters.getOrderStatus().value();

        String token = SafetyGuardCore.getInstance().getToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("oid", oid);
        params.put("report_result", String.valueOf(reportResult));
        params.put("order_status", String.valueOf(orderStatus));
        params.put("caller", "safetyGuard");
        params.put("report_key", reportKey);
        // The signature covers exactly the six parameters put above, and the same values are
        // passed one by one to reportDrinkStatus, so the two must stay in sync.
        String sign = SgUtil.getSign(params);
        NzPsgServerApi psgServerApi = (NzPsgServerApi) SafetyGuardCore.getInstance().getReportServerApiV2();
        psgServerApi.reportDrinkStatus(token, oid, sign, reportResult, orderStatus, "safetyGuard", reportKey,
                new RpcService.Callback<ReportResponse>() {
                    @Override
                    public void onSuccess(ReportResponse response) {
                        SgLog.d( TAG, "handlePsgReport  onSuccess: errorno:" + response.errno + ", errmsg:" + response.errmsg);
                    }
                    @Override
                    public void onFailure(IOException e) {
                        SgLog.e( TAG, "handlePsgReport onFailure: exception:" + e);
                    }
                });
    }

    private void updateVideoReminder(String videoStatus) {
        mVideoStatus.setText(videoStatus);
        // Cancels any running fade first so that repeated updates never stack several animators on
        // the same icon.
        if (mVideoReminderAnimator != null) {
            mVideoReminderAnimator.cancel();
            mVideoReminderAnimator = null;
        }
        // An empty or null status hides the whole reminder row and leaves no animator running.
        if (TextUtils.isEmpty(videoStatus)) {
            mVideoReminder.setVisibility(View.GONE);
        } else {
            mVideoReminder.setVisibility(View.VISIBLE);
            ImageView videoReminderIcon = mVideoReminder.findViewById(R.id.video_audio_reminder_icon);
            // Fades the icon in and out over 2 s and repeats until the next update or dismiss. It
            // starts only when a status text exists.
            ObjectAnimator animator = ObjectAnimator.ofFloat(videoReminderIcon, "alpha", 0.0f, 1.0f, 0.0f);
            animator.setDuration(2000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            mVideoReminderAnimator = animator;
        }
    }

    private void updateTopData(List<TopBoard.DriverData> driverDataList) {
        // An empty driver data list hides the whole data row; otherwise up to TOP_DATA_NUM cells
        // are filled in list order.
        if (CollectionUtil.isEmpty(driverDataList)) {
            mTopDataContainer.setVisibility(View.GONE);
        } else {
            mTopDataContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < driverDataList.size() && i < TOP_DATA_NUM; i++) {
                TopBoard.DriverData driverData = driverDataList.get(i);
                // A null entry leaves its cell and both dividers as they were.
                if (driverData != null) {
                    mTopData.get(i).setVisibility(View.VISIBLE);
                    // Values containing both braces get the enlarged bold middle part from
                    // textSizeHandle; any other value, including null, is set as plain text.
                    if (driverData.data != null && driverData.data.indexOf("{") >= 0 && driverData.data.indexOf("}") >= 0) {
                        mTopData.get(i).setText(textSizeHandle(driverData.data));
                    } else {
                        mTopData.get(i).setText(driverData.data);
                    }
                    mTopDataDesc.get(i).setVisibility(View.VISIBLE);
                    mTopDataDesc.get(i).setText(driverData.title);
                    // Dividers follow the highest index reached. With two entries, i=0 hides both
                    // dividers, then i=1 shows divider1 and keeps divider2 hidden; three entries
                    // show both.
                    mDivider1.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
                    mDivider2.setVisibility(i > 1 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * The first button fills btn1 and the second fills btn2; an empty list hides both, one button
     * hides btn2, and any buttons after the second are ignored.
     */
    private void updateTopButtons(TextView btn1, TextView btn2, List<NzButton> buttons) {
        if (CollectionUtil.isEmpty(buttons)) {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
        } else if (buttons.size() > 0) {
            setTopButtonData(btn1, buttons.get(0));
            if (buttons.size() > 1) {
                setTopButtonData(btn2, buttons.get(1));
            } else {
                btn2.setVisibility(View.GONE);
            }
        }
    }

    private void setTopButtonData(TextView btn, NzButton btnData) {
        if (btn == null) return;
        if (btnData == null) {
            btn.setVisibility(View.GONE);
            return;
        }

        final Drawable whiteBg = ContextCompat.getDrawable(mContext, R.drawable.nz_panel_btn_white);
        final Drawable redBg = ContextCompat.getDrawable(mContext, R.drawable.nz_panel_btn_red);
        // Padding is saved before the background swap because setting a drawable background can
        // replace the view's padding with the drawable's own; it is restored right after.
        int l = btn.getPaddingLeft();
        int t = btn.getPaddingTop();
        int r = btn.getPaddingRight();
        int b = btn.getPaddingBottom();
        btn.setVisibility(View.VISIBLE);
        btn.setText(btnData.text);
        // Converts the button's color string, falling back to the dark_gray resource as the
        // default.
        btn.setTextColor(UiUtil.transformColor(mContext, btnData.textColor, R.color.dark_gray));
        ViewCompat.setBackground(btn, "red".equals(btnData.bgColor) ? redBg : whiteBg);
        btn.setPadding(l, t, r, b);
        setActonForBtn(btn, btnData);
    }

    private void setActonForBtn(View view, final NzButton data) {
        if (view == null || data == null) {
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The attribute map comes from the dialog and gets one extra key here, whose name
                // depends on the sheet state.
                Map<String, Object> params = mDialog.getOmegaAttrs();

                // A collapsed sheet means the click came from the half-screen panel; any other
                // state counts as a full-screen secondary-entrance click.
                if (mCurSheetBehaviorStatus == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (view instanceof TextView) {
                        params.put("text", ((TextView) view).getText());
                    }
                    OmegaUtil.trackNz("safeguard_half_ck", params);
                } else {
                    if (view instanceof TextView) {
                        params.put("secondary_entrance", ((TextView) view).getText());
                    }
                    OmegaUtil.trackNz("safeguard_all_secondary_entrance_ck", params);
                }

                // The report is sent before the click action is handled, whatever that action is.
                btnReport(view, data.buttonValue, data.reportKey);
                // Any http or https clickAction opens a web page; the string checks below match
                // fixed action names, so a URL never also triggers one of them.
                if (URLUtil.isHttpUrl(data.clickAction) || URLUtil.isHttpsUrl(data.clickAction)) {
                    if (mDialog.mSafetyEventListener != null) {
                        mDialog.mSafetyEventListener.onOpenWebView("", data.clickAction, 0);
                    }
                }

                if ("alarm".equals(data.clickAction) && mDialog.mSafetyEventListener != null && mDialog.mSceneParametersCallback != null) {
                    mDialog.mSafetyEventListener
                            .onEmergencyClickEvent(mDialog.mSceneParametersCallback.getOrderId());
                }

                if ("trip_share".equals(data.clickAction) && mDialog.mSceneEventListener != null && mDialog.mSceneParametersCallback != null) {
                    mDialog.mSceneEventListener
                            .onRouteShareClickEvent(mDialog.mSceneParametersCallback.getOrderId());
                }

                // The contact-customer and add-order-contact actions need the richer listener
                // type; with a plain SceneEventListener the click only reports and dismisses.
                if ("contact_customer".equals(data.clickAction) && mDialog.mSceneEventListener != null && mDialog.mSceneEventListener instanceof SceneRichEventListener) {
                    ((SceneRichEventListener) mDialog.mSceneEventListener).onSafetyServiceClickEvent();
                }

                if ("add_contact".equals(data.clickAction) && mDialog.mSafetyEventListener != null) {
                    mDialog.mSafetyEventListener.onContactClickEvent();
                }

                if ("add_order_contact".equals(data.clickAction) && mDialog.mSceneEventListener != null && mDialog.mSceneEventListener instanceof SceneRichEventListener) {
                    ((SceneRichEventListener) mDialog.mSceneEventListener).onAddOrderContact();
                }
                // Every click closes the dialog after its action is dispatched, even when no
                // listener handled it.
                mDialog.dismiss();
            }
        });
    }

    private void updateMainBoard(MainBoard mainBoard) {
        if (mainBoard == null) {
            // A null main board is replaced by a default-constructed one so the code below can
            // read eventNodes without a null check.
            mainBoard = new MainBoard();
        }

        if (mContent != null) {
            // The previous content view is removed before the new one is added, because a
            // NestedScrollView allows only one direct child.
            mContentContainer.removeView(mContent);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With no event nodes the before-order content is shown; otherwise the during-order
        // timeline is built and scrolled to its current node.
        if (CollectionUtil.isEmpty(mainBoard.eventNodes)) {
            NzContentBfOrderView bfOrderView = new NzContentBfOrderView(mContext)
                    .setData(mDialog.mSafetyEventListener, mainBoard, mDialog.getOmegaAttrs());
            bfOrderView.setLayoutParams(params);
            mContent = bfOrderView;
            mContentContainer.addView(mContent);
        } else {
            final NzContentDuringOrder duringOrderView = new NzContentDuringOrder(mContext)
                    .setData(mDialog.mSafetyEventListener, mainBoard,
                    new NzContentDuringOrder.ProtectItemEventLister() {
                        @Override
                        public void onClick() {
                            // A protect-item click only sets the dialog's refresh flag; the data
                            // is reloaded elsewhere and not in this view.
                            mDialog.mNeedRefreshData = true;
                        }
                    }, mDialog.getOmegaAttrs());

            duringOrderView.setLayoutParams(params);
            mContent = duringOrderView;
            mContentContainer.addView(mContent);
            scrollToActiveNode(duringOrderView);
        }
    }

    /**
     * Runs 500 ms later so the newly added timeline has time to be laid out and report real screen
     * positions; if it has no current node, nothing scrolls and no event is tracked.
     */
    private void scrollToActiveNode(final NzContentDuringOrder contentView) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentView.getCurrentNodeView() != null) {
                    View currentNodeView = contentView.getCurrentNodeView();

                    int[] locationOnScreen1 = new int[2];
                    currentNodeView.getLocationOnScreen(locationOnScreen1);
                    // Passes the node's on-screen top (y) coordinate; scrollByDistance turns it
                    // into a distance relative to the scroll container.
                    scrollByDistance(locationOnScreen1[1]);

                    mDialog.OmegaTrackNz("safeguard_all_slide_ck");
                }
            }
        }, 500);
    }

    private void scrollByDistance(int posTop) {
        int[] locationOnScreen = new int[2];
        // Both positions are screen coordinates, so their difference is the node's offset below
        // the top of the scroll container.
        mContentContainer.getLocationOnScreen(locationOnScreen);
        int nestedScrollViewTop = locationOnScreen[1];
        if (nestedScrollViewTop == 0) {
            int[] locationOnScreen1 = new int[2];
            mContentContainer.getLocationOnScreen(locationOnScreen1);
            nestedScrollViewTop = locationOnScreen1[1];
        }
        SgLog.d( TAG, "*** currentNodeView posTop = " + posTop + ", *** nestedScrollViewTop = " + nestedScrollViewTop);
        // For example, a node at y=900 with the container top at y=300 gives 900 - 300 - 24 = 576
        // px of scroll, leaving the node 24 px below the container's top edge.
        int distance = posTop - nestedScrollViewTop - 24; // 24为滚动偏移距离
        mContentContainer.fling(distance);

        try {
            // A failure in the smooth scroll is caught and printed so that it cannot crash the
            // delayed UI task.
            mContentContainer.smoothScrollBy(0, distance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns a value such as "a{12}b" into "a12b" where the braced part is 1.5 times larger and
     * bold. Only the first "{" and the first "}" are used, and the caller makes sure both exist.
     */
    private Spanned textSizeHandle(String targetStr) {
        SpannableStringBuilder builder = new SpannableStringBuilder(targetStr);
        // 设置{}之前的字体大小
        builder.setSpan(
                new RelativeSizeSpan(1f),
                0, targetStr.indexOf("{") + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //设置两个标签之内的字体大小
        builder.setSpan(
                new RelativeSizeSpan(1.5f),
                targetStr.indexOf("{") + 1, targetStr.indexOf("}") + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // For "a{12}b", indexOf("{") is 1 and indexOf("}") is 4, so the enlarged and bold range is
        // [2,5), which covers "12}" before the braces are removed.
        builder.setSpan(
                new StyleSpan(Typeface.BOLD),
                targetStr.indexOf("{") + 1, targetStr.indexOf("}") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置}之后的字体大小
        builder.setSpan(
                new RelativeSizeSpan(1f), targetStr
                        .indexOf("}") + 1, targetStr.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //将{}替换为空
        builder.replace(targetStr.indexOf("{"), targetStr.indexOf("{") + 1, "");
        // The opening brace has already been deleted, so the closing brace now sits one index
        // earlier. In "a{12}b" it moves from 4 to 3, which leaves "a12b" with its spans shifted to
        // match.
        builder.replace(targetStr.indexOf("}") - 1, targetStr.indexOf("}"), "");

        return builder;
    }

    private void setBgColor(SafetyGuardViewParameters params) {
        // Safety levels 604 and 605 get the red top background; any other level, or null
        // parameters, keeps the layout's default background.
        if (params != null && (params.getSafetyLevel() == 604 ||
                params.getSafetyLevel() == 605)) {
            Drawable redBg = ContextCompat.getDrawable(mContext, R.drawable.nz_panel_top_bg_red);
            ViewCompat.setBackground(mTopBg, redBg);
        }
    }
}
