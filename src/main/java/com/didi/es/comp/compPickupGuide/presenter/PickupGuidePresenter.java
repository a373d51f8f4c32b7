/*
 * Decides whether the pickup guide is shown by reading the shared FormStore singleton, and writes
 * the user's guide toggle choice back into it. refreshGuide runs when the presenter is added and
 * again whenever a car type selection event arrives. It passes the selected car type and flight
 * info to the view, which makes the final per-car-type decision. Toggle changes update the store's
 * source type and the matching ServiceContent entry, and guide clicks open a web page.
 */
package com.didi.es.comp.compPickupGuide.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.flight.model.ServiceContent;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.comp.compFormTabTop.model.TabItem;
import com.didi.es.comp.compPickupGuide.PickupGuideContract;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.biz.ordercreator.ServiceType;

public class PickupGuidePresenter extends PickupGuideContract.Presenter {
    /*
     * 车型切换通知
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> cartypeListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.EmptyEvent event) {
                    refreshGuide();
                }
            };

    private FormStore carStore;
    private final ComponentParams host;

    public PickupGuidePresenter(ComponentParams host) {
        super(host);
        this.host = host;
    }

    @Override
    public void onGuideClicked() {
        // Opens the guide page in a web activity. The context is cast to Activity, so this
        // presenter must run inside one or the cast throws.
        EsFusionWebActivity.launch((Activity) context, ApiConstants.PICKUP_GUIDE_URL, "");
    }

    @Override
    public void refreshGuide() {
        // The store is fetched again on every refresh rather than cached once, so the latest
        // singleton state is always read.
        carStore = FormStore.getInstance();

        boolean showFlag = false;

        // 用车服务是机场接机，显示组件
        if (ServiceType.PickupAtAirport.equals(carStore.resolveServiceType())) {
            showFlag = true;
        }else{
            showFlag = false;
        }
        
        // dnl 用车服务是接机、DNL主界面是接机
        if (DNLHelper.getInstance().isEnabled()) {
            // The DNL flag picks which store holds the main tab. Either branch can only turn
            // showFlag on, never off, so an airport pickup result from the check above stands.
            if (ServiceType.PickupService.equals(carStore.resolveServiceType())
                && DNL_TabItem.TAB_MAIN_AIRPORT_PICKUP
                .equals(DnlFormStore.getInstance().getMainTab())) {
                showFlag = true;
            }
        } else {
            // 用车服务是接机、主界面是接机
            if (ServiceType.PickupService.equals(carStore.resolveServiceType())
                    && TabItem.TAB_MAIN_AIRPORT_PICKUP
                    .equals(carStore.getMainTab())) {
                showFlag = true;
            }
        }
        
        //车型和航班状态，看看能不能显示
        if (showFlag) {
            // Showing here is provisional: showGuide may still hide the section if either input is
            // null or the selected car type has no guide support.
            view.show();
            CarTypeInfo info = carStore.getSelectedCarType();
            FlightInfoModel flightInfo = carStore.getFlightInfo();

            view.showGuide(info,flightInfo);
        } else {
            view.hide();
        }
    }

    @Override
    public void onToggleChanged(boolean on) {
        carStore = FormStore.getInstance();
        // The source type mirrors the toggle, 1 when on and 0 when off, and is written even when
        // no flight or car type is available.
        carStore.setSourceType(on ? 1 : 0);

        FlightInfoModel flightInfo = carStore.getFlightInfo();
        CarTypeInfo info = carStore.getSelectedCarType();

        // The choice is kept on the selected car type's ServiceContent entry, the one the view
        // restores the toggle from. guideSelected stays unchanged unless its guideSupport is 1.
        if (flightInfo != null && info != null && flightInfo.getServiceContentList() != null) {
            for (ServiceContent content : flightInfo.getServiceContentList()) {
                if (content != null && content.getRequireLevel() == info.getCarTypeId()) {
                    if (content.getGuideSupport() == 1) {
                        content.setGuideSelected(on ? 1 : 0);
                    }
                    break;
                }
            }
        }

    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        refreshGuide();
        // Subscribed after the first refresh. onRemove unsubscribes the same listener instance
        // under the same key, so the two calls must stay matched.
        subscribe("event_cartype_select", cartypeListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_cartype_select", cartypeListener);
    }
}
