/*
 * Builds the passenger safety dashboard dialog. initView binds the views, wires the four fixed
 * buttons to onClick, and adjusts the setting entry and left shortcut by business id. It then
 * draws a cached DashboardResponse at once when one exists for this dialog's cache key. Fresh
 * server results reach onSuccess, which fills the notice bar, rebuilds the tool grid and toggles
 * the alarm ripple. The inherited mIsCache flag decides whether a render also wires click targets
 * and sends display tracking, so cached renders only draw content. The close button, back key,
 * outside touch and closeDashboard each track safeguard_db_close_ck with their own way2close code,
 * from 1 to 4.
 */
package com.didi.sdk.safetyguard.ui.passenger;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.BaseResponse;
import com.didi.sdk.safetyguard.net.passenger.bean.NoticeBean;
import com.didi.sdk.safetyguard.net.passenger.bean.ToolsBean;
import com.didi.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.didi.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.ui.view.RippleBackground;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Main dashboard dialog, provide main service for security center and entrance to setting of security center.
 */
public class PsgMainDialog extends BaseDialogFragment<DashboardResponse> implements View.OnClickListener {
    private static final String TAG = "PsgMainDialog";
    private TextView mButtonRightText;//快捷按钮右侧文字
    private TextView mButtonLeftText;//快捷按钮左侧文字
    private TextView mToSetting;//设置中心按钮
    /**
     * Stays in its layout state unless refreshSettingView finds that the request callback asks for
     * a red point and supplies a drawable.
     */
    private ImageView mRedPoint;
    private ImageView mClose;
    private View mToAlarm;//一键报警
    private View mToButtonLeft;//左侧快捷按钮
    private GridLayout mGridLayout;//下方填充模块
    private ImageView mButtonLeftBg;
    /**
     * Ripple behind the alarm button; handleAlarmAnimation starts or stops it per response.
     */
    private RippleBackground mAlarmAnimBg;//报警按钮动画

    @Override
    protected int getContentRes() {
        return R.layout.sg_psg_dialog;
    }

    /**
     * The notice views are bound here as well, although their fields are declared further down;
     * inflateNoticeView dereferences them without null checks, so binding must happen before any
     * response is drawn.
     */
    @Override
    protected void initView(View view) {
        mClose = view.findViewById(R.id.sg_main_close);
        mToSetting = view.findViewById(R.id.sg_main_tosetting);
        mRedPoint = view.findViewById(R.id.sg_red_point);
        mToButtonLeft = view.findViewById(R.id.sg_main_trip_sharing);
        mToAlarm = view.findViewById(R.id.sg_main_alarm);
        mGridLayout = view.findViewById(R.id.sg_main_bottom_grid);
        mButtonLeftBg = view.findViewById(R.id.sg_button_left);
        mButtonLeftText = view.findViewById(R.id.sg_button_left_text);
        mButtonRightText = view.findViewById(R.id.sg_button_right_text);
        mAlarmAnimBg = view.findViewById(R.id.sg_main_alarm_anim);
        mNoticeLayout = view.findViewById(R.id.sg_main_notice_layout);
        mNoticeContent = view.findViewById(R.id.sg_main_notice_text);
        mNoticeImage = view.findViewById(R.id.sg_main_notice_image);

        mToButtonLeft.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mToSetting.setOnClickListener(this);
        mToAlarm.setOnClickListener(this);
        // Both refreshes run before the cached render so the setting entry and left button are set
        // up even when no cache exists.
        refreshSettingView();
        refreshButtonLeftBackground();
        // A cached response is drawn with isCache true, so updateView skips the alarm display
        // tracking and the grid and notice skip click wiring; a later network result repaints with
        // live data.
        if (mSceneParametersCallback != null) {
            DashboardResponse response = SafetyGuardCore.getInstance().getDashboardResponseFromCache(SgUtil.getCacheKey(this));
            if (response != null) {
                SgLog.d(TAG, " onDialogShowed use cache!");
                updateView(response, true);
            }
        }
    }

