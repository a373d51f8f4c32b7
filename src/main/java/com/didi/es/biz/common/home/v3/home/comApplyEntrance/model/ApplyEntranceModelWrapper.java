/*
 * Wraps the parsed apply-entrance model as a home card. It exposes the entry list, a priority and
 * a fixed type id, and at construction it stores a precomputed size in the inherited state field.
 */
package com.didi.es.biz.common.home.v3.home.comApplyEntrance.model;

import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.psngr.esbase.util.DimenUtil2;

import java.util.List;

public class ApplyEntranceModelWrapper extends ComponentStatus implements HomeCard {

    EApplyEntranceModel eModel;

    @Override
    public String toString() {
        return "EApplyEntranceModelWrapper{" +
                "EApplyEntranceModel='" + eModel + '\'' +
                '}';
    }

    public ApplyEntranceModelWrapper(EApplyEntranceModel model) {
        this.eModel = model;
        computeSizes();
    }

    public List<EApplyEntranceModel.ApplyEntranceItem> getApplyEntranceItems() {
        // Returns null both for a missing list and for an empty one, so a null check alone tells
        // whether there is anything to show.
        if (eModel != null && eModel.applyEntranceList != null && eModel.applyEntranceList.size() > 0) {
            return eModel.applyEntranceList;
        } else {
            return null;
        }
    }
    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Hashes the string form of the class, so every wrapper gets the same id whatever the
        // factory or model.
        return ApplyEntranceModelWrapper.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        int priority = 0;
        if (eModel != null) {
            priority = eModel.priority;
        }
        return priority;
    }

    public void computeSizes () {
        // Stores 40dp plus 20dp converted to pixels, for example 120 px at a density of 2.
        state = DimenUtil2.dpToPx(40) + DimenUtil2.dpToPx(20);
    }
}
