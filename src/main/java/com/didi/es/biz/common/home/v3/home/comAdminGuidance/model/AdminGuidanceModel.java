/*
 * Wraps the parsed response as a home card and computes its pixel height into the inherited state
 * field at construction. The list and module name read through to the response when there is one.
 * With a null response they fall back to an empty list and an empty name.
 */
package com.didi.es.biz.common.home.v3.home.comAdminGuidance.model;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.operation.model.EMessageModel;
import com.didi.es.psngr.esbase.util.DimenUtil2;

import java.util.ArrayList;
import java.util.List;

public class AdminGuidanceModel extends ComponentStatus implements HomeCard {
    private final EAdminGuidanceModel data;

    List<EMessageModel.OperateGuidance> guidanceList = new ArrayList<>();

    public AdminGuidanceModel(EAdminGuidanceModel responseData) {
        data = responseData;
        if (data != null) {
            guidanceList = responseData.operateGuidanceList;
        }
        calculateHeight();
    }

    public List<EMessageModel.OperateGuidance> getGuidanceList() {
        if (data != null) {
            return data.operateGuidanceList;
        }
        return guidanceList;
    }

    public String getModuleName() {
        if (data != null) {
            return data.moduleName;
        }
        return "";
    }

    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Every instance returns the hash of the class description string, whatever factory is
        // passed, so all guidance cards share one type id.
        return AdminGuidanceModel.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        // Unlike the other getters this reads data without a null check, so a model built from
        // null throws here.
        return data.priority;
    }

    public void calculateHeight() {
        // Sums 17dp and 8dp, then 120dp per item plus 8dp between items, then 20dp; for two items
        // that is 25 + 8 + 240 + 20 = 293dp, each term converted separately.
        state = DimenUtil2.dp2px(17) + DimenUtil2.dp2px(8);
        if (guidanceList != null && guidanceList.size() > 0) {
            state = state + (guidanceList.size() - 1) * DimenUtil2.dp2px(8) + guidanceList.size() * DimenUtil2.dp2px(120);
        }
        state += DimenUtil2.dp2px(20);
    }
}
