/*
 * Listens for tab clicks and turns each into a visibility set for the form's four sections,
 * records the main or sub tab in DnlFormStore, then recomputes the realtime flag. The flag comes
 * from the stored main tab, the selected time and the airport pickup input in FormStore; it is
 * written back to FormStore and published so other components can follow it. The listener is
 * subscribed while the presenter is added and unsubscribed in onRemove, and currentTab carries the
 * last sub tab across events.
 */
package com.didi.es.comp.compForm.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compForm.FormContract;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.data.FormStore;
import com.didi.es.data.DnlFormStore;
import com.didi.es.psngr.esbase.log.DebugLogger;

/**
 * Switches the form's child sections by tab and keeps the realtime flag in FormStore in step.
 */
public class FormPresenterImpl extends FormContract.FormPresenter {

    /**
     * Each event goes through two passes: the first switch handles main tabs only, so a sub tab
     * event skips it, and the second records the tab. A null tabEvent throws NullPointerException
     * at the switch.
     */
    private final BaseEventPublisher.OnEventListener<DNL_TabItem> tabClickListener = new BaseEventPublisher.OnEventListener<DNL_TabItem>() {
        @Override
        public void onEvent(String eventCode, DNL_TabItem tabEvent) {

            switch (tabEvent) {

                case TAB_MAIN_AIRPORT_PICKUP:  //机场接
                    mView.setTabSecondVisible(false);
                    mView.setPickUpAirportVisible(true);
                    mView.setPickupMethodVisible(true);
                    mView.setNormalVisible(false);
                    break;

                case TAB_MAIN_AIRPORT_TRANSFER:  //机场接送机
                    // The transfer tab depends on the last sub tab: after a send-to sub tab the
                    // normal form shows, otherwise (also before any sub tab, while currentTab is
                    // null) the airport pickup section and pickup method show.
                    if (currentTab == DNL_TabItem.TAB_SUB_AIRPORT_SENDTO) {
                        mView.setTabSecondVisible(true);
                        mView.setPickUpAirportVisible(false);
                        mView.setPickupMethodVisible(false);
                        mView.setNormalVisible(true);
                    } else {
                        mView.setTabSecondVisible(true);
                        mView.setPickUpAirportVisible(true);
                        mView.setPickupMethodVisible(true);
                        mView.setNormalVisible(false);
                    }
                    break;

                case TAB_MAIN_TRAIN_STATION_PICKUP: //火车站接机
                case TAB_MAIN_TRAIN_STATION_SENDTO: //火车站送机
                case TAB_MAIN_FERRY: //渡口
                    mView.setTabSecondVisible(false);
                    mView.setPickUpAirportVisible(false);
                    mView.setPickupMethodVisible(false);
                    mView.setNormalVisible(true);
                    break;

                case TAB_MAIN_TRAIN_STATION_TRANSFER: //火车站接送机
                    mView.setTabSecondVisible(true);
                    mView.setPickUpAirportVisible(false);
                    mView.setPickupMethodVisible(false);
                    mView.setNormalVisible(true);
                    break;

                case TAB_MAIN_AIRPORT_SENDTO: //机场送
                case TAB_MAIN_BUS_STATION: //客运站
                case TAB_MAIN_BOOKING: //预约
                case TAB_MAIN_REALTIME: //实时
                    mView.setTabSecondVisible(false);
                    mView.setPickUpAirportVisible(false);
                    mView.setPickupMethodVisible(false);
                    mView.setNormalVisible(true);
                    break;

            }

            // Sub tabs leave the stored main tab alone and change only the sub tab, form mode and
            // pickup-method row; for example TAB_SUB_AIRPORT_SENDTO stores itself, sets the form
            // mode from its tabIndex and hides the pickup method.
            switch (tabEvent) {

                case TAB_SUB_AIRPORT_PICKUP:  //机场-接机
                case TAB_SUB_AIRPORT_SENDTO:   //机场-送机
                case TAB_SUB_TRAIN_STATION_PICKUP: //火车站-接机
                case TAB_SUB_TRAIN_STATION_SENDTO: //火车站-送机
                    currentTab = tabEvent;
                    DnlFormStore.getInstance().setSubTab(tabEvent);
                    DnlFormStore.getInstance().setFormMode(tabEvent.tabIndex);
                    mView.setPickupMethodVisible(currentTab == DNL_TabItem.TAB_SUB_AIRPORT_PICKUP);

                    break;
                default:   //一级页面
                    DnlFormStore.getInstance().setMainTab(tabEvent);
                    break;
            }

            DebugLogger.d("tabEvent", "       now tab Event  =" + tabEvent);
            DebugLogger.d("tabEvent", "last first tab Event  =" + DnlFormStore.getInstance().getMainTab());
            DebugLogger.d("tabEvent", "last second tab Event =" + DnlFormStore.getInstance().getSubTab());

            // This must follow the DnlFormStore updates above, because it reads the main tab just
            // stored.
            updateRealtimeState();
        }
    };
    /**
     * Cached FormStore singleton holding the time, airport input and realtime flag that
     * updateRealtimeState reads and writes.
     */
    private final FormStore orderStore;
    /**
     * Last sub tab clicked; null until one arrives, and main tab events never change it.
     */
    private DNL_TabItem currentTab;

    public FormPresenterImpl(ComponentContext componentContext) {
        super(componentContext);
        this.orderStore = FormStore.getInstance();
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        BaseEventPublisher.getPublisher().subscribe("event_form_tab_clicked", tabClickListener);
    }

    /** The top tabs reported their first tab before this form was added: its sections follow it once shown. */
    @Override
    protected void onShow() {
        BaseEventPublisher.getPublisher().subscribeSticky("event_form_tab_clicked", tabClickListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Unsubscribing here stops tab events from reaching a removed view.
        BaseEventPublisher.getPublisher().unsubscribe("event_form_tab_clicked", tabClickListener);
    }

    /**
     * Derives realtime in two steps. First the main tab decides: the realtime tab gives true, the
     * booking tab gives false, and any other tab uses whether a time was selected. Then airport
     * pickup overrides that by input type. Example: no time selected gives false, but if FormStore
     * reports airport pickup with an airport input, the result becomes true.
     */
    private void updateRealtimeState() {
        boolean realtime;
        if (DnlFormStore.getInstance().getMainTab() == DNL_TabItem.TAB_MAIN_REALTIME) {
            realtime = true;
        } else if (DnlFormStore.getInstance().getMainTab() == DNL_TabItem.TAB_MAIN_BOOKING) {
            realtime = false;
        } else {
            realtime = orderStore.isTimeSelected();
        }
        // airport pickup: a flight number forces a booking, an airport input forces realtime
        if (orderStore.isAirportPickup()) {
            if (orderStore.getInputModel() == InputModel.InputFlight) {
                realtime = false;
            } else if (orderStore.getInputModel() == InputModel.InputAirport) {
                realtime = true;
            }
        }
        // Stored as useCurrentLocation, which OrderTimeUtils reads to choose the realtime flag and
        // the order time.
        orderStore.setUseCurrentLocation(realtime);
        notifyRealtimeProperty();
    }

    private void notifyRealtimeProperty() {
        // Publishes the value just stored, so listeners see the same flag that FormStore holds.
        publish("event_form_realtime_property_updated", orderStore.isUseCurrentLocation());
    }

}