    /**
     * Back key is tracked as way2close 4 before the base class decides whether the event is
     * consumed.
     */
    @Override
    protected boolean onBackPressed() {
        if (mSceneParametersCallback != null) {
            Map<String, Object> addition = OmegaUtil.generalValues(mSceneParametersCallback);
            addition.put("way2close", 4);
            OmegaUtil.track("safeguard_db_close_ck", addition);
        }
        return super.onBackPressed();
    }

    /**
     * Outside touch is tracked as way2close 2, then the base handling runs.
     */
    @Override
    protected void onTouchOutside() {
        if (mSceneParametersCallback != null) {
            Map<String, Object> addition = OmegaUtil.generalValues(mSceneParametersCallback);
            addition.put("way2close", 2);
            OmegaUtil.track("safeguard_db_close_ck", addition);
        }
        super.onTouchOutside();
    }

    /**
     * Expects response.data to be non-null; the notice, grid and ripple are rendered independently
     * of each other.
     */
    @Override
    protected void onSuccess(DashboardResponse response) {
        inflateNoticeView(response.data.notice);
        refreshGridlayout(response.data.tools);
        handleAlarmAnimation(response.data.alarmAnimation);
    }

    @Override
    protected BaseDialogInterface.Presenter createPresenter() {
        return new PsgMainDialogPresenter(this);
    }

    /**
     * Closing from outside the dialog is tracked as way2close 3 before the base close runs.
     */
    @Override
    public void closeDashboard() {
        if (mSceneParametersCallback != null) {
            Map<String, Object> addition = OmegaUtil.generalValues(mSceneParametersCallback);
            addition.put("way2close", 3);
            OmegaUtil.track("safeguard_db_close_ck", addition);
        }
        super.closeDashboard();
    }

    @Override
    public void updateView(BaseResponse response, boolean isCache) {
        super.updateView(response, isCache);
        // Display tracking runs only for network results. For example, alarmAnimation 1 sends anim
        // 1, while 0, 2 or missing data all send anim 0.
        if (!mIsCache) {
            DashboardResponse res = (DashboardResponse) response;
            int showAnim = 0;
            if (res != null && res.data != null && res.data.alarmAnimation == 1)
                showAnim = 1;

            Map<String, Object> addition = OmegaUtil.generalValues(mSceneParametersCallback);
            addition.put("anim", showAnim);
            OmegaUtil.track("safeguard_db_alarm_btn_sw", addition);
        }
    }

    @Override
    public void onClick(View v) {
        // Without both the event listener and the scene parameters, a click is ignored and the
        // dialog stays open.
        if (mSafetyEventListener == null || mSceneParametersCallback == null) {
            return;
        }

        boolean needAnimation = false;
        if (v == mToSetting) {//setting
            OmegaUtil.track("safeguard_db_safety_settings_ck", mSceneParametersCallback);
            mSafetyEventListener.onSafetySettingClickEvent();
            // Marks the data as needing a refresh after the user has gone to settings.
            mNeedRefreshData = true;
        } else if (v == mToAlarm) {//alarm
            OmegaUtil.track("safeguard_db_alarm_btn_ck", mSceneParametersCallback);
            mSafetyEventListener.onEmergencyClickEvent(mSceneParametersCallback.getOrderId());
        } else if (v == mToButtonLeft) {//trip sharing
            clickButtonLeft();
        } else if (v == mClose) {
            Map<String, Object> addition = OmegaUtil.generalValues(mSceneParametersCallback);
            addition.put("way2close", 1);
            OmegaUtil.track("safeguard_db_close_ck", addition);
            needAnimation = true;
        }

        // Every handled click closes the dialog; only the close button uses the animated dismiss.
        if (needAnimation) {
            dismissWithAnimation();
        } else {
            dismiss();
        }
    }

