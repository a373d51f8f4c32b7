/*
 * Keeps the time row in step with the shared auto-share setting held by AutoShareManager. While a
 * view is attached, the presenter is registered as both change and refresh listener, so external
 * changes redraw the range and refresh events re-evaluate the enabled state. detachView removes
 * both registrations again. refresh() pushes the stored times through updateTimeRange and then
 * runs onRefresh.
 */
package com.didi.es.biz.tripshare.timecomp.a;

import android.content.Context;
import android.os.Bundle;

import com.didi.es.biz.tripshare.AutoShareRegistry;
import com.didi.es.biz.tripshare.model.AutoShareChangeListener;
import com.didi.es.biz.tripshare.model.AutoShareManager;
import com.didi.es.biz.tripshare.model.AutoShareRefreshListener;
import com.didi.es.biz.tripshare.timecomp.view.ShareTimeView;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class ShareTimePresenterImpl extends ShareTimePresenter implements AutoShareChangeListener, AutoShareRefreshListener {

    public ShareTimePresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        updateTimeRange(AutoShareManager.getSetting().getStartTime(), AutoShareManager.getSetting().getEndTime());
        onRefresh();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onShareClicked() {
        AutoShareRegistry.notifyListeners();
    }

    @Override
    public void updateTimeRange(String start, String end) {

        // Fall back to default times when none are given
        if (StringUtils2.isEmpty(start)) {
            AutoShareManager.getSetting().setStartTime("22:00");
        }

        if (StringUtils2.isEmpty(end)) {
            AutoShareManager.getSetting().setEndTime("05:00");
        }

        // Shows the stored times, not the arguments, so a non-empty start passed here is never
        // written to the setting. With an empty setting, refresh() leads to both defaults being
        // stored and the row reading "22:00-05:00".
        view.showTimeRange(AutoShareManager.getSetting().getStartTime(),
                AutoShareManager.getSetting().getEndTime());
    }

    @Override
    public void onRefresh() {

        // The enabled state follows the setting's open flag, so a closed setting greys out the row
        // and blocks taps on the range.
        if (AutoShareManager.getSetting().isOpen()) {
            view.enable();
        } else {
            view.disable();
        }
    }

    @Override
    public void attachView(ShareTimeView iShareTimeDisplay) {
        super.attachView(iShareTimeDisplay);
        // Both registrations are undone in detachView, so attach and detach must come in pairs or
        // this presenter stays registered with the manager.
        AutoShareManager.addRefreshListener(this);
        AutoShareManager.addListener(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        AutoShareManager.removeRefreshListener(this);
        AutoShareManager.removeListener(this);

    }

    @Override
    public void onAutoShareChanged() {
        // Redraws only the range; the enabled state is left to onRefresh.
        view.showTimeRange(AutoShareManager.getSetting().getStartTime(),
                AutoShareManager.getSetting().getEndTime());
    }
}
