package com.didi.es.comp.mapscene;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.sdk.poibase.model.RpcPoi;

/**
 * The pick-up fence notice: a start inside a fence (a station or airport area) whose notice is on
 * gets the notice once, and the tap that asked for the next step stops there; release forgets it.
 */
public final class FenceCheckHelper {

    private static final String TAG = "FenceCheckHelper";

    private static RpcPoi noticed;
    private static DialogFragment dialog;

    private FenceCheckHelper() {
    }

    /** True when the notice for this start is shown now (the caller stops); owner is the part that asks. */
    public static boolean checkFence(FragmentManager fragmentManager, Object owner, RpcPoi poi, boolean hitFenceNotify) {
        if (fragmentManager == null || poi == null || !hitFenceNotify || poi.geofence == null
                || poi.geofence.length == 0 || poi == noticed || fragmentManager.isStateSaved()) {
            return false;
        }
        noticed = poi;
        dialog = new AlertDialogFragment.Builder(ActivityTracker.getInstance().getApplication())
                .setMessage(ActivityTracker.getInstance().getApplication().getString(R.string.fence_pickup_notice))
                .setPositiveButtonDefault()
                .setPositiveButton(ActivityTracker.getInstance().getApplication().getString(R.string.fence_pickup_notice_ok))
                .setCancelable(true)
                .create();
        dialog.show(fragmentManager, TAG);
        return true;
    }

    public static boolean interceptByFence(FragmentManager fragmentManager, Object owner, RpcPoi poi, boolean hitFenceNotify) {
        return checkFence(fragmentManager, owner, poi, hitFenceNotify);
    }

    public static void release() {
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
        dialog = null;
        noticed = null;
    }
}
