/*
 * Rebuilds the secondary tab pair when a transfer top tab arrives through tabListener, which is
 * passed to the publisher's b in a(Bundle) and to its c in e() under the key
 * event_form_tab_clicked. Each switch builds a two-item list, picks the item whose tabIndex equals
 * the form mode from DnlFormStore, and hands both to the view's bindTabs.
 */
package com.didi.es.comp.compFormTabSecond.presenter;

import android.os.Bundle;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.f;
import com.didi.es.comp.compFormTabSecond.SecondTabContract;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.data.DnlFormStore;

import java.util.ArrayList;

public class AirportTrainTabPresenter extends SecondTabContract.SecondTabBasePresenter {

    public AirportTrainTabPresenter(f context) {
        super(context);
    }

    @Override
    protected void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        BaseEventPublisher.a().b("event_form_tab_clicked", tabListener);
    }

    @Override
    protected void e() {
        super.e();
        BaseEventPublisher.a().c("event_form_tab_clicked", tabListener);
    }

    @Override
    public void onTabSelected(final DNL_TabItem tab) {
        // Passes the view's chosen tab to the inherited a method, under the same key tabListener
        // is keyed by.
        a("event_form_tab_clicked", tab);
    }

    private final BaseEventPublisher.b_2<DNL_TabItem> tabListener = new BaseEventPublisher.b_2<DNL_TabItem>() {
        @Override
        public void onEvent(String key, DNL_TabItem topTab) {
            // Only the two transfer tabs rebuild the pair; any other tab, such as realtime or
            // booking, leaves the current sub tabs as they are.
            switch (topTab) {
                case TAB_MAIN_AIRPORT_TRANSFER://接送机
                    switchToAirport();
                    break;
                case TAB_MAIN_TRAIN_STATION_TRANSFER://接送火车站
                    switchToTrainStation();
                    break;
            }
        }
    };

    private void switchToTrainStation() {
        ArrayList<DNL_TabItem> tabs = new ArrayList<>(2);
        tabs.add(DNL_TabItem.TAB_SUB_TRAIN_STATION_PICKUP);//接火车站
        tabs.add(DNL_TabItem.TAB_SUB_TRAIN_STATION_SENDTO);//送火车站
        int selectTabIndex = findSelectedTabIndex(tabs);
        e_3.bindTabs(tabs, selectTabIndex);
    }

    int currentTabIndex;

    private void switchToAirport() {
        ArrayList<DNL_TabItem> tabs = new ArrayList<>(2);
        tabs.add(DNL_TabItem.TAB_SUB_AIRPORT_PICKUP);//接机
        tabs.add(DNL_TabItem.TAB_SUB_AIRPORT_SENDTO);//送机
        int selectTabIndex = findSelectedTabIndex(tabs);
        e_3.bindTabs(tabs, selectTabIndex);
    }

    /**
     * Returns the position of the item whose tabIndex equals the form mode, or 0 when none match.
     * With [TAB_SUB_AIRPORT_PICKUP(11), TAB_SUB_AIRPORT_SENDTO(12)], mode 12 gives 1, while mode 2
     * gives 0.
     */
    private int findSelectedTabIndex(ArrayList<DNL_TabItem> tabs) {
        int mode = DnlFormStore.getInstance().getFormMode();
        // currentTabIndex keeps the raw form mode, not a list position.
        currentTabIndex = mode;
        int currentIndex = 0;
        for (int i = 0; i < tabs.size(); i++) {
            DNL_TabItem it = tabs.get(i);
            if (it != null && it.tabIndex == mode) {
                currentIndex = i;
                break;
            }
        }
        return currentIndex;
    }
}
