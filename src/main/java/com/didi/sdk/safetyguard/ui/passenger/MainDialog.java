/*
 * A bottom dialog for passengers with fixed buttons (setting, alarm, a left button, close), a
 * notice banner and a grid of tool items. The presenter is created in onCreate from the parameters
 * passed to setParameter and fetches dashboard data; initView first shows any cached response.
 * Both paths end in updateView, which queues notice and grid updates on mHandler. Tool items and
 * the notice are bound through reflection to methods of the SafetyEventListener, which onResume
 * refreshes from SafetyGuardCore. Clicks, dismissals and item displays are reported through
 * OmegaUtil.track with the scene parameters.
 */
package com.didi.sdk.safetyguard.ui.passenger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SceneEventListener;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.base.BaseBottomDialog;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.respone.DashboardResponse;
import com.didi.sdk.safetyguard.net.respone.bean.NoticeBean;
import com.didi.sdk.safetyguard.net.respone.bean.ToolsBean;
import com.didi.sdk.safetyguard.ui.view.AlignTextView;
import com.didi.sdk.safetyguard.ui.view.RippleBackground;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.Utils;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * passenger main dialog
 */
public class MainDialog extends BaseBottomDialog implements android.view.View.OnClickListener,
        MainDialogInterface.View {
    private static final String TAG = "MainDialog";
    /**
     * Copied once from SafetyGuardCore when the dialog is constructed, so later changes to the
     * global flag do not affect this instance.
     */
    private boolean DEBUG_LOG = SafetyGuardCore.DEBUG_LOG;


    private TextView mToSetting;
    private View mToButtonLeft;
    private TextView mButtonLeftText;
    private ImageView mButtonLeftBg;
    private View mToAlarm;
    private GridLayout mGridLayout;
    private ScrollView mScrollView;
    private View mNoticeLayout;
    private AlignTextView mNoticeContent;
    private ImageView mRedPoint;
    private ImageView mClose;
    private ImageView mNoticeImage;

    private SceneEventListener mSceneEventListener;

    private SafetyEventListener mSafetyEventListener;

    private ISceneParameters mSceneParametersCallback;

    private RippleBackground mAlarmAnimBg;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_GRIDVIEW:
                    List<ToolsBean> lists = (List<ToolsBean>) msg.obj;
                    refreshGridlayout(lists);
                    break;
                case MSG_REFRESH_NOTICE:
                    NoticeBean noticeBean = (NoticeBean) msg.obj;
                    inflateNoticeView(noticeBean);
                    break;
                default:
                    break;
            }

        }
    };
    private static final int MSG_REFRESH_GRIDVIEW = 101;
    private static final int MSG_REFRESH_NOTICE = 102;
    /**
     * Set by setParameter; 501 starts the alarm ripple and sets anim to 1 in onDialogShowed, and
     * the value is also sent as "level" in notice tracking.
     */
    private int safetyLevel;
    private int sceneId;

    private MainDialogInterface.Presenter mPresenter;

    /**
     * Set only after a tool item's reflected method runs without throwing; onResume then fetches
     * the dashboard again and clears it.
     */
    private boolean mNeedRefreshData;

    /**
     * True while the data being rendered came from the cache. The flag is read when the queued
     * message is handled, so it reflects the most recent updateView call, not the one that posted
     * the message.
     */
    private boolean mIsCache;

    @Override
    protected int getContentRes() {
        return R.layout.sg_main_dialog;
    }

    @Override
    protected void initView(View view) {
        mClose = (ImageView) view.findViewById(R.id.sg_main_close);

        mToSetting = (TextView) view.findViewById(R.id.sg_main_tosetting);
        mRedPoint = (ImageView) view.findViewById(R.id.sg_red_point);
        mToButtonLeft = view.findViewById(R.id.sg_main_trip_sharing);
        mToAlarm = view.findViewById(R.id.sg_main_alarm);
        mGridLayout = (GridLayout) view.findViewById(R.id.sg_main_bottom_grid);
        mScrollView = (ScrollView) view.findViewById(R.id.sg_main_bottom_scrollview);
        mButtonLeftBg = (ImageView) view.findViewById(R.id.sg_button_left);
        mButtonLeftText = (TextView) view.findViewById(R.id.sg_button_left_text);

        mAlarmAnimBg = (RippleBackground) view.findViewById(R.id.sg_main_alarm_anim);

        mNoticeLayout = view.findViewById(R.id.sg_main_notice_layout);
        mNoticeContent = (AlignTextView) view.findViewById(R.id.sg_main_notice_text);
        mNoticeImage = (ImageView) view.findViewById(R.id.sg_main_notice_image);

        mToButtonLeft.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mToSetting.setOnClickListener(this);
        mToAlarm.setOnClickListener(this);

        // Fills the fixed parts (setting entry, left button) before any dashboard data is applied.
        refresh();

        if (mSceneParametersCallback != null) {
            // A cached response is rendered at once with isCache true, so icons and titles appear
            // before the presenter's fetch completes.
            DashboardResponse response = SafetyGuardCore.getInstance().getDashboardResponseFromCache(mSceneParametersCallback.getBusinessId());
            if (response != null) {
                if (DEBUG_LOG) {
                    Log.d(TAG, " onDialogShowed use cache!");
                }
                updateView(response, true);
            }
        }
    }

    @Override
    protected void onDialogShowed() {
        // level 501: alarm button shown with ripple animation
        if (501 == safetyLevel) {
            mAlarmAnimBg.startRippleAnimation();
        }
        Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
        values.put("anim", 501 == safetyLevel ? 1 : 0);
        // Sent every time the dialog is shown, whether or not the ripple runs.
        OmegaUtil.track("safeguard_db_alarm_btn_sw", values);
    }

    /**
     * Must run before onCreate, because onCreate hands the current mSceneParametersCallback to the
     * presenter. Most click and tracking paths also return early while it is null.
     */
    public void setParameter(ISceneParameters param, SceneEventListener listener, int level, int sceneId) {
        mSceneParametersCallback = param;
        mSceneEventListener = listener;
        safetyLevel = level;
        this.sceneId = sceneId;
    }


    private void refresh() {
        refreshSettingView();
        refreshButtonLeftBackground();
    }

    private void refreshButtonLeftBackground() {
        if (mSceneParametersCallback == null || mButtonLeftBg == null || mButtonLeftText == null) {
            return;
        }
        // Business id 309 swaps the left button's image and text. Every other id keeps the layout
        // defaults, and only the tracking event differs.
        if (mSceneParametersCallback.getBusinessId() == 309) {
            mButtonLeftBg.setImageResource(R.drawable.sg_safety_service);
            mButtonLeftText.setText(R.string.sg_safety_service);
            OmegaUtil.track("safeguard_db_bikecs_btn_sw", mSceneParametersCallback);
        } else {
            OmegaUtil.track("safeguard_db_travelshare_btn_sw", mSceneParametersCallback);
        }
    }

    private void refreshSettingView() {
        if (mToSetting == null) {
            return;
        }
        // Places the arrow drawable on the right side of the setting text, sized 12 by 12 through
        // Utils.getTextDrawable.
        mToSetting.setCompoundDrawables(null, null, Utils.getTextDrawable(mActivity, R.drawable.sg_enter, 12, 12), null);
        if (mSceneParametersCallback != null
                && (mSceneParametersCallback.getBusinessId() == 261 || mSceneParametersCallback.getBusinessId() == 309)) {
            mToSetting.setVisibility(View.INVISIBLE);
            return;
        }

        // The red point is shown only when the request callback exists, asks for it, and supplies
        // a drawable. Otherwise it keeps its layout visibility.
        if (SafetyGuardCore.getInstance().getSafetyRequestCallback() != null
                && SafetyGuardCore.getInstance().getSafetyRequestCallback().needDisplayRedPoint()
                && SafetyGuardCore.getInstance().getSafetyRequestCallback().getRedPointDrawable() != null) {
            mRedPoint.setImageDrawable(SafetyGuardCore.getInstance().getSafetyRequestCallback().getRedPointDrawable());
            mRedPoint.setVisibility(View.VISIBLE);
        }

        // Checked after the red point, so the setting text can be hidden while the red point stays
        // visible. The setting entry is hidden when this lookup returns an object whose c() is
        // true.
        l housePropertyLabel = a_2.a("security_center_switch", false);
        if (housePropertyLabel != null && housePropertyLabel.c()) {
            mToSetting.setVisibility(View.INVISIBLE);
            if (DEBUG_LOG) {
                Log.d(TAG, " View of MORE, visible:" + housePropertyLabel.c());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives the scene parameters as they are at this moment, then starts the
        // dashboard fetch right away.
        mPresenter = new MainDialogPresenter(this, mSceneParametersCallback);
        mPresenter.getDashboardConfig();
    }

    public void refreshData() {
        mPresenter.getDashboardConfig();
    }

    @Override
    public void onDestroy() {
        // Drops queued grid and notice updates so they do not touch views after destruction.
        // mHandler is null afterwards, so setListData and setNotice must not be called after
        // onDestroy.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REFRESH_GRIDVIEW);
            mHandler.removeMessages(MSG_REFRESH_NOTICE);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume. Until the first resume it is null, so onClick ignores every
        // button.
        mSafetyEventListener = SafetyGuardCore.getInstance().getEventListener();
        // Refetches after a tool item opened another screen, so the grid reflects any change made
        // there.
        if (mNeedRefreshData) {
            refreshData();
            mNeedRefreshData = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener or scene parameters the click is ignored and the dialog stays open.
        if (mSafetyEventListener == null || mSceneParametersCallback == null) {
            return;
        }
        boolean needClose = false;
        if (v == mToSetting) {
            OmegaUtil.track("safeguard_db_safety_settings_ck", mSceneParametersCallback);
            mSafetyEventListener.onSafetySettingClickEvent();
        } else if (v == mToAlarm) {
            OmegaUtil.track("safeguard_db_alarm_btn_ck", mSceneParametersCallback);
            mSafetyEventListener.onEmergencyClickEvent(mSceneParametersCallback.getOrderId());
        } else if (v == mToButtonLeft) {
            clickButtonLeft();
        } else if (v == mClose) {
            Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
            values.put("way2close", 1);
            OmegaUtil.track("safeguard_db_close_ck", values);
            needClose = true;
        }
        // Only the close button uses the animated dismissal. The setting, alarm and left buttons
        // dismiss immediately after notifying their listener.
        if (needClose) {
            dismissWithAnimation();
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mSceneEventListener != null) {
            // Notifies the scene listener for every dismissal path (buttons, back, touch outside)
            // before the base class handles it.
            mSceneEventListener.onCancel();
        }
        super.onDismiss(dialog);
        // Prevents the fragment from showing its dialog again after it was dismissed.
        setShowsDialog(false);
    }

    @Override
    protected boolean onBackPressed() {
        if (mSceneParametersCallback != null) {
            Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
            // way2close is 4 here, 2 for touching outside and 1 for the close button, so the three
            // dismissal paths can be told apart in tracking.
            values.put("way2close", 4);
            OmegaUtil.track("safeguard_db_close_ck", values);
        }
        return super.onBackPressed();
    }

    @Override
    protected void onTouchOutside() {
        if (mSceneParametersCallback != null) {
            Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
            values.put("way2close", 2);
            OmegaUtil.track("safeguard_db_close_ck", values);
        }
        super.onTouchOutside();
    }

    @Override
    public void updateView(DashboardResponse response, boolean isCache) {
        // Stored before posting so that the handlers can skip click binding and tracking for
        // cached data.
        mIsCache = isCache;
        // The notice is queued before the tools, so the handler builds the banner first.
        setNotice(response.data.notice);
        setListData(response.data.tools);
    }

    private void clickButtonLeft() {
        // Only called from onClick after mSceneParametersCallback was checked for null. For
        // business id 309 nothing happens unless the scene listener is a SceneRichEventListener.
        if (mSceneParametersCallback.getBusinessId() == 309) {
            if (mSceneEventListener instanceof SceneRichEventListener) {
                OmegaUtil.track("safeguard_db_bikecs_btn_ck", mSceneParametersCallback);
                ((SceneRichEventListener) mSceneEventListener).onSafetyServiceClickEvent();
            }
        } else {
            OmegaUtil.track("safeguard_db_travelshare_btn_ck", mSceneParametersCallback);
            // Users who are not logged in get the login event instead of route sharing.
            if (!mSceneParametersCallback.isLogin()) {
                mSceneEventListener.onLoginEvent();
            } else {
                mSceneEventListener.onRouteShareClickEvent(mSceneParametersCallback.getOrderId());
            }
        }
    }

    public void setListData(List<ToolsBean> list) {
        // Posted rather than applied directly, so the grid is rebuilt on the handler's thread.
        Message message = mHandler.obtainMessage(MSG_REFRESH_GRIDVIEW, list);
        mHandler.sendMessage(message);
    }

    public void setNotice(NoticeBean bean) {
        Message message = mHandler.obtainMessage(MSG_REFRESH_NOTICE, bean);
        mHandler.sendMessage(message);
    }

    private void refreshGridlayout(List<ToolsBean> list) {
        // A null or empty list leaves any items already in the grid untouched, so an empty
        // response does not clear earlier content.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mGridLayout == null) {
            return;
        }
        // Rebuilding replaces all old items. This lets a fresh response overwrite the cached
        // rendering from initView.
        if (mGridLayout.getChildCount() > 0) {
            mGridLayout.removeAllViews();
        }
        for (int i = 0; i < list.size(); i++) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.sg_main_item, mGridLayout, false);
            ImageView icon = (ImageView) view.findViewById(R.id.sg_main_item_image);
            TextView title = (TextView) view.findViewById(R.id.sg_main_item_title);
            TextView desc = (TextView) view.findViewById(R.id.sg_main_item_desc);
            TextView action = (TextView) view.findViewById(R.id.sg_main_item_action);
            ImageView endIcon = (ImageView) view.findViewById(R.id.sg_main_item_end_image);
            ToolsBean itemData = list.get(i);
            // The local image for the item id is used both while loading and on failure, and the
            // fetched icon is cached on disk.
            com.bumptech.glide.Glide.with(this).load(itemData.iconLink).placeholder(Utils.getImageResById(itemData.id)).error(Utils.getImageResById(itemData.id)).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
            title.setText(itemData.title);
            // Cached data shows only icon and title. The description, action text, click binding
            // and display tracking are added only for fresh data.
            if (!mIsCache) {
                // The description needs showDesc and non-empty text. showFrame then adds the
                // framed background and fake bold.
                if (itemData.showDesc && !TextUtils.isEmpty(itemData.statusDesc)) {
                    desc.setText(itemData.statusDesc);
                    if (itemData.showFrame) {
                        desc.setBackgroundResource(R.drawable.sg_main_item_des_bg);
                        desc.getPaint().setFakeBoldText(true);
                    }
                    desc.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(itemData.actionDesc)) {
                    action.setText(itemData.actionDesc);
                    // An unparseable actionDescColor leaves the default color, but the action text
                    // is still shown.
                    try {
                        action.setTextColor(Utils.transformColor(itemData.actionDescColor));
                    } catch (IllegalArgumentException e) {
                        if (DEBUG_LOG) {
                            e.printStackTrace();
                        }

                    }

                    action.setVisibility(View.VISIBLE);
                }

                handleItemSetClick(view, endIcon, itemData);
                Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
                values.put("type", itemData.id);
                // For item id 6 the action text is also sent as "status". For example, id 6 with
                // actionDesc "On" tracks type 6 and status "On".
                if (itemData.id == 6) {
                    values.put("status", itemData.actionDesc);
                }
                OmegaUtil.track("safeguard_db_strategy_list_sw", values);
            }

            mGridLayout.addView(view);
        }
    }

    /**
     * Binds the item to a SafetyEventListener method and shows endIcon when a method is found.
     * Items left unbound have no click listener and no end icon.
     */
    private void handleItemSetClick(RelativeLayout view, ImageView endIcon, final ToolsBean itemData) {
        // link type 0: no click action
        if (itemData.linkType == 0) {
            return;
        }

        Object[] object = null;
        try {
            SafetyEventListener listener = null;
            String methodName = null;
            Class[] parmsType = null;
            Object[] parms = null;
            // link type 2: local function
            if (itemData.linkType == 2) {
                // An unknown functionKey leaves methodName null, so the item stays unclickable.
                if ("add_emergency_contact".equals(itemData.functionKey)) {
                    //添加紧急联系人
                    listener = mSafetyEventListener;
                    methodName = "onContactClickEvent";
                } else if ("emergency_contact_list".equals(itemData.functionKey)) {
                    //紧急联系人列表
                    listener = mSafetyEventListener;
                    methodName = "onOpenEmergencyContactList";
                    // The Context comes from SafetyGuardCore, not from this dialog's activity.
                    parmsType = new Class[]{Context.class};
                    parms = new Object[]{SafetyGuardCore.getInstance().getContext()};
                }
            }
            // link type 1: web page
            if (itemData.linkType == 1) {
                // A web item with an empty link is not bound. Otherwise the item's title and link
                // become the two String arguments, for example title "Guide" gives
                // onOpenWebView("Guide", link).
                if (!TextUtils.isEmpty(itemData.link)) {
                    listener = mSafetyEventListener;
                    methodName = "onOpenWebView";
                    parmsType = new Class[]{String.class, String.class};
                    parms = new Object[]{itemData.title, itemData.link};
                }
            }
            if (listener != null && methodName != null) {
                // The returned array is read as target object, Method and argument array at
                // indices 0, 1 and 2. A NoSuchMethodException leaves object null and the item
                // unbound.
                object = Utils.processMethod(listener, methodName, parmsType, parms);
            }
        } catch (NoSuchMethodException e) {
            if (DEBUG_LOG) {
                e.printStackTrace();
            }
        }

        if (object != null) {
            final Object finalObject = object[0];
            final Method finalMethod = (Method) object[1];
            final Object[] finalParms = (Object[]) object[2];
            if (finalObject != null && finalMethod != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            finalMethod.invoke(finalObject, finalParms);
                            // Set only when the invocation does not throw, so a failed call does
                            // not trigger a refetch on resume.
                            mNeedRefreshData = true;
                        } catch (IllegalAccessException e) {
                            if (DEBUG_LOG) {
                                e.printStackTrace();
                            }
                        } catch (InvocationTargetException e) {
                            if (DEBUG_LOG) {
                                e.printStackTrace();
                            }
                        }
                        // Click tracking runs even if the invocation failed. It is skipped only
                        // when the listener has since become null.
                        if (mSafetyEventListener != null) {
                            Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
                            values.put("type", itemData.id);
                            if (itemData.id == 6) {
                                values.put("status", itemData.actionDesc);
                            }
                            OmegaUtil.track("safeguard_db_strategy_list_ck", values);
                        }
                    }
                });
                endIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void inflateNoticeView(NoticeBean bean) {
        // The banner is hidden when the bean is null, showNotice is false, or the text is empty.
        if (bean == null || !bean.showNotice || TextUtils.isEmpty(bean.noticeDesc)) {
            mNoticeLayout.setVisibility(View.GONE);
        } else {
            mNoticeContent.setText(bean.noticeDesc);
            try {
                // If noticeDescColor fails to parse, the background color is not applied either,
                // since both calls share one try block. The banner is still shown.
                mNoticeContent.setTextColor(Utils.transformColor(bean.noticeDescColor));
                mNoticeLayout.setBackgroundColor(Utils.transformColor(bean.noticeBgColor));

            } catch (IllegalArgumentException e) {
                if (DEBUG_LOG) {
                    e.printStackTrace();
                }
            }
            mNoticeLayout.setVisibility(View.VISIBLE);

            // Cached notices are displayed but get no click binding and no display tracking. A
            // later fresh response adds them.
            if (mIsCache) {
                return;
            }

            handleNoticeClick(bean);

            Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
            values.put("scene_id", sceneId);
            values.put("level", safetyLevel);
            OmegaUtil.track("safeguard_db_notice_sw", values);
        }
    }

    /**
     * Same reflective binding as handleItemSetClick, but it uses noticeTitle and noticeLink, and a
     * click does not set mNeedRefreshData.
     */
    private void handleNoticeClick(NoticeBean bean) {
        if (bean.linkType == 0) {
            return;
        }

        Object[] object = null;
        try {
            SafetyEventListener listener = null;
            String methodName = null;
            Class[] parmsType = null;
            Object[] parms = null;
            if (bean.linkType == 2) {
                if ("add_emergency_contact".equals(bean.functionKey)) {
                    //添加紧急联系人
                    listener = mSafetyEventListener;
                    methodName = "onContactClickEvent";
                } else if ("emergency_contact_list".equals(bean.functionKey)) {
                    //紧急联系人列表
                    listener = mSafetyEventListener;
                    methodName = "onOpenEmergencyContactList";
                    parmsType = new Class[]{Context.class};
                    parms = new Object[]{SafetyGuardCore.getInstance().getContext()};
                }
            }
            if (bean.linkType == 1) {
                if (!TextUtils.isEmpty(bean.noticeLink)) {
                    listener = mSafetyEventListener;
                    methodName = "onOpenWebView";
                    parmsType = new Class[]{String.class, String.class};
                    parms = new Object[]{bean.noticeTitle, bean.noticeLink};
                }
            }
            if (listener != null && methodName != null) {
                object = Utils.processMethod(listener, methodName, parmsType, parms);
            }
        } catch (NoSuchMethodException e) {
            if (DEBUG_LOG) {
                e.printStackTrace();
            }
        }

        if (object != null) {
            final Object finalObject = object[0];
            final Method finalMethod = (Method) object[1];
            final Object[] finalParms = (Object[]) object[2];
            if (finalObject != null && finalMethod != null) {
                // The listener is attached to the whole banner layout. mNoticeImage is made
                // visible to show that the banner can be clicked.
                mNoticeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DEBUG_LOG) {
                            Log.d(TAG, "inflateNoticeView click");
                        }
                        try {
                            finalMethod.invoke(finalObject, finalParms);
                        } catch (IllegalAccessException e) {
                            if (DEBUG_LOG) {
                                e.printStackTrace();
                            }
                        } catch (InvocationTargetException e) {
                            if (DEBUG_LOG) {
                                e.printStackTrace();
                            }
                        }
                        Map<String, Object> values;
                        // Opening the add-contact screen from the banner adds its own event,
                        // recognised by method name, on top of the general notice click event.
                        if (finalMethod.getName().equals("onContactClickEvent")) {
                            OmegaUtil.track("safeguard_db_add_emergency_contact_ck", mSceneParametersCallback);
                        }
                        values = OmegaUtil.generalValues(mSceneParametersCallback);
                        values.put("scene_id", sceneId);
                        values.put("level", safetyLevel);
                        OmegaUtil.track("safeguard_db_notice_ck", values);
                    }
                });
                mNoticeImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
