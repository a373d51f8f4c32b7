package com.sdk.address.report;

import android.app.Activity;

import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.address.R;
import com.sdk.poibase.PoiSelectParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 地点上报：用户报告搜索里缺少的地点（TYPE_ADD_NEW），记下当时的搜索词、城市与地址类型。
 */
public final class ReportTrack {

    private ReportTrack() {
    }

    public static void openReportPage(Activity activity, PoiSelectParam param, ReportEntry.DetailPageType type, Object extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type == null ? "" : type.name());
        if (param != null) {
            params.put("query", param.query);
            params.put("city_id", param.city_id);
            params.put("address_type", param.addressType);
            params.put("caller_id", param.callerId);
        }
        OmegaSDK.trackEvent("poi_report_add_new", params);
        if (activity != null && !activity.isFinishing()) {
            ToastHelper.showShortInfo(activity, R.string.poi_report_thanks_s4addresspoi);
        }
    }

    public static void report(Activity activity, PoiSelectParam param, ReportEntry.DetailPageType type, Object extra) {
        openReportPage(activity, param, type, extra);
    }

    public static void reportAddNew(Activity activity, PoiSelectParam param, ReportEntry.DetailPageType type, Object extra) {
        openReportPage(activity, param, type, extra);
    }
}
