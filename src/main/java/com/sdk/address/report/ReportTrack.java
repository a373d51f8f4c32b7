/*
 * Opens the shared report flow for a place that search did not find. openReportPage first logs an
 * OmegaSDK event with the search context. Then, only for a live Activity, it builds a ReportItem
 * through addNewItem and a FixInfo from the same PoiSelectParam, registers a receiver for the
 * more-info finish broadcast, and launches MoreInfoActivity with fixed title, description and
 * button texts. report and reportAddNew are aliases of openReportPage.
 */
package com.sdk.address.report;

import android.app.Activity;
import android.content.IntentFilter;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.MoreInfoActivity;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.address.R;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 地点上报：用户报告搜索里缺少的地点（TYPE_ADD_NEW），记下当时的搜索词、城市与地址类型，
 * 打开上报的补充信息页（MoreInfoActivity）；提交后由 CommonUtil 的接收器把上报发给服务端。
 */
public final class ReportTrack {

    private ReportTrack() {
    }

    public static void openReportPage(Activity activity, PoiSelectParam param, ReportEntry.DetailPageType type, Object extra) {
        Map<String, Object> params = new HashMap<>();
        // A null type is logged as an empty string instead of throwing on name().
        params.put("type", type == null ? "" : type.name());
        if (param != null) {
            params.put("query", param.query);
            params.put("city_id", param.city_id);
            params.put("address_type", param.addressType);
            params.put("caller_id", param.callerId);
        }
        // The event is logged before the Activity check, so it is recorded even when no page
        // opens.
        OmegaSDK.trackEvent("poi_report_add_new", params);
        // Nothing is registered or launched for a null or finishing Activity.
        if (activity != null && !activity.isFinishing()) {
            // The item is built first because FixInfo's product id is read from
            // item.mapParameter.bussinessId, which addNewItem fills from param.productid.
            ReportItem item = addNewItem(activity, param, type);
            // Each user field falls back to an empty string when param is null.
            FixInfo fixInfo = new FixInfo.Builder().userid(param == null ? "" : param.userId)
                    .phonenum(param == null ? "" : param.phoneNum).productid(item.mapParameter.bussinessId)
                    .accKey(param == null ? "" : param.accKey).queryText(param == null ? "" : param.query).build();
            // The receiver is registered before MoreInfoActivity starts, so the finish broadcast
            // cannot arrive before anything is listening. The receiver carries fixInfo and item
            // for the submission.
            activity.registerReceiver(CommonUtil.getMoreInfoActivityFinishReceiver(activity, fixInfo, null, null, item),
                    new IntentFilter(Constant.POPUP_MORE_INFO_FINISH_BROADCAST));
            MoreInfo moreInfo = new MoreInfo();
            moreInfo.detail.title = activity.getString(R.string.report_add_new_title);
            moreInfo.detail.description = activity.getString(R.string.report_add_new_description);
            moreInfo.detail.button_desc = activity.getString(R.string.report_add_new_button);
            // The user type passed on is the one stored in the MapParameter built by addNewItem.
            MoreInfoActivity.jumpToThis(activity, item, moreInfo, item.mapParameter.userType);
        }
    }

    /**
     * The report of a new place: one choice (新增地点) already taken, where the user is (else the
     * page looks it up), the searched words as the place's name.
     */
    private static ReportItem addNewItem(Activity activity, PoiSelectParam param, ReportEntry.DetailPageType type) {
        ItemShowInfo.EventItemInfo addNew = new ItemShowInfo.EventItemInfo();
        addNew.sub_report_type = type == null ? "" : type.name();
        addNew.sub_report_title = activity.getString(R.string.report_add_new_title);
        ItemShowInfo.ParallelItemInfo choices = new ItemShowInfo.ParallelItemInfo();
        // The parallel group holds this single add-new choice and nothing else.
        choices.report_list.add(addNew);
        ItemShowInfo showInfo = new ItemShowInfo();
        showInfo.report_type = addNew.sub_report_type;
        showInfo.report_title = addNew.sub_report_title;
        showInfo.hint_text = activity.getString(R.string.report_add_new_hint);
        showInfo.parallel_list.add(choices);
        RpcPoiBaseInfo here = param == null ? null : param.currentAddress;
        // Longitude comes before latitude, both as strings. All place fields are empty when param
        // or its current address is missing.
        MapParameter map = new MapParameter(here == null ? "" : String.valueOf(here.lng), here == null ? "" : String.valueOf(here.lat),
                here == null ? "" : here.displayname, param == null ? "" : String.valueOf(param.productid), "0");
        // True only when a current address was supplied.
        map.isFromSug = here != null;
        map.addressAmend = param == null ? "" : param.query;
        ReportItem item = new ReportItem(showInfo, map);
        item.extraInfo.needInnerPopup = true;
        // Index 0 preselects the only choice in the bottom menu.
        item.extraInfo.bottomPopMenuSelectedIndex = 0;
        return item;
    }

    /**
     * Same as openReportPage, under another name.
     */
    public static void report(Activity activity, PoiSelectParam param, ReportEntry.DetailPageType type, Object extra) {
        openReportPage(activity, param, type, extra);
    }

    /**
     * Same as openReportPage, under another name.
     */
    public static void reportAddNew(Activity activity, PoiSelectParam param, ReportEntry.DetailPageType type, Object extra) {
        openReportPage(activity, param, type, extra);
    }
}