    /**
     * Business id 309 opens the safety service, but only when the scene listener is a
     * SceneRichEventListener; otherwise nothing is called, though onClick still dismisses. Any
     * other business shares the route, or asks for login first when the user is not logged in.
     */
    private void clickButtonLeft() {
        if (mSceneParametersCallback.getBusinessId() == 309) {
            if (mSceneEventListener instanceof SceneRichEventListener) {
                OmegaUtil.track("safeguard_db_bikecs_btn_ck", mSceneParametersCallback);
                ((SceneRichEventListener) mSceneEventListener).onSafetyServiceClickEvent();
            }
        } else {
            OmegaUtil.track("safeguard_db_travelshare_btn_ck", mSceneParametersCallback);
            if (!mSceneParametersCallback.isLogin()) {
                mSceneEventListener.onLoginEvent();
            } else {
                mSceneEventListener.onRouteShareClickEvent(mSceneParametersCallback.getOrderId());
            }
        }
    }

    /**
     * Mirrors the branch in clickButtonLeft so the left button's image and label match the action
     * it triggers, and tracks which variant was displayed.
     */
    private void refreshButtonLeftBackground() {
        if (mSceneParametersCallback == null || mButtonLeftBg == null || mButtonLeftText == null) {
            return;
        }

        if (mSceneParametersCallback.getBusinessId() == 309) {
            mButtonLeftBg.setImageResource(R.drawable.sg_safety_service);
            mButtonLeftText.setText(R.string.sg_safety_service);
            OmegaUtil.track("safeguard_db_bikecs_btn_sw", mSceneParametersCallback);
        } else {
            OmegaUtil.track("safeguard_db_travelshare_btn_sw", mSceneParametersCallback);
        }
    }

    /**
     * Puts an arrow drawable at the end of the setting text, then hides the entry for business ids
     * 259, 309 and 261. INVISIBLE keeps its space in the layout. Otherwise it may relabel the
     * right button for city 357, show the red point, and hide the entry again on the remote
     * switch.
     */
    private void refreshSettingView() {
        if (mToSetting == null || mSceneParametersCallback == null) {
            return;
        }

        mToSetting.setCompoundDrawables(null, null
                , UiUtil.getTextDrawable(mActivity, R.drawable.sg_enter, 12, 12), null);
        //hide setting for these business ids
        if (mSceneParametersCallback.getBusinessId() == 259
                || mSceneParametersCallback.getBusinessId() == 309
                || mSceneParametersCallback.getBusinessId() == 261) {
            mToSetting.setVisibility(View.INVISIBLE);
        } else {
            if (mSceneParametersCallback.getCityId() == 357) {
                mButtonRightText.setText(R.string.sg_one_alarm_hongkong);
            }
            if (SafetyGuardCore.getInstance().getSafetyRequestCallback() != null &&
                    SafetyGuardCore.getInstance().getSafetyRequestCallback().needDisplayRedPoint()
                    && SafetyGuardCore.getInstance().getSafetyRequestCallback().getRedPointDrawable() != null) {
                mRedPoint.setImageDrawable(SafetyGuardCore.getInstance().getSafetyRequestCallback().getRedPointDrawable());
                mRedPoint.setVisibility(View.VISIBLE);
            }

            //Add for apollo, to conceal More View
            final String apolloKey = "security_center_switch";
            // The entry is hidden only when a non-null result's c() returns true; otherwise it
            // keeps the visibility set above.
            l experiment = a_2.a(apolloKey, false);
            if (experiment != null && experiment.c()) {
                mToSetting.setVisibility(View.INVISIBLE);
                SgLog.d(TAG, " View of MORE, visible:" + experiment.c());
            }
        }
    }

