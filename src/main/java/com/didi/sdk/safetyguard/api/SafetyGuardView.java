/*
 * Wraps one role- and version-specific safety widget behind a SafetyGuardViewProxy chosen at
 * construction, and forwards clicks, layout callbacks, dashboard calls, drag status and refreshes
 * to it. update takes model data from the business layer. While the view is hidden, a ViewModel is
 * held and replayed once the view becomes visible. A change into or out of display type 5 is
 * flagged so the next size change reports it to a SceneRichEventListener. While attached, a local
 * broadcast receiver refreshes the widget. FloatDragLayout drives the drag status and sticky side
 * through canDrag, setDraggingStatus and changeTitleDirection.
 */
package com.didi.sdk.safetyguard.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.support.v4.content.LocalBroadcastManager;

import com.didi.sdk.envsetbase.EnvApi;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.didi.sdk.safetyguard.business.SafetyGuardViewProxy;
import com.didi.sdk.safetyguard.ui.driver.DrvSafetyGuardView;
import com.didi.sdk.safetyguard.ui.passenger.PsgSafetyGuardView;
import com.didi.sdk.safetyguard.ui.v2.psg.shield.NzPsgSafetyGuardView;
import com.didi.sdk.safetyguard.util.CommonUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;

import org.json.JSONObject;

/**
 * <pre>
 *     Desc : 安全控件，封装了各个角色，各个版本的安全控件
 * </pre>
 */
public class SafetyGuardView extends FrameLayout implements View.OnClickListener, SafetyGuardViewInterface.View {
    /**
     * Sticky side codes shared with FloatDragLayout and the proxy.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    /**
     * Values for mVersion; the version constructors compare only against VERSION_2.
     */
    public static final String VERSION_1 = "1.0";
    public static final String VERSION_2 = "2.0";

    /**
     * 安全控件主实现
     */
    private SafetyGuardViewProxy mViewProxy;

    private ISceneParameters mParametersCallback;
    private String mVersion = "";

    private SceneEventListener mEventListener;

    private SafetyEventListener mSafetyEventListener;
    /**
     * Starts at 1, the type getJsonType returns for empty or unreadable JSON, so a first update of
     * type 1 does not flag a transform.
     */
    private int mCurrentViewType = 1;
    private int mCurrentLevel;

    private boolean mIsDragging;
    /**
     * Set by update, then read and cleared by the next onSizeChanged.
     */
    private boolean mIsTransform;
    /**
     * Last visibility passed to onVisibilityChanged. update forwards ViewModel data only while
     * this is VISIBLE.
     */
    private int mVisible = VISIBLE;
    /**
     * 接口view绘制前update数据，设置这个数值，等到整个view绘制完成后才真正显示模块
     */
    private SafetyGuardViewInterface.ViewModel mModelData;

    public SafetyGuardView(Context context) {
        super(context);
        initView();
    }

    public SafetyGuardView(Context context, String version) {
        super(context);
        initView(version);
    }

    public SafetyGuardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SafetyGuardView(Context context, AttributeSet attrs, String version) {
        super(context, attrs);
        initView(version);
    }

    public SafetyGuardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SafetyGuardView(Context context, AttributeSet attrs, int defStyle, String version) {
        super(context, attrs, defStyle);
        initView(version);
    }

    /**
     * Takes no version, so SgUtil.isVersion2 decides, as in the other constructors without one.
     */
    public SafetyGuardView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    /**
     * Client type 0 picks NzPsgSafetyGuardView only for exactly "2.0", and PsgSafetyGuardView for
     * any other string, null included. Type 1 picks DrvSafetyGuardView and leaves mVersion empty.
     * Any other type throws, so construction fails.
     */
    private void initView(String version) {
        if (SafetyGuardCore.getInstance().getClientType() == 0) {
            if (VERSION_2.equals(version)) {
                mViewProxy = new NzPsgSafetyGuardView(this);
                mVersion = VERSION_2;
            } else {
                mViewProxy = new PsgSafetyGuardView(this);
                mVersion = VERSION_1;
            }
        } else if (SafetyGuardCore.getInstance().getClientType() == 1) {
            mViewProxy = new DrvSafetyGuardView(this);
        } else {
            throw new IllegalStateException("Role is wrong!");
        }
    }

