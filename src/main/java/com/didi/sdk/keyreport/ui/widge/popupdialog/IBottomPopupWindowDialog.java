/*
 * Declares the contract for the bottom popup that shows event reports. It holds the show-type and
 * response constants, the ExtendData payload handed to showDialog, and EventInfo, which identifies
 * the event on screen. It also holds a Dialog subclass that can go full-screen and the listener
 * interfaces implementers call back. Implementations are opened with showDialog and closed with
 * dismiss, and callers forward pause, resume and countdown resets.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.didi.map.sdk.fullscreen.ToastConfig;
import com.didi.sdk.keyreport.pb.RisEventDetail;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;

/**
 * 底部弹窗的接口
 */
public interface IBottomPopupWindowDialog {

    /**
     * Show-type values passed as showType to showDialog and held in ExtendData.showType.
     */
    int SHOW_TYPE_LOAD_EVENT_DATA = 0;
    int SHOW_TYPE_EVENT_DATA = 1;
    int SHOW_TYPE_SDK_DATA = 2;
    int SHOW_TYPE_SDK_DATA_RISK_EVENT = 3;
    int SHOW_TYPE_SDK_DATA_BIG_PICTURE = 4;
    int SHOW_TYPE_SDK_DATA_BIG_PICTURE_LOAD = 5;
    int RESPONSE_SUCCESS_CODE = 0;

    float MAX_WINDOW_HEIGHT_DP = 176.5f;

    interface OnUpdateSpeedListener {
        int onSpeedChange();
    }

    /**
     * Extra payload passed with showDialog. All fields are public and start unset, so each may be
     * null or zero.
     */
    class ExtendData {
        public int showType;
        public byte[] data;

        public EventDetail eventDetail;
        public EventVoteDetail eventVoteDetail;
        public RisEventDetail risEventDetail;
        public OnUpdateSpeedListener updateSpeedListener;
    }

    /**
     * Identifies the event a popup shows; toString gives a one-line form for logs.
     */
    class EventInfo {
        public EventInfo(String eventId, int subId, boolean isExtendIcon) {
            this.eventId = eventId;
            this.subId = subId;
            this.isExtendIcon = isExtendIcon;
        }

        @Override
        public String toString() {
            return "EventInfo,eventId:" + eventId + ", subId:" + subId + ", isExtendIcon:" + isExtendIcon;
        }

        public String eventId;
        public int subId;
        public boolean isExtendIcon;
    }

    /**
     * 事件中悬浮窗Dialog对象
     */
    class FullScreenDialog extends Dialog {

        public EventInfo eventInfo;

        /**
         * When true, show() hides system UI and applies the navigation-bar setting after the
         * window appears.
         */
        public boolean fullscreen;

        public boolean isHideNavigation;

        public FullScreenDialog(Context context, int theme, EventInfo eventInfo,
                                boolean fullscreen, boolean isHideNavigation) {
            super(context, theme);
            this.eventInfo = eventInfo;
            this.fullscreen = fullscreen;
            this.isHideNavigation = isHideNavigation;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getWindow() != null) {
                // A fully transparent background, so only the content view's own background is
                // visible.
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }

        @Override
        public void show() {
            if (fullscreen) {
                if (getWindow() != null) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
            super.show();
            if (fullscreen) {
                ToastConfig.setNavigationBarHidden(getWindow(), isHideNavigation);
                ToastConfig.setFullScreen(getContext(), getWindow(), true);
                if (getWindow() != null) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        /**
         * Reads from eventInfo, so the dialog must have been built with a non-null EventInfo.
         */
        public String getEventId() {
            return eventInfo.eventId;
        }

        /**
         * Sets the window height in pixels; does nothing when the dialog has no window or
         * attributes.
         */
        public void resetHeight(int mHeightPixel) {
            Window window = getWindow();
            if (window != null) {
                android.view.WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    params.height = mHeightPixel;
                    getWindow().setAttributes(params);
                }
            }
        }
    }

    /**
     * 事件中Dialog回调监听
     */
    public interface OnEventVoteViewChangedListener {
        /**
         * 显示事件最新详情
         */
        default void onShowEventDetail(String eventId) {

        }

        /**
         * 底部视图高度变化回调
         *
         * @param mHeightPixel 底部视图变化以后的高度
         */
        void onLayoutHeightChanged(String eventId, int mHeightPixel);

        /**
         * 显示最新的事件
         *
         * @param iconId  当前图标的iconId
         */
        void onShowNew(String eventId, int iconId);

        /**
         * 隐藏旧的事件
         */
        void onHideOld(EventInfo eventInfo);

        /**
         * 避让已上报
         */
        default void onAvoidEventClick(String eventId, int iconId, String reportType) {

        }

        /**
         * 隐藏所有事件
         */
        void onHideAll(String eventId);
    }

    /**
     * 设置事件中弹窗View初始化参数
     *
     * @param eventVoteParams  事件中相关数据
     * @param fullscreen       是否全屏
     * @param isHideNavigation 是否隐藏底部导航栏
     * @param showType         dialog显示状态
     * @param extendData       扩展数据
     */
    void showDialog(EventVoteParams eventVoteParams, boolean fullscreen, boolean isHideNavigation,
                    int showType, ExtendData extendData);

    /**
     * 倒计时结束监听
     */
    interface CountDownFinishListener {
        /**
         * Called when an implementation's countdown runs out.
         */
        void onFinish();
    }

    /**
     * 底部视图是否显示
     */
    boolean isEventVoteBottomViewOpen();

    /**
     * 销毁dialog
     */
    void dismiss(boolean isMute);

    /**
     * 获取当前事件中的事件信息
     */
    EventInfo getEventVoteBottomViewEventInfo();

    /**
     * 是否自动展示的事件底视图
     */
    boolean isAutoShow();

    /**
     * 重置倒计时
     */
    void resetCountDownTime();

    /**
     * 当前应用进入暂停状态
     */
    void onPause();

    /**
     * 当前应用进入恢复状态
     */
    void onResume();
}