    /**
     * Null or empty tools leave the current grid untouched rather than clearing it. Otherwise the
     * grid is rebuilt from scratch so repeated responses do not duplicate items.
     */
    private void refreshGridlayout(List<ToolsBean> tools) {
        if (tools == null || tools.isEmpty() || mGridLayout == null) {
            return;
        }

        if (mGridLayout.getChildCount() > 0) {
            mGridLayout.removeAllViews();
        }

        // Items with an empty title are skipped entirely. For example, tools [A titled, B
        // untitled] yield one grid child.
        for (int i = 0; i < tools.size(); i++) {
            RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(mActivity).
                    inflate(R.layout.sg_psg_item, mGridLayout, false);

            ImageView itemImageView = itemLayout.findViewById(R.id.sg_main_item_image);
            TextView itemTitleView = itemLayout.findViewById(R.id.sg_main_item_title);
            TextView itemDescView = itemLayout.findViewById(R.id.sg_main_item_desc);
            TextView itemActionView = itemLayout.findViewById(R.id.sg_main_item_action);
            // 右侧按钮
            ImageView itemEndImageView = itemLayout.findViewById(R.id.sg_main_item_end_image);
            final ToolsBean itemData = tools.get(i);
            if (!TextUtils.isEmpty(itemData.title)) {
                // Loads with the application context, so the image request is not bound to the
                // activity's lifecycle; the default shield shows both while loading and on
                // failure.
                Glide.with(mActivity.getApplicationContext())
                        .load(itemData.iconLink)
                        .placeholder(R.drawable.sg_default_protect)
                        .error(R.drawable.sg_default_protect)
                        .into(itemImageView);

                itemTitleView.setText(itemData.title);
                // A cached render shows only icon and title; description, action text, click
                // handling and tracking need live data.
                if (!mIsCache) {
                    if (itemData.showDesc && !TextUtils.isEmpty(itemData.statusDesc)) {
                        itemDescView.setText(itemData.statusDesc);
                        if(itemData.showFrame){
                            itemDescView.setBackgroundResource(R.drawable.sg_main_item_des_bg);
                            itemDescView.getPaint().setFakeBoldText(true);
                        }
                        itemDescView.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(itemData.actionDesc)) {
                        itemActionView.setText(itemData.actionDesc);
                        // An unusable color is logged and the action text keeps its layout color
                        // but is still shown.
                        try {
                            itemActionView.setTextColor(
                                    UiUtil.transformColor(mActivity, itemData.actionDescColor,
                                            R.color.sg_passenger_click_action_color_def));
                        } catch (IllegalArgumentException e) {
                            SgLog.e(TAG, "refreshGridlayout", e);
                        }
                        itemActionView.setVisibility(View.VISIBLE);
                    }
                    handleItemSetClick(itemLayout, itemEndImageView, itemData);
                    Map<String, Object> addition = OmegaUtil.generalValues(mSceneParametersCallback);
                    addition.put("type", itemData.id);
                    // Tool id 6 also reports its action text as status, both here and in the click
                    // tracking.
                    if (itemData.id == 6) {
                        addition.put("status", itemData.actionDesc);
                    }
                    OmegaUtil.track("safeguard_db_strategy_list_sw", addition);
                }
                mGridLayout.addView(itemLayout);
            }
        }
    }

