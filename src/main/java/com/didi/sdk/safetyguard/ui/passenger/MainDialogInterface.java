/*
 * Divides the passenger dashboard into a view that renders DashboardResponse data and a presenter
 * that fetches dashboard configuration.
 */
package com.didi.sdk.safetyguard.ui.passenger;

import com.didi.sdk.safetyguard.net.respone.DashboardResponse;

/**
 * Interface in MVP Model.
 *
 */
public interface MainDialogInterface {
    interface View {
        void updateView(DashboardResponse response, boolean isCache);
    }

    interface Presenter {
        void getDashboardConfig();
    }

}
