/*
 * Builds the list of top form tabs for the current scene and hands it to the view with a
 * preselected index. When the component is added, the scene id and service type are read from
 * FormStore. One of three loaders then picks a tab source: the FormStore call-car tabs, the
 * configured travel scene, or the DnlFormStore institution. It maps each entry through
 * DNL_TabItem.fromTabItemIndex and, in most paths, falls back to fixed default tabs when nothing
 * usable is found. A tab picked in the view comes back through onTabSelected, and an external
 * tab-select event is routed back to the view to move the selection.
 */
package com.didi.es.comp.compFormTabTop.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.f;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.approval.model.CallCarTabs;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.approval.model.TravelSceneModel;
import com.didi.es.biz.travel.entry.model.TravelFormModel;
import com.didi.es.comp.compFormTabTop.TopTabContract;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.data.ConfigManager;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.biz.ordercreator.ServiceType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TopTabPresenter extends TopTabContract.TopTabBasePresenter {
    /**
     * These defaults only hold until onAdd overwrites them from FormStore, since initTabsByScene
     * switches on sceneId.
     */
    private SceneId sceneId = SceneId.UNKNOWN;
    private ServiceType serviceType = ServiceType.Unknown;
    public static final int TYPE_TRAVEL = 1;
    public static final int TYPE_BUSINESS = 2;
    public static final int TYPE_CAR_SERVICE = 3;
    public static final int TYPE_DNL = 4;
    private int tabCount;
    /**
     * Form status read from DnlFormStore by each loader and passed to bindTabs, where the view
     * matches it against each item's tabIndex, not its list position, to choose the preselected
     * tab.
     */
    private int selectedIndex;

    public TopTabPresenter(ComponentContext componentContext) {
        super(f.of(componentContext));

    }

    @Override
    public void onTabSelected(final DNL_TabItem selectedTab) {
        // The clicked tab is published first and its scene is stored as the DnlFormStore remark
        // before the refresh event is published, so the remark already holds the new scene when
        // that event goes out.
        BaseEventPublisher.getPublisher().publishData("event_form_tab_clicked", selectedTab);
        DnlFormStore.getInstance().setRemark(selectedTab.getTabScene());
        BaseEventPublisher.getPublisher().publish("mapcene_refresh_is_cancel_location_request");
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // sceneId and serviceType must be read before initTabsByScene, because its switch and the
        // call-car loader depend on them.
        sceneId = FormStore.getInstance().getSceneId();
        serviceType = FormStore.getInstance().resolveServiceType();
        initTabsByScene();
        // Subscribed only after the tabs are bound; onRemove unsubscribes this same listener
        // instance.
        subscribe("EVENT_REALTIME_BOOKING_TAB_SELECT", tabSelectListener);

    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("EVENT_REALTIME_BOOKING_TAB_SELECT", tabSelectListener);
        // Clearing the institution means a later loadInstitutionTabs finds none and uses its
        // realtime/booking defaults unless one is set again.
        DnlFormStore.getInstance().setInstitution((InstitutionModel) null);
    }

    private void initTabsByScene() {
        // TRAVEL and DNL_TRAVEL read FormStore call-car tabs, while BUSINESS, DNL_BUSINESS and
        // DNL_REPLACE read the configured travel scene. Every other scene, including UNKNOWN,
        // reads the institution held in DnlFormStore.
        switch (sceneId) {
            case TRAVEL:
            case DNL_TRAVEL:
            {
                initTravelTabs();
                break;
            }
            case BUSINESS:
            case DNL_BUSINESS:
            case DNL_REPLACE:
            {
                loadTravelSceneTabs();
                break;
            }
            default: {

                loadInstitutionTabs();
                break;
            }
        }

    }

    private void initTravelTabs() {
        loadCallCarTabs();

    }

    private void loadCallCarTabs() {
        final ArrayList<DNL_TabItem> tabItemsSource = new ArrayList<>();
        // The stored service type is the second source when resolveServiceType left null.
        if (serviceType == null) {
            serviceType = FormStore.getInstance().getServiceType();
        }

        selectedIndex = DnlFormStore.getInstance().getFormStatus();
        // The configured tabs are copied into a new list before iterating. Null entries, and ids
        // that fromTabItemIndex maps to null, are skipped, so tabItemsSource can stay empty even
        // when tabs are configured.
        if (FormStore.getInstance().getCallCarTabs() != null && FormStore.getInstance().getCallCarTabs().size() > 0) {
            ArrayList<CallCarTabs> tabList = new ArrayList<>(FormStore.getInstance().getCallCarTabs());
            if (tabList.size() > 0) {
                for (CallCarTabs info : tabList) {
                    if (info == null) {
                        continue;
                    }
                    final DNL_TabItem copyOfItem = DNL_TabItem.fromTabItemIndex(info.getTabId());
                    if (copyOfItem != null) {
                        copyOfItem.setTabName(info.getTabName());
                        copyOfItem.setTabScene(info.getUseScene());
                        tabItemsSource.add(copyOfItem);
                    }
                }
            }

        }

        // Fall back to the default tabs of the service type when none were configured
        switch (serviceType) {
            case CityCar: {
                if (tabItemsSource.size() <= 0)
                {
                    // The defaults are shared static DNL_TabItem constants, so setTabName renames
                    // them for every other user of those constants as well.
                    DNL_TabItem.TAB_MAIN_REALTIME.setTabName("现在");
                    tabItemsSource.add(DNL_TabItem.TAB_MAIN_REALTIME);
                    DNL_TabItem.TAB_MAIN_BOOKING.setTabName("预约");
                    tabItemsSource.add(DNL_TabItem.TAB_MAIN_BOOKING);
                }

                break;
            }
            case PickupService: {
                if (tabItemsSource.size() <= 0) {
                    DNL_TabItem.TAB_MAIN_AIRPORT_PICKUP.setTabName("机场");
                    tabItemsSource.add(DNL_TabItem.TAB_MAIN_AIRPORT_PICKUP);
                    DNL_TabItem.TAB_MAIN_TRAIN_STATION_PICKUP.setTabName("火车站");
                    tabItemsSource.add(DNL_TabItem.TAB_MAIN_TRAIN_STATION_PICKUP);
                    DNL_TabItem.TAB_MAIN_BUS_STATION.setTabName("汽车站");
                    tabItemsSource.add(DNL_TabItem.TAB_MAIN_BUS_STATION);
                    DNL_TabItem.TAB_MAIN_FERRY.setTabName("渡口");
                    tabItemsSource.add(DNL_TabItem.TAB_MAIN_FERRY);
                }

                break;
            }
            case SendService: {
                if (tabItemsSource.size() <= 0) {
                    DNL_TabItem.TAB_MAIN_AIRPORT_SENDTO.setTabName("机场");
                    tabItemsSource.add(DNL_TabItem.TAB_MAIN_AIRPORT_SENDTO);
                    DNL_TabItem.TAB_MAIN_TRAIN_STATION_SENDTO.setTabName("火车站");
                    tabItemsSource.add(DNL_TabItem.TAB_MAIN_TRAIN_STATION_SENDTO);
                    DNL_TabItem.TAB_MAIN_BUS_STATION.setTabName("汽车站");
                    tabItemsSource.add(DNL_TabItem.TAB_MAIN_BUS_STATION);
                    DNL_TabItem.TAB_MAIN_FERRY.setTabName("渡口");
                    tabItemsSource.add(DNL_TabItem.TAB_MAIN_FERRY);
                }

                break;
            }

        }
        // Service types other than CityCar, PickupService and SendService get no fallback, and an
        // empty list makes bindTabs return early, leaving the previous tabs shown. For example,
        // PickupService with no usable configured tabs binds four tabs: the airport pickup, train
        // station pickup, bus station and ferry constants.
        mView.bindTabs(tabItemsSource, selectedIndex);
    }

    private void loadInstitutionTabs() {

        selectedIndex = DnlFormStore.getInstance().getFormStatus();
        final ArrayList<DNL_TabItem> tabItemsSource = new ArrayList<>();
        InstitutionModel institutionModel = DnlFormStore.getInstance().getInstitution();
        // A null institution or tab list falls through to the realtime/booking defaults below, as
        // does a list whose entries all map to nothing.
        if (institutionModel != null && institutionModel.getCallCarTabs() != null) {
            List<CallCarTabs> tabList = institutionModel.getCallCarTabs();
            for (CallCarTabs info : tabList) {
                if (info == null) {
                    continue;
                }
                final DNL_TabItem copyOfItem = DNL_TabItem.fromTabItemIndex(info.getTabId());
                if (copyOfItem != null) {
                    copyOfItem.setTabName(info.getTabName());
                    copyOfItem.setTabScene(info.getUseScene());
                    tabItemsSource.add(copyOfItem);
                }
            }

        }


        if (tabItemsSource.size() <= 0)
        {
            DNL_TabItem.TAB_MAIN_REALTIME.setTabName("现在");
            tabItemsSource.add(DNL_TabItem.TAB_MAIN_REALTIME);
            DNL_TabItem.TAB_MAIN_BOOKING.setTabName("预约");
            tabItemsSource.add(DNL_TabItem.TAB_MAIN_BOOKING);
        }
        mView.bindTabs(tabItemsSource, selectedIndex);

    }

    private void loadTravelSceneTabs() {
        selectedIndex = DnlFormStore.getInstance().getFormStatus();
        final ArrayList<DNL_TabItem> tabItemsSource = new ArrayList<>();

        TravelFormModel formModel = ConfigManager.getInstance().getConfig();
        // The realtime, booking and airport-transfer defaults are used only when a link in this
        // config chain is null. A tab list that is present but empty or fully unmapped binds an
        // empty list instead, which bindTabs ignores.
        if (formModel == null || formModel.approvalRule == null || formModel.approvalRule.sceneInfo == null ||
                formModel.approvalRule.sceneInfo.getCallCarTabs() == null) {
            DNL_TabItem.TAB_MAIN_REALTIME.setTabName("现在");
            tabItemsSource.add(DNL_TabItem.TAB_MAIN_REALTIME);
            DNL_TabItem.TAB_MAIN_BOOKING.setTabName("预约");
            tabItemsSource.add(DNL_TabItem.TAB_MAIN_BOOKING);
            DNL_TabItem.TAB_MAIN_AIRPORT_TRANSFER.setTabName("接送机");
            tabItemsSource.add(DNL_TabItem.TAB_MAIN_AIRPORT_TRANSFER);
        } else {
            TravelSceneModel travelScene = formModel.approvalRule.sceneInfo;
            if (travelScene.getCallCarTabs() != null) {
                for (CallCarTabs info : travelScene.getCallCarTabs()) {
                    if (info == null) {
                        continue;
                    }
                    final DNL_TabItem copyOfItem = DNL_TabItem.fromTabItemIndex(info.getTabId());
                    if (copyOfItem != null) {
                        copyOfItem.setTabName(info.getTabName());
                        copyOfItem.setTabScene(info.getUseScene());
                        tabItemsSource.add(copyOfItem);
                    }
                }

            }

        }
        mView.bindTabs(tabItemsSource, selectedIndex);

    }

    /**
     * Binds four fixed tabs with preselected index 0, keeping whatever names those shared
     * constants currently hold.
     */
    private void showDefaultTabs() {
        final ArrayList<DNL_TabItem> tabItemsSource = new ArrayList<>(4);
        tabItemsSource.add(DNL_TabItem.TAB_MAIN_REALTIME);
        tabItemsSource.add(DNL_TabItem.TAB_MAIN_BOOKING);
        tabItemsSource.add(DNL_TabItem.TAB_MAIN_AIRPORT_TRANSFER);
        tabItemsSource.add(DNL_TabItem.TAB_MAIN_COUPONS);
        mView.bindTabs(tabItemsSource, 0);
    }

    private final BaseEventPublisher.OnEventListener<DNL_TabItem> tabSelectListener = new BaseEventPublisher.OnEventListener<DNL_TabItem>() {
        @Override
        public void onEvent(final String key, final DNL_TabItem dnl_tabItem) {
            if (mView != null) {
                // A null payload selects the realtime tab. The view finds the tab by list equality
                // and checks the first tab when it is absent.
                mView.showSelectedTab(dnl_tabItem == null ? DNL_TabItem.TAB_MAIN_REALTIME : dnl_tabItem);
            }
        }
    };

    /**
     * With SOURCE retention the annotation is dropped at compile time and is not present in the
     * class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TravelServiceTabItem {

    }
}
