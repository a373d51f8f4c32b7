/*
 * Base class for the dashboard pages. The constructor inflates the page layout without attaching
 * it, and subclasses bind its views in initViews. setNewData stores a response and refreshes the
 * optional bottom button bar. onShow sends a show event whose name depends on half or full screen.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzDashboardResponse;

public abstract class MainView {

    protected View mContentView;
    protected Context mContext;
    protected NzPsgMainDialog mDialog;
    protected NzDashboardResponse mResponse;
    protected boolean mIsHalfScreen;

    public MainView(NzPsgMainDialog dialog, View parents, int layoutId, boolean isHalfScreen) {
        ViewGroup viewGroup = null;
        if (parents instanceof ViewGroup) {
            viewGroup = (ViewGroup) parents;
        }
        mContext = dialog.getContext();
        mDialog = dialog;
        mIsHalfScreen = isHalfScreen;
        // The parent, when it is a ViewGroup, supplies layout params for the inflated root, and
        // attachToRoot false leaves adding the view to the caller. A parent that is not a
        // ViewGroup becomes null.
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, viewGroup, false);
    }

    public abstract void initViews(View root);

    public void setNewData(NzDashboardResponse response) {
        mResponse = response;
        // The bottom bar is optional; layouts without the nz_bottom id skip the refresh.
        NzDashBoardBottomView bottomView = mContentView.findViewById(R.id.nz_bottom);
        if (bottomView != null) {
            bottomView.update(mDialog, mResponse);
        }
    }

    /**
     * Reads mResponse.mode, so setNewData must have been called with a non-null response first.
     */
    protected void onShow() {
        if(mIsHalfScreen){
            mDialog.OmegaTrackNz("safeguard_half_sw",mResponse.mode);
        }else {
            mDialog.OmegaTrackNz("safeguard_all_sw",mResponse.mode);
        }
    }


    protected void dismiss() {
    }
}
