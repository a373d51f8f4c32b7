package com.didi.es.travel.core.estimate.response.tailor;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.travel.core.estimate.response.estimate.PayTagConfig;

import java.util.List;
import java.util.Map;

/**
 * The customized service page's answer (under "data"): the page's header, the car levels and the
 * drivers that may be picked (which tab shows, which entries start and are picked), their tags'
 * styles, and the call name, remark and preference options.
 */
public class TailorServiceResult extends BaseResult {
    public ServiceInfo data;

    /** The preference part of the page, which the preference card edits. */
    public static class Data {
        public PreferInfo preferInfo;
    }

    public static class ServiceInfo extends Data {
        public String title;
        public String subTitle;
        public String headImg;
        public List<String> bgColor;
        /** 0: car levels and drivers, 1: car levels only. */
        public int showTab;
        public int defaultSelectTab;
        public int defaultCarIndex;
        public int defaultDriverIndex;
        public int selectedCarIndex;
        public int selectedDriverIndex;
        public List<TailorCarTypeModel> carList;
        public List<TailorCarTypeModel> driverList;
        public Map<String, PayTagConfig> payTypeTagConfig;
        public Map<String, PayTagConfig> interestsTags;
    }

    public static class PreferInfo {
        public String name;
        public String remark;
        public List<com.didi.es.travel.core.estimate.response.tailor.ServiceInfo> preferOptionList;
    }
}
