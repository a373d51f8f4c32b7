/*
 * Shows the pick-up area chooser for a station. shouldShowPopup must be called first: it checks
 * the departure address and stores its station, which showPopup and showPopupForTest then use.
 * dismiss closes the one dialog this object holds.
 */
package com.didi.es.biz.popup;

import androidx.fragment.app.FragmentManager;

import com.didi.es.biz.ui.dialog.AirportAndTrainPoiSelectDialog;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.poi.StationInfo;

/**
 * 上车点落在车站、机场等有多个上车区域的地方时，弹出上车区域选择框。
 */
public class PoiSelectPopup {
    private static final String TAG = "PoiSelectPopup";

    private final FragmentManager fragmentManager;
    private StationInfo stationInfo;
    private AirportAndTrainPoiSelectDialog dialog;

    public PoiSelectPopup(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** 车站类型大于 0（1 机场、2 火车站）的点是车站 */
    public boolean isStation(int stationType) {
        return stationType > 0;
    }

    /** 上车点带有站点信息和上车区域时才弹出；记下这个站点，供随后的 showPopup 使用 */
    public boolean shouldShowPopup(DepartureAddress departureAddress) {
        StationInfo info = departureAddress == null ? null : departureAddress.getStationInfo();
        // A null address, a non-station (type 0 or below), or a station with no areas gives false
        // and leaves any earlier station stored.
        if (info == null || info.stationType <= 0 || info.functionAreas == null || info.functionAreas.isEmpty()) {
            return false;
        }
        stationInfo = info;
        return true;
    }

    public void showPopup(boolean isShowWelcome, AirportAndTrainPoiSelectDialog.OnPoiSelectedListener listener) {
        // Showing a dialog after the state is saved would throw IllegalStateException, so the call
        // is dropped in that case.
        if (stationInfo == null || fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        // Closes any dialog still open, so only one chooser is shown at a time.
        dismiss();
        dialog = new AirportAndTrainPoiSelectDialog();
        dialog.bindStation(stationInfo, isShowWelcome);
        dialog.setSelectListener(listener);
        dialog.show(fragmentManager, TAG);
    }

    /** 自动化测试：不弹框，直接确认默认的上车区域 */
    public void showPopupForTest(boolean isShowWelcome, AirportAndTrainPoiSelectDialog.OnPoiSelectedListener listener) {
        if (stationInfo == null) {
            return;
        }
        AirportAndTrainPoiSelectDialog selection = new AirportAndTrainPoiSelectDialog();
        selection.bindStation(stationInfo, isShowWelcome);
        selection.setSelectListener(listener);
        // The default index is both reported and used to pick the area; functionAreas is non-empty
        // because shouldShowPopup stored this station only after checking it.
        listener.onPoiConfirmed(selection.getSelectedIndex(), stationInfo.functionAreas.get(selection.getSelectedIndex()));
    }

    public void dismiss() {
        if (dialog != null && dialog.isAdded()) {
            // Allows state loss, so dismissing also works after the state is saved.
            dialog.dismissAllowingStateLoss();
        }
        dialog = null;
    }
}