    /**
     * Makes the same choice as initView(String), with SgUtil.isVersion2 deciding between the two
     * type-0 widgets.
     */
    private void initView() {
        if (SafetyGuardCore.getInstance().getClientType() == 0) {
            if (SgUtil.isVersion2()) {
                mViewProxy = new NzPsgSafetyGuardView(this);
                mVersion = VERSION_2;
            } else {
                mViewProxy = new PsgSafetyGuardView(this);
                mVersion = VERSION_1;
            }
        } else if (SafetyGuardCore.getInstance().getClientType() == 1) {
            mViewProxy = new DrvSafetyGuardView(this);
        } else {
            throw new IllegalStateException("Role is wrong!");
        }
    }

    @Override public void onClick(View v) {
        // A click opens the dashboard with the same arguments as openDashBoard.
        mViewProxy.openDashboard(0, 0);
    }

    public void openDashBoard() {
        mViewProxy.openDashboard(0, 0);
    }

    // 点击出现的dashboard引导启动引导气泡
    public void openDashBoardByGuard() {
        mViewProxy.openDashboard(1, 0);
    }

    // 点击出现的dashboard引导取消引导气泡
    public void openDashBoardByContent() {
        mViewProxy.openDashboard(2, 0);
    }

    /**
     * FloatDragLayout uses this view's width to limit how far right the widget can be dragged.
     */
    public View getShield() { return this.mViewProxy.getShieldView(); }

    @Override
    public ViewGroup getRootView() {
        return this.mViewProxy.getRootView();
    }

    public String getViewVersion() { return mVersion; }

    @Override
    public void update(SafetyGuardViewInterface.BaseViewModel modelData) {
        // ViewModel data is forwarded only while the view is visible. Otherwise the latest model
        // replaces any held one and is replayed later.
        if (modelData instanceof SafetyGuardViewInterface.ViewModel) {
            SafetyGuardViewInterface.ViewModel oldData = (SafetyGuardViewInterface.ViewModel) modelData;
            if (mVisible == VISIBLE) {
                mViewProxy.update(oldData);
                // A transform is flagged only when the type crosses the boundary of 5, as in 1 to
                // 5 or 5 to 3, and not for 5 to 5 or 1 to 3.
                if ((getJsonType(oldData.json) == 5 && mCurrentViewType != 5)
                        || (getJsonType(oldData.json) != 5 && mCurrentViewType == 5)) {
                    mIsTransform = true;
                }
                mCurrentViewType = getJsonType(oldData.json);
                mCurrentLevel = oldData.level;
                // Clearing the held model stops onVisibilityChanged from replaying data older than
                // this update.
                mModelData = null;
            } else {
                mModelData = oldData;
            }
        } else if (modelData instanceof SafetyGuardViewInterface.NzViewModel) {
            // NzViewModel data is forwarded whatever the visibility. Any update with uiType 5
            // flags a transform, even if the previous type was already 5. Other model types are
            // ignored.
            SafetyGuardViewInterface.NzViewModel newData = (SafetyGuardViewInterface.NzViewModel) modelData;
            mCurrentViewType = newData.infoBean.uiType;
            mViewProxy.update(newData);
            if (newData.infoBean.uiType == 5) {
                mIsTransform = true;
            }
            mCurrentLevel = newData.infoBean.level;
        }
    }

    /**
     * Returns the integer "type" field, for example 5 for {"type":5}. Null, empty or malformed
     * JSON, or a missing or non-integer field, all give 1, and parse errors are logged.
     */
    private int getJsonType(String json) {
        if (TextUtils.isEmpty(json))
            return 1;

        int type = 1;
        try {
            JSONObject obj = new JSONObject(json);
            type = obj.getInt("type");
        } catch (Exception e) {
            SgLog.e("SafetyGuardView", "getJsonType, analyseJson error:" + e);
        }

        return type;
    }

    @Override
    public ISceneParameters getParametersCallback() {
        return this.mParametersCallback;
    }

