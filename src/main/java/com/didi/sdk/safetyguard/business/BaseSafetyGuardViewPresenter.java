/*
 * Holds the state shared by safety guard view presenters: the attached view, its context, the
 * current safety level and scene id, and a typed server API taken from the SafetyGuardCore
 * singleton. Subclasses open picker dialogs through showPickerDialog, which copies the view's
 * listeners into a parameters object for the dialog, and dismissWindow closes the dialog and
 * forgets it. attached and detached bind and release the view and context, so between detached and
 * the next attached no picker can be opened. Most Presenter callbacks are left empty here for
 * subclasses to override.
 */
package com.didi.sdk.safetyguard.business;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.api.SceneEventListener;
import com.didi.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * 安全组件presenter基类.
 */
public abstract class BaseSafetyGuardViewPresenter<S extends RpcService> implements SafetyGuardViewInterface.Presenter {

    /**
     * The picker handed out by showPickerDialog; dismissWindow clears it so a new picker can be
     * shown.
     */
    protected BaseDialogFragment mDialog;
    protected int mSafetyLevel = 0;
    protected int mSceneId = 0;
    protected boolean mDetached;
    protected SafetyGuardViewInterface.View mView;
    protected Context mContext;
    protected S mServerApi;

    protected static final String DEFAULT_JSON = "{type:1}";

    public BaseSafetyGuardViewPresenter(SafetyGuardViewInterface.View view, Context cx) {
        mView = view;
        mContext = cx;
        // Unchecked cast: S has to match the interface SafetyGuardCore built for its client type,
        // and the core must be initialised before this constructor runs or the field is null.
        mServerApi = (S) SafetyGuardCore.getInstance().getServerApi();
    }

    protected boolean isPickerShowing() {
        return mDialog != null && mDialog.getShowsDialog();
    }

    protected boolean showPickerDialog(BaseDialogFragment base) {
        // The dialog is shown through the support fragment manager, so only a FragmentActivity
        // context works.
        if (mView == null || mContext == null || !(mContext instanceof FragmentActivity)) {
            return false;
        }
        // Listeners are copied into finals now, so the dialog keeps them even after detached sets
        // mView to null.
        final ISceneParameters sceneParameters = mView.getParametersCallback();
        final SceneEventListener sceneEventListener = mView.getSceneEventListener();
        final SafetyEventListener safetyEventListener = mView.getSafetyEventListener();
        FragmentActivity fa = (FragmentActivity) mContext;
        // Only one picker at a time: while one is showing, base is not shown and the call returns
        // false.
        if (isPickerShowing()) {
            return false;
        }
        mDialog = base;
        mDialog.setSafetyGuardViewParameters(new SafetyGuardViewParameters() {
            @Override
            public ISceneParameters getParametersCallback() {
                return sceneParameters;
            }

            @Override
            public SceneEventListener getSceneEventListener() {
                return sceneEventListener;
            }

            @Override
            public SafetyEventListener getSafetyEventListener() {
                return safetyEventListener;
            }

            @Override
            public int getSafetyLevel() {
                // Level and scene id are read from the fields each time the dialog asks, so later
                // changes made by a subclass are seen, unlike the listeners copied above.
                return mSafetyLevel;
            }

            @Override
            public int getSceneId() {
                return mSceneId;
            }

            @Override
            public SafetyGuardViewParameters.OnDismissListener getOnDismissListener() {
                return getDismissListener();
            }
        });
        mDialog.show(fa.getSupportFragmentManager(), "SafetyGuardPicker");
        return true;
    }


    @Override
    public void handlePsgReport(int id, View v, int eventId, String json) {
    }

    protected abstract SafetyGuardViewParameters.OnDismissListener getDismissListener();

    @Override
    public void dismissWindow() {
        // mDialog is reset even when the picker was not showing, so the next showPickerDialog call
        // is not blocked.
        if (isPickerShowing()) {
            mDialog.closeDashboard();
        }
        mDialog = null;
    }

    @Override
    public void attached(SafetyGuardView view) {
        this.mDetached = false;
        this.mView = view;
        this.mContext = view.getContext();
    }

    @Override
    public void detached() {
        // With mView and mContext nulled, showPickerDialog returns false until attached runs
        // again.
        mDetached = true;
        mView = null;
        mContext = null;
    }

    @Override
    public void orderStatusChanged() {
    }

    @Override
    public void onViewSizeChanged(View v, int state) {
    }

    @Override
    public void popHalfDashboard(int className) {
    }

    @Override
    public void dragStart() {

    }

    @Override
    public void dragEnd() {

    }
}
