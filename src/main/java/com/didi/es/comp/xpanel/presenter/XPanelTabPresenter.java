/*
 * Drives the tab panel view from published events and handles the view's request for location.
 * When added, it gives the view a location-request listener and subscribes to panel-top and
 * tab-click events; removal unsubscribes both. Panel-top changes pass only while the presenter is
 * both resumed and attached. A location request asks for permission and publishes the
 * location-restore event as soon as every location permission is granted, without waiting for a
 * location fix.
 */
package com.didi.es.comp.xpanel.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compFormTabTop.model.TabItem;
import com.didi.es.comp.xpanel.view.XPanelTabView;
import com.didi.es.data.FormStore;
import com.didi.es.fw.permission.LocationPermission;
import com.didi.es.fw.permission.Permission;
import com.didi.es.fw.permission.PermissionCallback;
import com.didi.es.fw.permission.PermissionChecker2;
import com.didi.es.fw.permission.PermissionHelper;
import com.didi.es.psngr.esbase.log.AppLogger;

import java.util.HashMap;

public class XPanelTabPresenter extends IPresenter<XPanelTabView> {

    /**
     * Starts true; onPause clears it and onResume sets it, so events pass before the first
     * onResume.
     */
    private boolean active = true;

    /**
     * Starts false, so panel-top events are dropped until onAttach runs.
     */
    private boolean attached = false;

    private final XPanelTabView.LocationRequestListener permissionCallback = new XPanelTabView.LocationRequestListener() {
        @Override
        public void onRequestLocation() {
            // Both checks are needed because the pre-request step and the permission request take
            // the host's activity.
            if (getHost() == null) {
                return;
            }
            if (getHost().getActivity() == null) {
                return;
            }
            boolean mHasLocationPermissionAtStart = PermissionHelper.INSTANCE.hasPermissions(LocationPermission.PERMISSIONS);
            // The pre-request step runs only when location permission is missing, and the request
            // is made in both cases.
            if (!mHasLocationPermissionAtStart) {
                PermissionChecker2.INSTANCE.beforeRequest(getHost().getActivity(), Permission.LOCATION);
            }
            PermissionHelper.INSTANCE.requestPermissions(getHost().getActivity(), LocationPermission.PERMISSIONS, new PermissionCallback() {
                @Override
                public void onResult(HashMap<String, Boolean> permissions, boolean isAllLocationAllow) {
                    // The event is published from within the permission callback, with no polling
                    // for a location.
                    if (isAllLocationAllow) {
                        BaseEventPublisher.getPublisher().publish("event_show_map_on_locaiton_restore");
                    }
                }
            });
        }
    };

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
     * Airport transfer shows reset unless the stored sub tab is airport pickup. The airport pickup
     * main and sub tabs hide it. Every other tab shows it, including the train station tabs and
     * null.
     */
    private final BaseEventPublisher.OnEventListener<TabItem> tabClickListener = new BaseEventPublisher.OnEventListener<TabItem>() {
        @Override
        public void onEvent(String key, TabItem arg) {
            if (view == null) {
                return;
            }
            if (arg == TabItem.TAB_MAIN_AIRPORT_TRANSFER) {
                FormStore mFormStore = FormStore.getInstance();
                // For example, airport transfer with airport pickup as the sub tab gives
                // setResetVisible(false), and any other sub tab gives true.
                view.setResetVisible(!(mFormStore.getSubTab() == TabItem.TAB_SUB_AIRPORT_PICKUP));
            } else if (arg == TabItem.TAB_SUB_AIRPORT_PICKUP) {
                view.setResetVisible(false);
            } else {
                view.setResetVisible(!(arg == TabItem.TAB_MAIN_AIRPORT_PICKUP));
            }
        }
    };

    public XPanelTabPresenter(ComponentContext provider) {
        super(provider);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (view != null) {
            view.setLocationRequestListener(permissionCallback);
        }
        // onRemove unsubscribes these same final listener instances.
        subscribe("event_x_panel_top_updated", xPanelListener);
        subscribe("event_form_tab_clicked", tabClickListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_x_panel_top_updated", xPanelListener);
        unsubscribe("event_form_tab_clicked", tabClickListener);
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