    public void setParametersCallback(ISceneParameters parametersCallback) {
        // A null callback is ignored, which leaves any earlier callback in place.
        if (parametersCallback == null) {
            return;
        } else {
            this.mParametersCallback = parametersCallback;
            if (! TextUtils.isEmpty(parametersCallback.getOrderId())) {
                parametersCallback.getOrderStatus();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewProxy.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public SceneEventListener getSceneEventListener() {
        return mEventListener;
    }

    public void setSceneEventListener(SceneEventListener listener) {
        this.mEventListener = listener;
    }

    @Override
    public SafetyEventListener getSafetyEventListener() {
        // Falls back to the listener registered on SafetyGuardCore when none is set on this view.
        return this.mSafetyEventListener == null ? SafetyGuardCore.getInstance().getEventListener() : mSafetyEventListener;
    }

    public void setSafetyEventListener(SafetyEventListener listener) {
        this.mSafetyEventListener = listener;
    }
    @Override
    public void expandText(boolean visible) {
        mViewProxy.expandTitle(visible);
    }

    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    public void dismissWindow() {
        mViewProxy.closeDashboard();
    }

    /**
     * changedView can be this view or an ancestor, so mVisible follows whichever visibility
     * changed last.
     */
    @Override protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mVisible = visibility;
        // The proxy is assigned only after the super constructor returns, so it can be null for
        // any call that arrives earlier.
        if (null != mViewProxy) {
            mViewProxy.setVisibility(visibility);
        }
        // Replays the model that update held while the view was hidden; update clears it once
        // forwarded.
        if (visibility == VISIBLE && mModelData != null) {
            update(mModelData);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The proxy sees the new size before the transform event is reported.
        mViewProxy.sizeChanged(w, h, oldw, oldh);
        // Fires once per flagged transform, reporting 1 for type 5 and 0 otherwise, together with
        // the level and the new size. The event is only reported when mEventListener is a
        // SceneRichEventListener.
        if (mIsTransform) {
            if (mEventListener instanceof SceneRichEventListener) {
                if (mCurrentViewType == 5 || mCurrentViewType == 5) {
                    ((SceneRichEventListener)mEventListener).onViewTransform(1, mCurrentLevel, w, h);
                }else {
                    ((SceneRichEventListener)mEventListener).onViewTransform(0, mCurrentLevel, w, h);
                }
            }

            mIsTransform = false;
        }
    }

    // 安全控件吸边相关
    public boolean isExpand() {
        return mViewProxy.isTitleExpand();
    }

    public void changeTitleDirection(int direction) {
        mViewProxy.changeTitleDirection(direction);
    }

    public int getStickyBorderSide() {
        return mViewProxy.getStickyBorderSide();
    }

    public void refresh() {
        // If the core is not initialised, debug builds throw and other builds return without
        // refreshing.
        if (!SafetyGuardCore.getInstance().isInit()) {
            if (EnvApi.isDebug()) {
                throw new IllegalStateException("SafetyGuardManage is not init!");
            }
            return;
        }
        mViewProxy.refresh();
    }

    /**
     * 外部使用时调用
     * @param statusCode 状态码 {@link SafetyGuardViewStatus}
     */
    public void refreshWithLocalStatus(@SafetyGuardViewStatus.RecordStatus int statusCode) {
        // Runs the same init check as refresh before passing the status code on.
        if (!SafetyGuardCore.getInstance().isInit()) {
            if (EnvApi.isDebug()) {
                throw new IllegalStateException("SafetyGuardManage is not init!");
            }
            return;
        }

        this.mViewProxy.refreshWithLocalStatus(statusCode);
    }

    public void orderStatusChanged() {
        mViewProxy.orderStatusChanged();
    }

    /**
     * Handles the local "action.REFRESH_MAIN_VIEW" broadcast. Client type 0 calls refresh.
     * Otherwise the status comes from a SceneRichEventListener, and with any other listener the
     * broadcast is ignored.
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (SafetyGuardCore.getInstance().getClientType() == 0) {
                refresh();
            } else if (null != mEventListener && mEventListener instanceof SceneRichEventListener) {
                refreshWithLocalStatus(((SceneRichEventListener)mEventListener).onGetRecordStatus());
            }
        }
    };

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered on every attach and unregistered on every detach, so it is
        // active only while the view is in a window.
        CommonUtil.registerLocalReceiver(getContext(), mRefreshReceiver, "action.REFRESH_MAIN_VIEW");
        mViewProxy.onAttachedToWindow();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRefreshReceiver);
        mViewProxy.onDetachedFromWindow();
    }

    public boolean canDrag() {
        return mViewProxy.canDrag();
    }

    protected void setDraggingStatus(boolean isDragging) {
        // The title text collapses during a drag and expands when the drag ends.
        expandText(!isDragging);
        // dragEnd runs only on a change from true to false, and before the flag is cleared, so
        // isDragging still returns true inside it. dragStart runs after the flag is set, on every
        // call with true.
        if (mIsDragging && !isDragging) {
            mViewProxy.dragEnd();
        }
        mIsDragging = isDragging;
        if (isDragging) {
            mViewProxy.dragStart();
        }
    }
}
