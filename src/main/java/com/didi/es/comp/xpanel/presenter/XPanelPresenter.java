/*
 * Drives the map panel view from published events and handles the view's request for location.
 * When added, it gives the view a location-request listener and subscribes to panel-top,
 * reset-visibility and tab-click events. Removal undoes all three subscriptions and cancels any
 * location poll. Panel-top changes pass only while the presenter is both resumed and attached,
 * which two flags set by the lifecycle hooks track. A location request asks for permission. Once
 * every location permission is granted, it polls on a timer until a last location exists, then
 * publishes the location-restore event on the main thread.
 */
package com.didi.es.comp.xpanel.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.comp.xpanel.view.XPanelView;
import com.didi.es.data.DnlFormStore;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.fw.permission.LocationPermission;
import com.didi.es.fw.permission.Permission;
import com.didi.es.fw.permission.PermissionCallback;
import com.didi.es.fw.permission.PermissionChecker2;
import com.didi.es.fw.permission.PermissionHelper;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ThreadUtil2;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class XPanelPresenter extends IPresenter<XPanelView> {

    /**
     * Starts true, so panel-top events pass before the first onResume; onPause clears it and
     * onResume sets it again.
     */
    private boolean active = true;

    /**
     * Starts false, so panel-top events are dropped until onAttach runs.
     */
    private boolean attached = false;

    /**
     * Timer of the latest location poll, cancelled on a new request or on removal.
     */
    private Timer locationTimer;

    /**
     * Called by the view to request location. Nothing happens without a host or its activity,
     * because both the pre-request step and the permission request need that activity.
     */
    private final XPanelView.LocationRequestListener permissionCallback = new XPanelView.LocationRequestListener() {
        @Override
        public void onRequestLocation() {
            if (getHost() == null) {
                return;
            }
            if (getHost().getActivity() == null) {
                return;
            }
            // The pre-request step runs only when location permission is missing, and the request
            // itself is made in both cases.
            boolean mHasLocationPermissionAtStart = PermissionHelper.INSTANCE.hasPermissions(LocationPermission.PERMISSIONS);
            if (!mHasLocationPermissionAtStart) {
                PermissionChecker2.INSTANCE.beforeRequest(getHost().getActivity(), Permission.LOCATION);
            }
            PermissionHelper.INSTANCE.requestPermissions(getHost().getActivity(), LocationPermission.PERMISSIONS, new PermissionCallback() {
                @Override
                public void onResult(HashMap<String, Boolean> permissions, boolean isAllLocationAllow) {
                    // Unless every location permission is allowed, nothing happens: no poll starts
                    // and no event is published.
                    if (isAllLocationAllow) {
                        // poll until a location is available, then notify on the main thread
                        if (locationTimer != null) {
                            locationTimer.cancel();
                        }
                        // The runnable below cancels this local timer and not the field, so a poll
                        // that a newer request has replaced can still stop itself.
                        final Timer timer = new Timer();
                        locationTimer = timer;
                        // Runs at once and then every 400 ms. The main-thread runnable below
                        // cancels the timer once a last location exists; a new request or removal
                        // also cancels it.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // This check runs on the timer's background thread; only the
                                // publish and the cancel move to the main thread.
                                if (!(LocationManager2.getInstance().getLastLocation() == null)) {
                                    ThreadUtil2.runOnMainThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            BaseEventPublisher.getPublisher().publish("event_show_map_on_locaiton_restore");
                                            timer.cancel();
                                        }
                                    });
                                }
                            }
                        }, 0, 400);
                    }
                }
            });
        }
    };

    /**
     * Passes the new panel top, for example 320, to the view unchanged once the three guards below
     * pass.
     */
    private final BaseEventPublisher.OnEventListener<Integer> xPanelListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer arg) {
            if (!active) {
                return;
            }

            if (!attached) {
                return;
            }

            if (view == null) {
                return;
            }

            AppLogger.d("onxpanelupdatelistener xpanelTop=" + arg);
            view.onXPanelTopChanged(arg);
        }
    };

    /**
     * Unlike the panel-top listener, this one ignores the active and attached flags and needs only
     * a view.
     */
    private final BaseEventPublisher.OnEventListener<Boolean> resetShowListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean arg) {
            if (view == null) {
                return;
            }

            AppLogger.d("onResetShowListener show=" + arg);
            view.setResetVisible(arg);
        }
    };

    /**
     * Sets reset visibility from the clicked tab. Airport transfer shows reset unless the stored
     * sub tab is airport pickup. The airport pickup main and sub tabs and both train station
     * pickup tabs hide it. Any other tab, null included, shows it.
     */
    private final BaseEventPublisher.OnEventListener<DNL_TabItem> tabClickListener = new BaseEventPublisher.OnEventListener<DNL_TabItem>() {
        @Override
        public void onEvent(String key, DNL_TabItem arg) {
            if (view == null) {
                return;
            }
            if (arg == DNL_TabItem.TAB_MAIN_AIRPORT_TRANSFER) {
                // For example, clicking airport transfer while the store's sub tab is airport
                // pickup gives setResetVisible(false), and any other sub tab gives true.
                DnlFormStore mFormStore = DnlFormStore.getInstance();
                view.setResetVisible(!(mFormStore.getSubTab() == DNL_TabItem.TAB_SUB_AIRPORT_PICKUP));
            } else if (arg == DNL_TabItem.TAB_SUB_AIRPORT_PICKUP) {
                view.setResetVisible(false);
            } else if (arg == DNL_TabItem.TAB_SUB_TRAIN_STATION_PICKUP) {
                view.setResetVisible(false);
            } else if (arg == DNL_TabItem.TAB_MAIN_TRAIN_STATION_PICKUP) {
                view.setResetVisible(false);
            } else {
                view.setResetVisible(!(arg == DNL_TabItem.TAB_MAIN_AIRPORT_PICKUP));
            }
        }
    };

    public XPanelPresenter(ComponentContext provider) {
        super(provider);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (view != null) {
            // With no view at this point, this call does not install the location listener.
            view.setLocationRequestListener(permissionCallback);
        }

        // Each subscribed listener is a final field, so onRemove unsubscribes exactly the
        // instances registered here.
        subscribe("event_x_panel_top_updated", xPanelListener);
        subscribe("event_map_reset_show", resetShowListener);
        subscribe("event_form_tab_clicked", tabClickListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_x_panel_top_updated", xPanelListener);
        unsubscribe("event_map_reset_show", resetShowListener);
        unsubscribe("event_form_tab_clicked", tabClickListener);
        // Cancelling stops further polling ticks after removal, and clearing the field lets a
        // later request start a fresh timer.
        if (locationTimer != null) {
            locationTimer.cancel();
            locationTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        attached = true;
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        attached = false;
    }

}
