/*
 * Wraps one ETravelEntranceModel as a home card and turns its ApprovalPower list into at most
 * maxDisplayCount item models. Each item takes a position from HomeCardManager, and only the first
 * is marked selected. buildItems must run before the card is bound: it fills items and totalCount,
 * schedules an exposure event per item and then calls calculateHeight, which stores the estimate
 * in the inherited state field. The view later reads items, totalCount and moduleName to decide
 * which rows and whether the see-more row are shown.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntrance.model;

import android.os.Handler;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TravelEntranceModel;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.ph.foundation.impl.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelEntranceWrapper extends ComponentStatus implements HomeCard {
    ETravelEntranceModel entranceModel;
    public int totalCount;
    public int maxDisplayCount = 3;
    public List<TravelEntranceModel> items = new ArrayList<>();

    public TravelEntranceWrapper(ETravelEntranceModel mTravelEntranceModel) {
        entranceModel = mTravelEntranceModel;
    }

    @Override
    public String toString() {
        return "EApprovalUseCarWrapper{" +
                "mTravelEntranceModel='" + entranceModel + '\'' +
                '}';
    }

    public ETravelEntranceModel getEntranceModel() {
        return entranceModel;
    }

    /**
     * Appends to items and never clears them, so call it once per wrapper. Example: with 5 powers
     * and maxDisplayCount 3, cnt is 3, totalCount is 5 and three items are built; with 2 powers,
     * cnt and totalCount are both 2.
     */
    public void buildItems() {
        ETravelEntranceModel entranceModel = getEntranceModel();
        if (entranceModel != null && entranceModel.getInstitutionList() != null) {
            // An empty list returns here, leaving items empty, totalCount at 0 and no height
            // computed.
            if (entranceModel != null && entranceModel.getInstitutionList() != null
                    && entranceModel.getInstitutionList().size() <= 0) {
                return;
            }
            int cnt = maxDisplayCount;
            if (entranceModel.getInstitutionList().size() < maxDisplayCount) {
                cnt = entranceModel.getInstitutionList().size();
            }
            totalCount = entranceModel.getInstitutionList().size();
            for (int i = 0; i < cnt; i++) {
                ApprovalPower power = entranceModel.getInstitutionList().get(i);
                TravelEntranceModel itemModel = new TravelEntranceModel(power);
                // Positions come from the shared HomeCardManager singleton and are taken in list
                // order, one per built item.
                itemModel.position = HomeCardManager.getInstance().nextPosition(this);
                itemModel.selected = i == 0;
                items.add(itemModel);
                reportSection(itemModel);
            }
            calculateHeight();
        }
    }

    public List<TravelEntranceModel> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getModuleName() {
        return entranceModel != null ? entranceModel.moduleName : "";
    }

    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Every instance returns the same hash of the class name, so all wrappers share one view
        // type.
        return TravelEntranceWrapper.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        return entranceModel != null ? entranceModel.priority : 0;
    }

    // Estimates the card height in pixels from the header, the items and the "see more" row.
    public void calculateHeight() {
        int estimatedHeight = 0;
        if (!StringUtils2.isEmpty(getModuleName())) {
            estimatedHeight += DimenUtil2.toPx(17) + DimenUtil2.toPx(8);
        }
        for (TravelEntranceModel model : items) {
            if (model.selected) {
                if (!StringUtils2.isEmpty(model.getReason())) {
                    estimatedHeight += DimenUtil2.toPx(27);
                }
                estimatedHeight += DimenUtil2.toPx(199);
            } else {
                estimatedHeight += StringUtils2.isEmpty(model.getReason()) ? DimenUtil2.toPx(70) : DimenUtil2.toPx(96);
            }
        }
        // Adds half a dp per item, truncated: 3 items give toPx(1) and 1 item gives toPx(0).
        estimatedHeight += DimenUtil2.toPx((int) (items.size() * 0.5));
        // The see-more row is counted only when totalCount exceeds 3, the same rule the view uses.
        // Example: a titled card with one selected item without a reason and two unselected items
        // with reasons, totalCount 5, gives 25 + 199 + 96 + 96 + 1 + 60 = 477 dp, each part
        // converted separately.
        estimatedHeight +=  (getTotalCount() > 3 ? DimenUtil2.toPx(40) + DimenUtil2.toPx(20)
                : DimenUtil2.toPx(20));
        state = estimatedHeight;
    }

    public void reportSection(TravelEntranceModel item) {
        // Sends the exposure event 2000 ms later. items.size() is read when the runnable runs, so
        // each of the per-item events reports the count after buildItems has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("num_of_applytravel_card", items.size());
                if (item != null) {
                    params.put("use_type", GsonUtil.toJson(item.viewTypes));
                }
                EventTracker.trackEvent("es_esapp_home_applytravel_card_section_sw", params);
            }
        }, 2000);
    }

}
