// Stand-in for com.didi.sdk.safetyguard.ui.base.BaseDialogFragment, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.safetyguard.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SceneEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.didi.sdk.safetyguard.net.BaseResponse;
import com.didi.sdk.safetyguard.ui.view.AbstractDialogFragment;

/**
 * A safety dashboard that loads its data through its presenter: once it starts (unless the
 * opener loaded it already), and again when it comes back after a click that may have changed
 * it. A successful reply goes to onSuccess, else onFailure.
 */
public abstract class BaseDialogFragment<T extends BaseResponse> extends AbstractDialogFragment implements BaseDialogInterface.View {

    public BaseDialogInterface.Presenter mPresenter;

    public SafetyGuardViewParameters mSafetyGuardViewParameters;

    public ISceneParameters mSceneParametersCallback;

    public SceneEventListener mSceneEventListener;

    public SafetyEventListener mSafetyEventListener;

    protected int mSafetyLevel;

    protected int mSceneId;

    /**
     * Whether the dashboard loads its data when it starts; off when the opener loaded it.
     */
    protected boolean mAutoRefreshData = true;

    /**
     * Set when a click took the user away; the data is loaded again on return.
     */
    public boolean mNeedRefreshData;

    /**
     * Whether the reply being drawn comes from the cache.
     */
    protected boolean mIsCache;

    private int mSource;
    private boolean mLoaded;

    protected abstract BaseDialogInterface.Presenter createPresenter();

    protected abstract void onSuccess(T response);

    protected void onFailure() {
    }

    public void setSafetyGuardViewParameters(SafetyGuardViewParameters parameters) {
        mSafetyGuardViewParameters = parameters;
        if (parameters != null) {
            mSceneParametersCallback = parameters.getParametersCallback();
            mSceneEventListener = parameters.getSceneEventListener();
            mSafetyEventListener = parameters.getSafetyEventListener();
            mSafetyLevel = parameters.getSafetyLevel();
            mSceneId = parameters.getSceneId();
        }
    }

    @Override
    public SafetyGuardViewParameters getSafetyGuardViewParameters() {
        return mSafetyGuardViewParameters;
    }

    /**
     * What the dashboard is opened for; sent with each load.
     */
    public void setSource(int source) {
        mSource = source;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAutoRefreshData && !mLoaded) {
            mLoaded = true;
            refreshDashboardData(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefreshData) {
            mNeedRefreshData = false;
            refreshDashboardData(null);
        }
    }

    public void refreshDashboardData(BaseDialogInterface.OnResultCallback callback) {
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        if (mPresenter != null) {
            mPresenter.getDashboardConfig(mSource, callback);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void updateView(BaseResponse response, boolean isCache) {
        mIsCache = isCache;
        // A reply handed in before the dialog is first shown is kept for its views (the report
        // dialog gets its questions so); one arriving after a shown dialog went away is dropped.
        if (getContext() == null && !(response != null && response.errno == 0
                && getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
            return;
        }
        if (response != null && response.errno == 0) {
            onSuccess((T) response);
        } else {
            onFailure();
        }
    }

    public void closeDashboard() {
        if (getShowsDialog()) {
            dismissWithAnimation();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mSafetyGuardViewParameters != null && mSafetyGuardViewParameters.getOnDismissListener() != null) {
            mSafetyGuardViewParameters.getOnDismissListener().onDismiss(mNeedRefreshData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
