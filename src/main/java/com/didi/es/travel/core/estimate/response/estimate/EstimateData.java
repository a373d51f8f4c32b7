/*
 * Models the data object of a ride estimate response as Gson reads it: a list of operation
 * modules, a list of per-car estimate items, page-level URLs, pay type styling and a trace id.
 * Fields are public and annotated with their JSON keys. The only logic is the multi-selection flag
 * check and a lookup of an operation module by its type.
 */
package com.didi.es.travel.core.estimate.response.estimate;

import com.didi.es.travel.core.estimate.response.PluginPageInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class EstimateData {

    @SerializedName("module_list")
    public List<OperationItem> operationList;

    @SerializedName("estimate_data")
    public List<EstimateItemData> estimateList;

    @SerializedName("is_support_multi_selection")
    public Integer isSupportMultiSelection;
    
    @SerializedName("fee_detail_url")
    public String feeDetailUrl;

    /**
     * 动态价格确认页地址
     */
    @SerializedName("dynamic_confirm_url")
    public String dynamicConfirmUrl;

    /**
     * The flag is a boxed Integer, so a missing key stays null. Null, 0 or any value other than 1
     * gives false; for example, 2 gives false.
     */
    public boolean isSupportMultiSelection() {
        return isSupportMultiSelection != null && isSupportMultiSelection == 1;
    }

    @SerializedName("plugin_page_info")
    public PluginPageInfo pluginPageInfo;


    @SerializedName("pay_type_remind")
    public PayTypeRemindTag payTypeRemind;


    @SerializedName("estimate_trace_id")
    public String estimateTraceId;

    @SerializedName("pay_type_style_config")
    public Map<String, PayTagConfig> payTypeTagConfig;


    /**
     * Linear scan that skips null entries and returns the first item whose type equals the
     * argument, or null when none match (an estimate without a module list has none). The match
     * is case-sensitive.
     */
    public OperationItem findOperationByType(String type) {
        if (operationList == null) {
            return null;
        }
        for (OperationItem operationItem : operationList) {
            if (operationItem != null) {
                // type is dereferenced here, so a null argument throws NullPointerException once
                // the first non-null item is reached. Items whose own type is null never match.
                if (type.equals(operationItem.type)) {
                    return operationItem;
                }
            }
        }

        return null;
    }

    /**
     * One entry of module_list. enable is a primitive, so it reads false when its key is absent.
     */
    public static class OperationItem {
        @SerializedName("type")
        public String  type;
        @SerializedName("default_content")
        public String  content;
        @SerializedName("enable_selected")
        public boolean enable;
    }


    public static class PayTypeRemindTag {
        @SerializedName("background_color")
        public List<String> backgroundColor;

        @SerializedName("icon_url")
        public String iconUrl;

        @SerializedName("background_transparency")
        public String backgroundTransparency;

        @SerializedName("content")
        public String content;

        @SerializedName("font_color")
        public String fontColor;

        @SerializedName("link_url")
        public String linkUrl;

    }

}
