/*
 * Adapts an optional company info model into a home card. The constructor stores the model, puts a
 * precomputed pixel height into the inherited state field, and reports an exposure event. getItems
 * falls back to an empty list and getPriority falls back to 0 when the model is null, so callers
 * can read the card without checking the model.
 */
package com.didi.es.biz.common.home.v3.home.comCompanyInfo.model;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyInfoWrapper extends ComponentStatus implements HomeCard {
    public ECompanyInfoModel info;
    List<ECompanyInfoModel.CompanyInfoItemModel> defaultItems = new ArrayList<>();
    public CompanyInfoWrapper(ECompanyInfoModel info) {
        this.info = info;

        // info must be assigned before these calls, because trackExposure counts the links through
        // getItems.
        initState();
        trackExposure();
    }

    @Override
    public String toString() {
        return "ECompanyInfoWrapper{" +
                "ECompanyInfoWrapper='" + info + '\'' +
                '}';
    }

    public List<ECompanyInfoModel.CompanyInfoItemModel> getItems() {
        if (info != null) {
            return info.companyInfoList;
        }
        return defaultItems;
    }
    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Depends only on the class name string, so every wrapper returns the same id whatever
        // factory is passed.
        return CompanyInfoWrapper.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        if (info != null) {
            return info.priority;
        }
        return 0;
    }

    public void initState() {
        int height = 0;

        // The total is the pixel values for 17, 8, 14 and 20 dp added together, with each
        // converted separately.
        height += DimenUtil2.dpToPx(17) + DimenUtil2.dpToPx(8);

        int infoHeight = DimenUtil2.dpToPx(14) + DimenUtil2.dpToPx(20);
        this.state = height + infoHeight;
    }


    public void trackExposure() {
        Map<String,Object> params = new HashMap<>();
        List<ECompanyInfoModel.CompanyInfoItemModel> items = getItems();
        // A model whose list is null reports 0 links instead of failing.
        params.put("num_of_links", items == null ? 0 : items.size());
        EventTracker.trackEvent("es_esapp_home_extra_section_sw", params);
    }
}
