/*
 * Shows the passenger safety dashboard as a dialog fragment, either full screen or half screen.
 * Shown directly, it inflates a loading layout with a spinning icon and waits for the result
 * callbacks onSuccess and onFailure. Through popAfterGetData it fetches the data first, stores it,
 * switches to half-screen mode and only then shows, so initView draws the stored response and
 * later results are ignored. refreshMainView asks getMainView for an nz, V3 or escort MainView,
 * swaps it in as the content and feeds it the data. Close and show events are tracked with
 * getOmegaAttrs, which joins scene parameters with the dashboard level.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.BaseResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzDashboardResponse;
import com.didi.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.ui.passenger.PsgSafeReportDialog;
import com.didi.sdk.safetyguard.ui.v2.psg.NzPsgMainDialogPresenter;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort.EscortPsgMainView;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.nz.NzPsgMainView;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.v3.V3PsgMainView;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.util.ToastUtil;

import java.util.Map;

public class NzPsgMainDialog extends BaseDialogFragment<NzDashboardResponse> implements View.OnClickListener {
    private static final String TAG = "NzPsgMainDialog";

    private static final String ARGUMENTS_MODE = "ARGUMENTS_MODE";
    /**
     * Read from the arguments in onCreateDialog, passed to the bottom view and sent as "mode" on
     * show events.
     */
    private int mMode;

    private TextView mTitle;
    private View mTitleBack;
    private TextView mHeaderTitle;
    private View mLoading;
    private ImageView mNoDataImg;
    /**
     * Set only by popAfterGetData. Once true, onSuccess and onFailure return at once and initView
     * draws mSavedResponseData instead of the loading layout.
     */
    private boolean mIsHalfScreen;
    /**
     * Level of the last drawn response; getOmegaAttrs adds it only when it is above zero.
     */
    private int mDashBoardLevel;
    /**
     * Starts true, so a full-screen dialog shown before any response neither tracks a show event
     * nor closes on an outside touch; getMainView sets it on each draw.
     */
    private boolean mIsV3Mode = true;
    private NzDashboardResponse mSavedResponseData;
    private NzDashBoardBottomView boardBottomView;
    private MainView mainView;
    private ObjectAnimator mRotateAnimation;


    public NzPsgMainDialog() {
        super();

        // Built in the constructor so createPresenter can return it and showReportDialog can cast
        // it to NzPsgMainDialogPresenter.
        mPresenter = new NzPsgMainDialogPresenter(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects arguments to be set, as getInstance does; a missing key gives mode 0.
        mMode = getArguments().getInt(ARGUMENTS_MODE, 0);
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Puts the mode into the arguments bundle so onCreateDialog can read it back when the dialog
     * is created.
     */
    public static NzPsgMainDialog getInstance(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENTS_MODE, mode);
        NzPsgMainDialog pagSgMainDialog = new NzPsgMainDialog();
        pagSgMainDialog.setArguments(bundle);
        return pagSgMainDialog;
    }

    @Override
    protected int getContentRes() {
        return R.layout.v3_pag_sg_panel_loading_dialog;
    }

    @Override
    protected void initView(View v) {
        // In half screen the loading layout is hidden and the stored response is drawn at once, so
        // the loading, title and no-data views are never looked up and stay null.
        if (mIsHalfScreen) {
            v.setVisibility(View.GONE);
            refreshMainView(mSavedResponseData);
            return;
        } else {
            v.setVisibility(View.VISIBLE);
        }
        mTitle = (TextView) v.findViewById(R.id.v3_title_text);
        mTitleBack = v.findViewById(R.id.v3_title_back);
        mHeaderTitle = (TextView) v.findViewById(R.id.title);
        mLoading = v.findViewById(R.id.loading);

        ImageView mLoadingImg = (ImageView) v.findViewById(R.id.car_dialog_loading_img);
        boardBottomView = (NzDashBoardBottomView) v.findViewById(R.id.nz_bottom);
        if (boardBottomView != null) {
            boardBottomView.update(this, mMode, 0);
        }

        // Spins the loading icon from 0 to 360 degrees every 800 ms; a repeat count of -1 repeats
        // without end and the linear interpolator keeps the speed even. It runs until
        // refreshMainView or onDestroyView cancels it.
        mRotateAnimation = ObjectAnimator.ofFloat(mLoadingImg, "rotation", 0, 360);
        mRotateAnimation.setDuration(800);
        mRotateAnimation.setRepeatCount(-1);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.start();
        mNoDataImg = (ImageView) v.findViewById(R.id.no_data);

        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
    }

    @Override
    public void dismiss() {
        // The current main view is dismissed first so it can clean up before the dialog goes away.
        if (mainView != null) mainView.dismiss();
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The spinner repeats forever, so it is cancelled here along with the view.
        if (mRotateAnimation != null) mRotateAnimation.cancel();
        super.onDestroyView();
    }

    @Override
    protected boolean onBackPressed() {
        if (mSceneParametersCallback != null) {
            Map<String, Object> map = OmegaUtil.generalValues(mSceneParametersCallback);
            // A back press is tracked as close way 4; returning true marks the press as handled.
            map.put("way2close", 4);
            OmegaUtil.trackNz("safeguard_db_close_ck", map);
        }

        dismiss();

        return true;
    }

    @Override
    protected void onTouchOutside() {
        // Half screen tracks a half close and dismisses. Full screen tracks and dismisses only in
        // non-V3 mode; a full-screen V3 dashboard ignores outside touches.
        if (mIsHalfScreen) {
            OmegaTrackNz("safeguard_half_close_ck");
        } else {
            if (!mIsV3Mode) {
                OmegaTrackNz("safeguard_all_close_ck");
            }
        }
        if (mIsHalfScreen || !mIsV3Mode) {
            dismiss();
        }
    }

    public void popAfterGetData(final FragmentManager fragmentManager) {
        SgLog.e(TAG, " popAfterGetData.........");

        // Both flags are set before the request, so the result is only stored here and never drawn
        // through onSuccess.
        mIsHalfScreen = true;
        this.mAutoRefreshData = false;
        refreshDashboardData(new BaseDialogInterface.OnResultCallback() {
            @Override
            public void onResult(BaseResponse responseObj) {
                SgLog.e(TAG, " onResult.........baseResponse:" + responseObj);
                // The dialog is shown only for an NzDashboardResponse; any other type, or null,
                // leaves it unshown.
                if (responseObj instanceof NzDashboardResponse) {
                    NzDashboardResponse baseResponse = (NzDashboardResponse) responseObj;
                    saveHalfScreenData(baseResponse);
                    show(fragmentManager, "SafetyGuardPicker");
                }
            }
        });
    }

    /**
     * 开启半屏，用来弹半屏的数据,就不需要再请求了
     */
    private void saveHalfScreenData(NzDashboardResponse response) {

        mSavedResponseData = response;
    }

    //开启全屏弹窗
    @Override
    protected void onSuccess(final NzDashboardResponse response) {
        // In half screen initView has already drawn the stored response, so this result is
        // dropped.
        if (mIsHalfScreen) {
            return;
        }
        refreshMainView(response);
    }

    /**
     * The response must not be null; a response whose data is null is treated as a failure. The
     * order matters: stop the spinner, set the new content view, then init views, set data and
     * call onShow on that same container.
     */
    private void refreshMainView(NzDashboardResponse response) {
        if (response.data != null) {
            mDashBoardLevel = response.data.level;
            // getMainView also stores the view in the mainView field, so this local and the field
            // refer to the same object and dismiss reaches it.
            MainView mainView = getMainView(response.data);
            View container = mainView.mContentView;
            if (mRotateAnimation != null) mRotateAnimation.cancel();
            setNewContentView(container);
            mainView.initViews(container);
            mainView.setNewData(response.data);
            mainView.onShow();
        } else {
            onFailure();
        }
    }

    /**
     * Picks the view by response kind: nz, then V3, otherwise escort. An existing view of the same
     * class is reused; otherwise a new one replaces it. mIsV3Mode, which drives outside-touch
     * dismissal and show tracking, becomes true only for a V3 response.
     */
    private MainView getMainView(final NzDashboardResponse data) {
        mIsV3Mode = false;
        if (data.isNzMode()) {

            if (mainView == null || !(mainView instanceof NzPsgMainView)) {
                /*nz mainView*/
                mainView = new NzPsgMainView(NzPsgMainDialog.this,
                        mContentView,
                        R.layout.nz_psg_sg_panel_dialog, mIsHalfScreen);
            }
        } else if (data.isV3Mode()) {
            if (mainView == null || !(mainView instanceof V3PsgMainView)) {
                /*v3 mainView*/
                mainView = new V3PsgMainView(NzPsgMainDialog.this,
                        mContentView,
                        R.layout.v3_psg_sg_panel_dialog);
            }
            mIsV3Mode = true;
            return mainView;
        } else { //紧急联系人
            if (mainView == null || !(mainView instanceof EscortPsgMainView)) {
                /*escort mainView*/
                mainView = new EscortPsgMainView(NzPsgMainDialog.this,
                        mContentView,
                        R.layout.nz_psg_sg_panel_escort_dialog);
            }
            return mainView;
        }
        return mainView;
    }

    @Override
    protected void onFailure() {
        // Uses views found in initView; half screen never finds them, which is why it returns
        // first.
        if (mIsHalfScreen) {
            return;
        }
        // Hides the loader and shows the error title with the no-data image.
        mLoading.setVisibility(View.GONE);
        mTitle.setText(getResources().getText(R.string.nz_sg_main_title));
        mHeaderTitle.setText(getResources().getText(R.string.nz_sg_panel_main_title_error));
        mNoDataImg.setVisibility(View.VISIBLE);
    }

    @Override
    protected BaseDialogInterface.Presenter createPresenter() {
        return mPresenter;
    }

    @Override
    protected ViewGroup.LayoutParams getContentLayoutParms() {
        ViewGroup.LayoutParams params = super.getContentLayoutParms();
        // Stretches the content to the full parent height, whatever height the base class chose.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return params;
    }

    @Override
    public void closeDashboard() {
        if (mSceneParametersCallback != null) {
            Map<String, Object> map = OmegaUtil.generalValues(mSceneParametersCallback);
            // A dashboard close through this path is tracked as close way 3 before the base class
            // closes it.
            map.put("way2close", 3);
            OmegaUtil.trackNz("safeguard_db_close_ck", map);
        }
        super.closeDashboard();
    }

    //点击事件
    @Override
    public void onClick(View view) {
        // A click dismisses only when both the event listener and the scene callback are set;
        // otherwise it is ignored.
        if (mSafetyEventListener != null && mSceneParametersCallback != null) {
            dismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);

        // Follows the same rules as onTouchOutside: a half show or a non-V3 full show is tracked
        // with the mode. A full show reads mIsV3Mode from the last drawn response, or its initial
        // true.
        if (mIsHalfScreen) {
            OmegaTrackNz("safeguard_half_sw", mMode);
        } else {
            if (!mIsV3Mode) {
                OmegaTrackNz("safeguard_all_sw", mMode);
            }
        }
    }

    /**
     * Starts from the general scene values. For example, level 2 adds "level" as 2, while level 0
     * adds no key.
     */
    public Map<String, Object> getOmegaAttrs() {
        Map<String, Object> map = OmegaUtil.generalValues(mSceneParametersCallback);
        if (mDashBoardLevel > 0) {
            map.put("level", mDashBoardLevel);
        }
        return map;
    }

    public void OmegaTrackNz(String key, int mode) {
        Map<String, Object> map = getOmegaAttrs();
        map.put("mode", mode);
        OmegaUtil.trackNz(key, map);
    }

    public void OmegaTrackNz(String key) {
        OmegaUtil.trackNz(key, getOmegaAttrs());
    }

    /**
     * Shows the loader while report info is fetched. A non-null result opens PsgSafeReportDialog
     * with this dialog's parameters; a null result shows a toast when a context was given. The
     * loader is null-checked because half screen never finds it.
     */
    public void showReportDialog(final Context context) {
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
        ((NzPsgMainDialogPresenter) mPresenter).getReportInfo(new BaseDialogInterface.OnResultCallback() {
            @Override
            public void onResult(BaseResponse responseObj) {
                if (mLoading != null) {
                    mLoading.setVisibility(View.GONE);
                }
                if (responseObj != null) {
                    PsgSafeReportDialog psgSafeReportDialog = new PsgSafeReportDialog();
                    psgSafeReportDialog.setSafetyGuardViewParameters(getSafetyGuardViewParameters());
                    psgSafeReportDialog.updateView(responseObj, false);
                    psgSafeReportDialog.show(getFragmentManager(), "safeReportDialog");
                } else {
                    if (context != null) {
                        ToastUtil.show(context, "网络异常，请重试");
                    }
                }
            }
        });
    }
}
