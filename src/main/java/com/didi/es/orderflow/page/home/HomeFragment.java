/*
 * Builds the address/home page of the order flow. At init it starts preloading addresses. When the
 * content view is created it copies the scene and, for travel, the service type from the fragment
 * arguments into the shared form store. It then adds the page's named components and reports a
 * creation event.
 */
package com.didi.es.orderflow.page.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.es.base.log.EsLogger;
import com.didi.es.base.log.EventReporter;
import com.didi.es.biz.addr.AddressPreloader;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.core.AppCore;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.fw.navigation.Page;
import com.didi.es.psngr.R;

@Page(id = 1001)
public class HomeFragment extends OrderFlowFragment<HomePresenter> implements HomeView {

    protected ViewGroup contentView;

    /* ========== view initialized ========== */

    private void bindViews(View view) {
    }

    /* ========== lifecycle ========== */
    @Override
    protected void onInit() {
        super.onInit();
        // Uses the application context, so the preloader does not hold on to the activity.
        AddressPreloader.getInstance(getActivity().getApplicationContext()).preload();
    }

    @Override
    @Nullable
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);
        // Runs before registerComponents, so the form store already holds the scene id and service
        // type from the arguments when the components are added.
        initFormStore();

        bindViews(contentView);
        registerComponents();

        EventReporter.trackEvent("es_address_page_created");
        return contentView;
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
    }

    private void initFormStore() {
        // With no arguments the form store keeps whatever scene and service type it already had.
        if (getArguments() == null) {
            return;
        }

        SceneId sceneId = (SceneId) getArguments().getSerializable("sceneTypeId");
        EsLogger.log("HomeFragment", "initFormStore", "sceneId=" + sceneId);

        // A missing or null "sceneTypeId" leaves the stored scene unchanged.
        if (sceneId != null) {
            AppCore.getFormStore().setSceneId(sceneId);

            // The service type is read only for the TRAVEL scene. For other scenes any
            // "key_service_type" argument is ignored.
            if (sceneId == SceneId.TRAVEL) {
                ServiceType serviceType = (ServiceType) getArguments().getSerializable("key_service_type");
                EsLogger.log("HomeFragment", "initFormStore", "serviceType=" + serviceType);
                // A null service type keeps the previously stored one rather than clearing it.
                if (serviceType != null) {
                    AppCore.getFormStore().setServiceType(serviceType);
                }
            }
        }
    }

    protected void registerComponents() {
        addComponent("location", null, null);
        addComponent("depature", null, null);
        addComponent("sliding", null, null);
        addComponent("check_is_make_order", null, null);
        addComponent("mapmark", null, null);
        addComponent("order_service", null, null);
        addComponent("share_trip", null, null);
    }

}
