/*
 * Supplies the hour lists for a start and end picker and moves selections between the wheels and
 * the shared AutoShareManager setting. showPicker loads the wheels. onConfirm fills in default
 * times, preselects the stored hours and then toggles the popup. saveSelection writes the chosen
 * hours back and notifies listeners. The lists are static, so they are built once and shared by
 * every instance.
 */
package com.didi.es.biz.tripshare.timepickcomp.a;

import android.content.Context;

import com.didi.es.biz.tripshare.model.AutoShareManager;
import com.didi.es.biz.tripshare.timepickcomp.view.TimePickerView;
import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class TimePickPresenter extends BasePresenter2<TimePickerView> {

    // Both lists hold the same 24 entries, so an index means the same hour on either wheel.
    private static final List<String> startTimes = new ArrayList<>();
    private static final List<String> endTimes = new ArrayList<>();
    private static final List<String> daoTips = new ArrayList<>();

    static {

        // Whole hours "00:00" .. "23:00" for both wheels
        String placeHolder;
        for (int i = 0; i < 24; i++) {
            placeHolder = "00:00";
            if (i != 0) {
                // Zero-pads single digits: 5 gives "05:00" and 15 gives "15:00".
                placeHolder = i < 10 ? ("0" + i + ":00") : (i + ":00");
            }
            startTimes.add(placeHolder);
        }

        for (int i = 0; i < 24; i++) {
            placeHolder = i == 0 ? "00:00" : i < 10 ? ("0" + i + ":00") : (i + ":00");
            endTimes.add(placeHolder);
        }

        // The label is read from the tracked application while the class loads, so that
        // application must already be available the first time this class is used. The third wheel
        // gets exactly one entry.
        daoTips.add(ActivityTracker.getInstance().getApplication().getString(R.string.auto_share_timepick_dao));
    }

    public TimePickPresenter(Context context) {
        super(context);
    }

    public void showPicker() {
        view.setWheelAdapters(startTimes, endTimes, daoTips);
    }

    public void onConfirm() {
        syncSelection();
        view.showPopup();
    }

    public void syncSelection() {
        if (StringUtils2.isEmpty(AutoShareManager.getSetting().getStartTime())) {
            // Index 23 is "23:00", and index 6 below is "06:00".
            AutoShareManager.getSetting().setStartTime(startTimes.get(23));
        }

        if (StringUtils2.isEmpty(AutoShareManager.getSetting().getEndTime())) {
            AutoShareManager.getSetting().setEndTime(endTimes.get(6));
        }

        // indexOf gives -1 for a stored time that is not on the hour list, such as "22:30", and
        // that -1 is passed to the view unchanged.
        int fromIndex = startTimes.indexOf(AutoShareManager.getSetting().getStartTime());
        int toIndex = endTimes.indexOf(AutoShareManager.getSetting().getEndTime());

        view.setSelectedIndexes(fromIndex, toIndex);
    }

    public void saveSelection(int fromIndex, int toIndex) {

        // Both indices must lie in 0..23; otherwise get throws IndexOutOfBoundsException before
        // anything is saved.
        String from = startTimes.get(fromIndex);
        String to = endTimes.get(toIndex);

        AutoShareManager.getSetting().setStartTime(from);
        AutoShareManager.getSetting().setEndTime(to);

        AutoShareManager.notifyListeners();
    }

    @Override
    public void detachView() {
        // Dismisses and drops the popup before the base detach runs.
        view.destroy();
        super.detachView();
    }
}
