/*
 * Wraps the server model for the approval card and prepares it for display in the constructor. It
 * turns at most maxItemCount institutions into item wrappers, stores the card height in the
 * inherited state field and logs an exposure event. The order of these steps matters, because the
 * height and the exposure count both read the items that buildItems fills.
 */
package com.didi.es.biz.common.home.v3.home.comApprovalUseCar.model;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.model.ApprovalPowerWrapper;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApprovalUseCarModelWrapper extends ComponentStatus implements HomeCard {

    EApprovalUseCarModel approvalModel;
    List<ApprovalPowerWrapper> items = new ArrayList<>();

    /**
     * Full number of institutions from the server, which can be larger than the number of built
     * items; it stays zero when the list is null or empty.
     */
    public int institutionCount = 0;

    public int maxItemCount = 3;


    public ApprovalUseCarModelWrapper(EApprovalUseCarModel model) {
        this.approvalModel = model;
        buildItems();
        computeCardHeight();
        trackExposure();
    }

    @Override
    public String toString() {
        return "EApprovalUseCarModelWrapper{" +
                "mApprovalUseCarModel='" + approvalModel + '\'' +
                '}';
    }

    public EApprovalUseCarModel getApprovalModel() {
        return approvalModel;
    }

    public void buildItems() {


        EApprovalUseCarModel model = getApprovalModel();
        if (model == null || model.getInstitutionList() == null ||
                (model != null &&
                        model.getInstitutionList() != null && model.getInstitutionList().size() <= 0)) {
            return;
        }

        this.institutionCount = model.getInstitutionList().size();

        // Takes the smaller of the list size and maxItemCount: 5 institutions give 3 items,
        // institutionCount 5 and hasMoreItems true, while 2 institutions give 2 items and no
        // see-more.
        int count = maxItemCount;
        if (model.getInstitutionList().size() < maxItemCount) {
            count = model.getInstitutionList().size();
        }
        for (int i = 0; i < count; i++) {
            ApprovalPower item = model.getInstitutionList().get(i);
            ApprovalPowerWrapper powerWrapper = new ApprovalPowerWrapper(item);
            items.add(powerWrapper);
        }

    }


    public List<ApprovalPowerWrapper> getItems() {
        return items;
    }

    public String getModuleName() {
        if (approvalModel != null) {
            return approvalModel.moduleName;
        } else {
            return "";
        }
    }

    public boolean hasMoreItems() {
        return institutionCount > maxItemCount;
    }


    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Derived from the class name alone, so every instance of this card shares one view type
        // id.
        return ApprovalUseCarModelWrapper.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        if (approvalModel != null) {
            return approvalModel.priority;
        } else {
            return 0;
        }
    }

    public void computeCardHeight() {
        int h = 0;

        h += DimenUtil2.dp2px(17);

        h += DimenUtil2.dp2px(8);

        for (int i = 0; i < items.size(); i++) {
            ApprovalPowerWrapper ApprovalUseCarItem = items.get(i);
            if (!StringUtils2.isEmpty(ApprovalUseCarItem.getTitle())) {
                h += DimenUtil2.dp2px(98);
            } else {
                h += DimenUtil2.dp2px(71);
            }
        }

        // Adds half a dp per item, truncated: 3 items add 1 dp and 1 item adds 0.
        h += DimenUtil2.dp2px((int) (items.size() * 0.5));

        // Example: two items, one of them titled, with no more institutions, give 17 + 8 + 98 + 71
        // + 1 dp, each part converted to pixels separately. With more than maxItemCount
        // institutions, another 40 dp is added.
        state = hasMoreItems() ? (h + DimenUtil2.dp2px(40)) : h;
    }

    public void trackExposure() {
        Map<String, Object> params = new HashMap<>();
        // Counts the built items, which are capped at maxItemCount, rather than institutionCount.
        params.put("num_of_applycar_card", items.size());
        EventTracker.trackEvent("es_esapp_home_applycar_card_section_sw", params);
    }
}
