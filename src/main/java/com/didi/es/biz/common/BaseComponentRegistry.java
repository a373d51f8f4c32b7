/*
 * Builds the lookup that turns a home-page data model into its UI component. Each model class is
 * keyed by the hash of its toString(), which is "class " followed by the fully qualified name, and
 * is mapped to a string name. The same name registers the component class with ComponentFactory,
 * so a caller can go from a model object's class to the name, and from the name to the component.
 * The map stays empty until registerMainHomeItemMapping runs.
 */
package com.didi.es.biz.common;

import com.didi.component.core.ComponentFactory;
import com.didi.es.biz.common.home.v3.home.comLoading.model.ELoadingModelWrapper;

import java.util.HashMap;
import java.util.Map;

public class BaseComponentRegistry {

    /**
     * Public and mutable; in this class only registerMainHomeItemMapping writes it. Calling that
     * method again puts the same keys again, so entries are overwritten rather than doubled.
     */
    public static Map<Integer, String> mainHomeItemMapping = new HashMap<>();

    /**
     * Each pair of lines must use the same name in both calls; a name present in only one of them
     * would leave a model with no component, or a component that no model reaches.
     */
    public static void registerMainHomeItemMapping() {
        // The name "aaaaaaa" is used exactly as written in both the map and the factory.
        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comSkinBack.model.SkinBackModel.class.toString().hashCode(), "aaaaaaa");
        ComponentFactory.getInstance().register("aaaaaaa", com.didi.es.biz.common.home.v3.home.comSkinBack.SkinBackComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comPublicNotice.model.PublicNoticeModelWrapper.class.toString().hashCode(), "PublicNoticeBanner");
        ComponentFactory.getInstance().register("PublicNoticeBanner", com.didi.es.biz.common.home.v3.home.comPublicNotice.PublicNoticeComponent.class);

        // This SkinBackModel shares its simple name with the one above but lives in another
        // package, so its toString() and hash differ and give HomeBackBanner a separate key.
        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackModel.class.toString().hashCode(), "HomeBackBanner");
        ComponentFactory.getInstance().register("HomeBackBanner", com.didi.es.biz.common.home.v3.home.comHomeSkinBack.HomeSkinBackComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comTodoList.model.TodoListDataModel.class.toString().hashCode(), "TodoList");
        ComponentFactory.getInstance().register("TodoList", com.didi.es.biz.common.home.v3.home.comTodoList.TodoListComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comCallCarEntrance.model.CallcarEntranceModelWrapper.class.toString().hashCode(), "CallcarEntrance");
        ComponentFactory.getInstance().register("CallcarEntrance", com.didi.es.biz.common.home.v3.home.comCallCarEntrance.CallCarEntranceComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comApplyEntrance.model.ApplyEntranceModelWrapper.class.toString().hashCode(), "ApplyEntrance");
        ComponentFactory.getInstance().register("ApplyEntrance", com.didi.es.biz.common.home.v3.home.comApplyEntrance.ApplyEntranceComponent.class);

        // Container and item models get separate entries: the ApprovalUseCar wrapper and the
        // ApprovalPowerWrapper item map to different names and components, and TravelEntrance and
        // OrderStatus follow the same pattern.
        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comApprovalUseCar.model.ApprovalUseCarModelWrapper.class.toString().hashCode(), "ApprovalUseCar");
        ComponentFactory.getInstance().register("ApprovalUseCar", com.didi.es.biz.common.home.v3.home.comApprovalUseCar.ApprovalUseCarComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comTravelEntrance.model.TravelEntranceWrapper.class.toString().hashCode(), "TravelEntrance");
        ComponentFactory.getInstance().register("TravelEntrance", com.didi.es.biz.common.home.v3.home.comTravelEntrance.TravelEntranceComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.model.ApprovalPowerWrapper.class.toString().hashCode(), "ApprovalUseCarItem");
        ComponentFactory.getInstance().register("ApprovalUseCarItem", com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.ApprovalUseCarItemComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TravelEntranceModel.class.toString().hashCode(), "TravelEntranceItem");
        ComponentFactory.getInstance().register("TravelEntranceItem", com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.TravelEntranceItem.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comOrderStatus.model.EOrderStatusModelWrapper.class.toString().hashCode(), "OrderStatus");
        ComponentFactory.getInstance().register("OrderStatus", com.didi.es.biz.common.home.v3.home.comOrderStatus.OrderStatusComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comOrderStatusItem.model.OrderStatusItemWrapper.class.toString().hashCode(), "OrderStatusItem");
        ComponentFactory.getInstance().register("OrderStatusItem", com.didi.es.biz.common.home.v3.home.comOrderStatusItem.OrderStatusItemComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comCategoryEntrance.model.CategoryEntranceModel.class.toString().hashCode(), "CategoryEntrance");
        ComponentFactory.getInstance().register("CategoryEntrance", com.didi.es.biz.common.home.v3.home.comCategoryEntrance.CategoryEntranceComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comMoonOperation.model.MoonOperationWrapper.class.toString().hashCode(), "MoonOperation");
        ComponentFactory.getInstance().register("MoonOperation", com.didi.es.biz.common.home.v3.home.comMoonOperation.MoonOperationComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ItineraryRemindWrapper.class.toString().hashCode(), "ItineraryRemind");
        ComponentFactory.getInstance().register("ItineraryRemind", com.didi.es.biz.common.home.v3.home.comItineraryRemind.ItineraryRemindComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comCompanyInfo.model.CompanyInfoWrapper.class.toString().hashCode(), "CompanyInfo");
        ComponentFactory.getInstance().register("CompanyInfo", com.didi.es.biz.common.home.v3.home.comCompanyInfo.CompanyInfoComponent.class);

        // ELoadingModelWrapper is imported, so its short name appears here; the key does not
        // change, because toString() always includes the package.
        mainHomeItemMapping.put(ELoadingModelWrapper.class.toString().hashCode(), "LoadingData");
        ComponentFactory.getInstance().register("LoadingData", com.didi.es.biz.common.home.v3.home.comLoading.LoadingComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comIBM.model.IBMModelWrapper.class.toString().hashCode(), "IBMData");
        ComponentFactory.getInstance().register("IBMData", com.didi.es.biz.common.home.v3.home.comIBM.IBMComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.model.OperationPanelModel.class.toString().hashCode(), "DidiOperationPanel");
        ComponentFactory.getInstance().register("DidiOperationPanel", com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.DidiOperationPanelComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comAdminGuidance.model.AdminGuidanceModel.class.toString().hashCode(), "AdminGuidance");
        ComponentFactory.getInstance().register("AdminGuidance", com.didi.es.biz.common.home.v3.home.comAdminGuidance.AdminGuidanceComponent.class);

        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.promotion.model.PromotionModelWrapper.class.toString().hashCode(), "Promotion");
        ComponentFactory.getInstance().register("Promotion", com.didi.es.biz.common.home.v3.home.promotion.PromotionComponent.class);

        // A new home item is added by appending one more put-and-register pair with a name not
        // used above.
        mainHomeItemMapping.put(com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.model.AdminNewGuidanceModelWrapper.class.toString().hashCode(), "AdminNewGuidance");
        ComponentFactory.getInstance().register("AdminNewGuidance", com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.AdminNewGuidanceComponent.class);
    }

}
