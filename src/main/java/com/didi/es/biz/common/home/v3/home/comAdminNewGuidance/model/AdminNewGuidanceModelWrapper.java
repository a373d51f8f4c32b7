/*
 * Adapts a parsed EAdminNewGuidanceModel into a HomeCard for the home list. Construction does all
 * the work in a fixed order: it pushes the report fields down to each item, caches the item list,
 * estimates the card height into the inherited state field, and then fires a show event. As a
 * result, each wrapper built logs one show event.
 */
package com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.model;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminNewGuidanceModelWrapper extends ComponentStatus implements HomeCard {

    EAdminNewGuidanceModel guidanceModel;
    List<EAdminNewGuidanceItemModel> itemList = new ArrayList<>();

    /**
     * model must be non-null, because setItemReportData is called on it before any check.
     */
    public AdminNewGuidanceModelWrapper(EAdminNewGuidanceModel model){
        guidanceModel = model;
        guidanceModel.setItemReportData();
        itemList = guidanceModel.getAdminNewGuidanceItemList();
        computeHeight();
        reportGuideShow();
    }

    @Override
    public String toString() {
        return "EApprovalUseCarModelWrapper{" +
                "mApprovalUseCarModel='" + guidanceModel + '\'' +
                '}';
    }

    public EAdminNewGuidanceModel getGuidanceModel() {
        return this.guidanceModel;
    }

    /**
     * Reads the model's list again rather than the cached itemList field, so the result follows
     * the model's current list reference.
     */
    public List<EAdminNewGuidanceItemModel> getItemList() {
        return guidanceModel.getAdminNewGuidanceItemList();
    }

    public String getModuleName(){
        if (guidanceModel != null){
            return guidanceModel.moduleName;
        }
        return "";
    }

    public String getTitle(){
        if (guidanceModel != null){
            return guidanceModel.title;
        }
        return "";
    }

    @Override
    public int getTypeId(HomeItemFactory homeItemFactory) {
        // The id comes from the class name alone, so every wrapper gets the same view type and the
        // factory argument is not used.
        return AdminNewGuidanceModelWrapper.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        int ret = 0;
        if (guidanceModel != null) {
            ret = guidanceModel.priority;
        }
        return ret;
    }

    // Estimates the card height in px from the visible parts
    public void computeHeight(){
        // Each dp term is converted separately and then summed. Example: with a module name, a
        // title and three items, the total is 8 + 17 + 61 (title block) + 2 × 56 (non-last rows) +
        // 45 (last row) + 17 (bottom) = 260 dp. With no model the method returns before writing
        // state, which keeps its previous value.
        int cardViewHeight = 0;
        cardViewHeight += DimenUtil2.dpToPx(8);//上边距
        if (guidanceModel == null){
            return;
        }
        if (!StringUtils2.isEmpty(guidanceModel.moduleName)){
            cardViewHeight += DimenUtil2.dpToPx(17);
        }
        if (!StringUtils2.isEmpty(guidanceModel.title)){
            cardViewHeight += DimenUtil2.dpToPx(23);
            cardViewHeight += DimenUtil2.dpToPx(19);
            cardViewHeight += DimenUtil2.dpToPx(11);
            cardViewHeight += DimenUtil2.dpToPx(8);
        }
        int count = 0;
        if (itemList != null) {
            for (EAdminNewGuidanceItemModel model : itemList){
                // Only the last row uses the shorter 45 dp block, matching the item view, which
                // hides its connector line on the last row.
                if (count != itemList.size()-1){
                    cardViewHeight += DimenUtil2.dpToPx(8);
                    cardViewHeight += DimenUtil2.dpToPx(6);
                    cardViewHeight += DimenUtil2.dpToPx(42);
                }else {
                    cardViewHeight += DimenUtil2.dpToPx(22);
                    cardViewHeight += DimenUtil2.dpToPx(15);
                    cardViewHeight += DimenUtil2.dpToPx(8);
                }
                count ++;
            }
        }
        cardViewHeight += DimenUtil2.dpToPx(17);//底边距
        state = cardViewHeight;
    }

    public void reportGuideShow(){
        Map<String, Object> params = new HashMap<>();
        // guide_url is the first item's link, or an empty string when there are no items.
        if (guidanceModel != null){
            params.put("guide_type", guidanceModel.guideType);
            params.put("guide_url", guidanceModel.getGuideUrl());
            params.put("pub_h5_company_id", AppPreferences.getInstance2().getCompanyId());
            EventTracker.track("es_customer_onboarding_ck", params);
        }
    }
}