    /**
     * transfer dom info to click event
     */
    private void handleItemSetClick(RelativeLayout view, ImageView image, final ToolsBean itemData) {
        // linkType 0 means the item has no target, so it gets neither a click listener nor the end
        // arrow.
        if (itemData.linkType == 0) {
            return;
        }

        // SgUtil.handleClickMethod returns the target object, the Method and its argument array,
        // or null when the link cannot be resolved.
        Object[] obj = SgUtil.handleClickMethod(this, TAG, itemData.linkType, itemData.functionKey,
                itemData.link, itemData.title, itemData.id);
        if (obj == null) {
            return;
        }

        final Object finalObject = obj[0];
        final Method finalMethod = (Method) obj[1];
        final Object[] finalParms = (Object[]) obj[2];
        // The end arrow is shown only when a click listener is actually attached.
        if (finalObject != null && finalMethod != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finalMethod.invoke(finalObject, finalParms);
                        // Set only when the invoke succeeds; a failed invoke is logged and the
                        // click is still tracked.
                        mNeedRefreshData = true;
                    } catch (IllegalAccessException e) {
                        SgLog.e(TAG, "handleItemSetClick", e);
                    } catch (InvocationTargetException e) {
                        SgLog.e(TAG, "handleItemSetClick", e);
                    }
                    if (mSafetyEventListener != null) {
                        Map<String, Object> addition = OmegaUtil.generalValues(mSceneParametersCallback);
                        addition.put("type", itemData.id);
                        if (itemData.id == 6) {
                            addition.put("status", itemData.actionDesc);
                        }
                        OmegaUtil.track("safeguard_db_strategy_list_ck", addition);
                    }
                }
            });
            image.setVisibility(View.VISIBLE);
        }
    }

    private View mNoticeLayout;
    private TextView mNoticeContent;
    private ImageView mNoticeImage;

    /**
     * The bar is hidden when the notice is null, showNotice is false or the text is empty. Both
     * colors share one try, so if the text color fails the background is not applied either.
     */
    private void inflateNoticeView(NoticeBean notice) {
        if (notice == null || !notice.showNotice || TextUtils.isEmpty(notice.noticeDesc)) {
            mNoticeLayout.setVisibility(View.GONE);
            return;
        }

        mNoticeContent.setText(notice.noticeDesc);
        try {
            mNoticeContent.setTextColor(UiUtil.transformColor(mActivity, notice.noticeDescColor,
                    R.color.sg_passenger_notice_content_color_def));
            mNoticeLayout.setBackgroundColor(UiUtil.transformColor(mActivity, notice.noticeBgColor,
                    R.color.sg_passenger_notice_bg_color_def));
        } catch (IllegalArgumentException e) {
            SgLog.e(TAG, "inflateNoticeView", e);
        }

        // A cached notice is shown but gets no click target and no display tracking.
        mNoticeLayout.setVisibility(View.VISIBLE);
        if (mIsCache) {
            return;
        }
        handleNoticeClick(notice);
        Map<String, Object> addition = OmegaUtil.generalValues(mSceneParametersCallback);
        addition.put("scene_id", mSceneId);
        addition.put("level", mSafetyLevel);
        OmegaUtil.track("safeguard_db_notice_sw", addition);
    }

    /**
     * transfer dom info to click event
     */
    private void handleNoticeClick(NoticeBean notice) {
        if (notice.linkType == 0) {
            return;
        }

        Object[] obj = SgUtil.handleClickMethod(this, TAG, notice.linkType, notice.functionKey,
                notice.noticeLink, notice.noticeTitle, 0);
        if (obj == null) {
            return;
        }

        final Object finalObject = obj[0];
        final Method finalMethod = (Method) obj[1];
        final Object[] finalParms = (Object[]) obj[2];
        if (finalObject != null && finalMethod != null) {
            mNoticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SgLog.d(TAG, "inflateNoticeView click");
                    try {
                        finalMethod.invoke(finalObject, finalParms);
                        mNeedRefreshData = true;
                    } catch (IllegalAccessException e) {
                        SgLog.e(TAG, "handleNoticeClick", e);
                    } catch (InvocationTargetException e) {
                        SgLog.e(TAG, "handleNoticeClick", e);
                    }

                    // Opening the emergency contact entry from the notice is also tracked on its
                    // own.
                    if ("onContactClickEvent".equals(finalMethod.getName())) {
                        OmegaUtil.track("safeguard_db_add_emergency_contact_ck", mSceneParametersCallback);
                    }

                    Map<String, Object> addition = OmegaUtil.generalValues(mSceneParametersCallback);
                    addition.put("scene_id", mSceneId);
                    addition.put("level", mSafetyLevel);
                    OmegaUtil.track("safeguard_db_notice_ck", addition);
                }
            });
            mNoticeImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A cached render always stops the ripple. A live value of 1 starts it, and any other value
     * stops it.
     */
    private void handleAlarmAnimation(int isShowAnim) {
        if (mIsCache) {
            mAlarmAnimBg.stopRippleAnimation();
            return;
        }
        if (isShowAnim == 1) {
            mAlarmAnimBg.startRippleAnimation();
        } else {
            mAlarmAnimBg.stopRippleAnimation();
        }
    }

}
