/*
 * Wraps one call-car entrance model as a home card: it exposes the card's priority and view type,
 * splits the institution list into a first-screen page of up to MAX_DISPLAY_COUNT entries and the
 * overflow beyond it, and decides whether the card scrolls. The constructor stores the model, then
 * computes the card height into the inherited state field and fires a section-show tracking event.
 * Both therefore reflect the institution list as it was at construction. A list changed later is
 * not re-measured unless measureHeight is called again.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.model;

import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.ph.foundation.impl.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallcarEntranceModelWrapper extends ComponentStatus implements HomeCard {

    /**
     * Shared by every instance and not final. The first-screen page, the scroll layout choice and
     * the height all depend on it.
     */
    public static int MAX_DISPLAY_COUNT = 4;//首屏显示的机构数目

    ECallcarEntranceModel callcarEntranceModel;

    public int index = 0;

    /**
     * 每个类型对应一种view holder
     */
    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Derived from the class name alone, so every instance gets the same type id whatever
        // factory is passed.
        return CallcarEntranceModelWrapper.class.toString().hashCode();
    }

    /**
     * @return 权重
     */
    @Override
    public int getPriority() {
        if (callcarEntranceModel != null){
            return callcarEntranceModel.priority;
        }else {
            return 0;
        }
    }

    public CallcarEntranceModelWrapper(ECallcarEntranceModel callcarEntranceModel) {
        this.callcarEntranceModel = callcarEntranceModel;
        // Must follow the assignment above, since both calls read the model to measure and to
        // report the institutions.
        measureHeight();
        trackSectionShow();
    }

    @Override
    public String toString() {
        return "ECallcarEntranceModelWrapper{" +
                "mCallcarEntranceModel='" + callcarEntranceModel + '\'' +
                '}';
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ECallcarEntranceModel getCallcarEntranceModel() {
        return callcarEntranceModel;
    }

    /**
     * @param showType 0：首屏，-1：全部，其他：首屏之外的
     * @return 对应的机构列表
     */
    public List<InstitutionModel> getDisplayInstitutions(int showType) {
        // Example with 6 institutions: showType 0 gives indices 0 to 3, and any other value except
        // -1 gives indices 4 and 5. -1 returns the model's own list object rather than a copy, so
        // changes to it change the model. With 3 institutions the first page holds all 3 and the
        // overflow is empty. A null model yields an empty list. A null institution list yields an
        // empty list for every showType except -1, which returns null.
        List<InstitutionModel> displayModel = new ArrayList<>();
        if (callcarEntranceModel != null) {
            List<InstitutionModel> models = callcarEntranceModel.getInstitutionList();
            if (models != null && models.size() > 0) {
                if (showType == 0) {//首屏
                    //展示出来的机构数量
                    int displayCount = MAX_DISPLAY_COUNT;
                    //当前机构不足以铺满屏幕
                    if (models.size() < MAX_DISPLAY_COUNT) {
                        displayCount = models.size();
                    }
                    for (int i = 0; i < displayCount; i++) {
                        displayModel.add(models.get(i));
                    }

                } else {//首屏之外的
                    if (models.size() > MAX_DISPLAY_COUNT) {
                        for (int i = MAX_DISPLAY_COUNT; i < models.size(); i++) {
                            displayModel.add(models.get(i));
                        }
                    }

                }
            }

            if (showType == -1) {
                return callcarEntranceModel.getInstitutionList();
            }
        }

        return displayModel;
    }

    /**
     * 是否显示可滚动的卡片
     *
     * @return 1：不需要滚动，2：需要滚动
     */
    public int getLayoutType() {
        // Exactly MAX_DISPLAY_COUNT institutions still fit without scrolling. A missing model or
        // list counts as scrollable.
        if (callcarEntranceModel != null && callcarEntranceModel.getInstitutionList() != null) {
            if (callcarEntranceModel.getInstitutionList().size() <= MAX_DISPLAY_COUNT) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 2;
        }
    }

    /**
     * 获取服务标签
     */
    public List<EServiceLabelItem> getServiceLabels() {
        if (callcarEntranceModel != null && callcarEntranceModel.serviceLabelList != null) {
            return callcarEntranceModel.serviceLabelList;
        }
        // Callers must handle null when the model or its label list is absent.
        return null;
    }


    /**
     * 获取模块名
     */
    public String getModuleName() {
        if (callcarEntranceModel != null) {
            return callcarEntranceModel.moduleName;
        }
        return null;
    }

    /**
     *
     * @return 机构个数
     */
    public int getInstitutionCount() {
        if (callcarEntranceModel != null){
            List<InstitutionModel> models = callcarEntranceModel.getInstitutionList();
            if (models != null && models.size() > 0) {
                return models.size();
            }

        }
        return 0;
    }

    /**
     * 测量Model的高度
     */
    public void measureHeight() {
        // Each term is converted from dp separately and then summed. With 6 institutions: 17+8,
        // plus 3+6 for the scrollable layout, plus two 64 dp rows and a 6 dp gap for the 4-entry
        // first page, plus 20, about 188 dp. With 2 institutions: 17+8+64+20, about 109 dp.
        int height = DimenUtil2.dpToPx(17) + DimenUtil2.dpToPx(8);

        //可滚动的卡片额外增加的高度
        if (getLayoutType() > 1) {
            height += DimenUtil2.dpToPx(3) + DimenUtil2.dpToPx(6);
        }

        //2行的高度
        if (getDisplayInstitutions(0).size() >= 3) {
            height += DimenUtil2.dpToPx(64) * 2;
            height += DimenUtil2.dpToPx(6);
        } else {
            height += DimenUtil2.dpToPx(64);
        }
        height += DimenUtil2.dpToPx(20);
        state = height;
    }

    /**
     * 埋点
     */
    public void trackSectionShow() {
        Map<String, Object> hashMap = new HashMap<>();
        // if_paginate is 1 whenever the card uses the scrollable layout, including when the list
        // is missing.
        hashMap.put("if_paginate", getLayoutType() > 1 ? 1 : 0);
        if (callcarEntranceModel != null && callcarEntranceModel.getInstitutionList() != null) {
            ArrayList<String> ids = new ArrayList<>();
            for (InstitutionModel model : callcarEntranceModel.getInstitutionList()) {
                ids.add(model.getInstitutionId());
            }
            // Ids are sent as one JSON array string, in the list's current order.
            String json = GsonUtil.toJson(ids);
            hashMap.put("institution_id", json);
        }

        // Reports 0 for a missing or empty list.
        hashMap.put("num_of_entrace", getInstitutionCount());
        EventTracker.trackEvent("es_esapp_home_callcar_section_sw", hashMap);
    }

}
