/*
 * Sends tracking events for the ride-hailing wait-response page through one shared instance.
 * setWaitData stores the first-screen AddCarResult and order id, queues exit guide positions not
 * seen before, and fires the page-show and exit events. setReportMap supplies the first-fold exit
 * map, and the exit event fires only once both are present. Every event carries the order id and a
 * JSON list of group keys from getGroupList. setPageShow(false) swaps in a fresh instance with
 * cleared flags and records.
 */
package com.didi.es.v6.waitrsp.report;

import android.text.TextUtils;

import com.didi.es.biz.order.model.AddCarResult;
import com.didi.es.biz.order.model.DispatchInfo;
import com.didi.es.biz.order.model.info.reserve.EstimateInfo;
import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.v6.waitrsp.comp.predictinfo.model.CarList;
import com.didi.es.v6.waitrsp.comp.predictinfo.model.QueueInfoList;
import com.didi.ph.foundation.impl.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网约车等待应答页埋点
 */

public class CarHailingWaitReport {

    /**
     * Event ids passed to EventTracker.trackEvent, each used by one logging method below.
     */
    public static String WAIT_RSP_PAGE_SHOW = "es_esapp_six_waitpage_view_sw";
    public static String WAIT_RSP_PAGE_CANCEL = "es_esapp_six_waitpage_cancel_ck";
    public static String WAIT_RSP_CANCEL_LINTER = "es_esapp_six_waitpage_morecar_ck";
    public static String WAIT_RSP_CANCEL_LINTER_CK = "es_esapp_six_waitpage_cancelinter_ck";
    public static String WAIT_RSP_EXIT_ENTRANCE = "es_esapp_six_waitpage_exit_sw";
    public static String WAIT_RSP_SECOND_FOLD_SHOW = "es_esapp_six_waitpage_secondfold_sw";
    public static String WAIT_RSP_EXIT_CLICK = "es_esapp_six_waitpage_serveruseful_ck";
    public static String WAIT_RSP_DISPATCH_LIST_SHOW = "es_esapp_six_waitpage_dispatchlist_sw";
    public static String WAIT_RSP_DISPATCH_LIST_CLICK = "es_esapp_six_waitpage_schedulelfm_ck";
    public static String WAIT_RSP_ANY_CAR_SHOW = "es_esapp_six_waitpage_anycar_sw";
    public static String WAIT_RSP_ANY_CAR_DIALOG_SHOW = "es_esapp_six_waitpage_anycarup_sw";
    public static String WAIT_RSP_ANY_CAR_ADD_USE = "es_esapp_six_waitpage_anycaradd_ck";

    /**
     * Parameter keys for the tracked maps; other keys such as "response" and "is_ck" are written
     * inline.
     */
    public static String PRODUCT_CATEGORY_LIST = "product_category_list";
    public static String ORDER_ID = "order_id";
    public static String GROUP_KEY_LIST = "group_key_list";
    public static String CK_TYPE = "ck_type";
    public static String BUTTON_TYPE = "button_type";
    public static String ANYCAR = "9";
    public static String GUIDE_POS_LIST = "guide_pos_list";
    public static String EXIT_LIST = "exit_list";
    public static String GUIDE_POS = "guide_pos";
    public static String CAR_TYPE_LIST = "car_type_list";

    /**
     * volatile so the double-checked locking in instance() hands other threads a fully built
     * object.
     */
    private static volatile CarHailingWaitReport instance;
    public boolean mIsPageShow = false;
    public String mOrderID = "";
    /**
     * Limits logShow to one page-show event per instance; it is set even when the event was
     * skipped.
     */
    public boolean mIsReported = false;
    public static int POSITION_MAIN = 1;
    public static int POSITION_DIALOG = 2;
    /**
     * Null until setWaitData runs; read by getGroupList and the exit and any-car reports.
     */
    public AddCarResult mWaitData; // 首屏数据
    /**
     * Every guide position seen by recordExit on this instance, as a string key; only the keys are
     * checked.
     */
    Map<String, Object> mExitItemRecord = new HashMap<>();
    /**
     * Exit items waiting to be reported; getExitString empties it after building the payload.
     */
    List<ReserveRuleConfig> mNeedReportExitItem = new ArrayList<>();
    private final HashMap<String, String> mFirstFoldMap = new HashMap<>(); // 一级出口
    /**
     * Set by setReportMap; logExit sends nothing until it is true.
     */
    private boolean mIsFirstFoldDataInited = false;
    /**
     * Guide positions from the latest exit list, rebuilt on each recordExit and sent by
     * secondFoldShow.
     */
    List<String> mGuidePosList = new ArrayList<>();
    /**
     * Set by getProductCategoryList when any any-car option has priorityFlag 0.
     */
    private boolean mIsHaveMore = false;
    private boolean mIsReportedExit = false;

    private CarHailingWaitReport() {
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check under the lock
     * stops two threads from each creating one.
     */
    public static CarHailingWaitReport instance() {
        if (instance == null) {
            synchronized (CarHailingWaitReport.class) {
                if (instance == null) {
                    instance = new CarHailingWaitReport();
                }
            }
        }
        return instance;
    }

    /**
     * Hiding the page puts a new object in the shared field, so the next instance() call starts
     * with empty records and unset flags, while a caller still holding the old reference keeps
     * using the old state.
     */
    public void setPageShow(boolean isPageShow) {
        mIsPageShow = isPageShow;
        if (!isPageShow) {
            instance = new CarHailingWaitReport();
        }
    }

    /**
     * data must be non-null, since getOrderId is called on it directly; mWaitData and mOrderID are
     * set before recordExit queues new items, and that queueing must come before logExit
     * serializes them.
     */
    public void setWaitData(AddCarResult data) {
        mWaitData = data;
        mOrderID = mWaitData.getOrderId();

        recordExit();
        logExit();
        logShow();
    }

    public void logShow() {
        if (!mIsReported) {
            Map<String, Object> map = new HashMap<>();
            map.put(ORDER_ID, mOrderID);
            map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
            EventTracker.trackEvent(WAIT_RSP_PAGE_SHOW, map);
        }
        mIsReported = true;
    }


    /**
     * 取车型列表中（有多组时取第二组）各排队信息的 group key
     */
    public List<String> getGroupList() {
        List<String> groupKeyList = new ArrayList<>();
        if (mWaitData != null && mWaitData.getPredictInfo() != null && mWaitData.getPredictInfo().getCarList() != null && mWaitData.getPredictInfo().getCarList().size() > 0) {
            List<CarList> list = mWaitData.getPredictInfo().getCarList();
            // With two or more car lists the second one is used: a list of three yields the group
            // keys of index 1, and a single list uses index 0.
            CarList carList = list.get(0);
            if (list.size() > 1) {
                carList = list.get(1);
            }
            if (carList.getList() != null && carList.getList().size() > 0) {
                for (QueueInfoList queueInfoList : carList.getList()) {
                    groupKeyList.add(queueInfoList.getGroupKey());
                }
            }
        }
        return groupKeyList;
    }


    public void logCancel() {
        Map<String, Object> map = new HashMap<>();
        map.put(ORDER_ID, mOrderID);
        map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
        EventTracker.trackEvent(WAIT_RSP_PAGE_CANCEL, map);
    }


    public void logCancelDialog(int ckType) {
        Map<String, Object> map = new HashMap<>();
        map.put(CK_TYPE, ckType);
        map.put(ORDER_ID, mOrderID);
        map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
        EventTracker.trackEvent(WAIT_RSP_CANCEL_LINTER_CK, map);
    }

    public void logMoreCar() {
        Map<String, Object> map = new HashMap<>();
        map.put(ORDER_ID, mOrderID);
        map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
        EventTracker.trackEvent(WAIT_RSP_CANCEL_LINTER, map);
    }

    public void logExit() {
        // Whichever of setWaitData or setReportMap runs last triggers this, and getExitString then
        // drains the queue so the same items are not sent twice.
        if (mNeedReportExitItem.size() > 0 && mIsFirstFoldDataInited) { // 有出口并且一级出口成功
            Map<String, Object> map = new HashMap<>();
            map.put(EXIT_LIST, getExitString());
            map.put(ORDER_ID, mOrderID);
            map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
            EventTracker.trackEvent(WAIT_RSP_EXIT_ENTRANCE, map);
        }
    }

    public void recordExit() {
        try {
            if (mWaitData != null && mWaitData.getExitInfo() != null && mWaitData.getExitInfo().getExitList() != null && mWaitData.getExitInfo().getExitList().size() > 0) {
                mGuidePosList.clear(); // 二级出口展示的时候，需要使用guide_pos_list
                for (ReserveRuleConfig item : mWaitData.getExitInfo().getExitList()) {
                    // A null guide position throws here; the catch prints it and the loop stops,
                    // leaving earlier items recorded.
                    String guidePos = item.getGuidePos().toString();
                    // Only new guide positions are queued: a first list with positions 1 and 2
                    // queues both, and a later list with 2 and 3 queues only 3.
                    if (!mExitItemRecord.containsKey(guidePos)) { // 第一次的首屏上报exit
                        mNeedReportExitItem.add(item);
                    }
                    // Still records every position in the current list, including ones already
                    // reported.
                    mGuidePosList.add(guidePos);
                    mExitItemRecord.put(guidePos, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the first-fold map instead of merging it, then calls logExit again in case exit
     * items were queued before this map arrived.
     */
    public void setReportMap(HashMap<String, String> reportMap) {
        mFirstFoldMap.clear();
        mFirstFoldMap.putAll(reportMap);
        mIsFirstFoldDataInited = true;

        logExit();
    }


    public String getExitString() {
        String exitString = "";
        List<ExitReportItem> exitList = new ArrayList<>();
        try {
            if (mNeedReportExitItem != null && mNeedReportExitItem.size() > 0) {
                for (ReserveRuleConfig item : mNeedReportExitItem) {
                    String guidePos = item.getGuidePos().toString();
                    ExitReportItem reportItem = new ExitReportItem();
                    reportItem.guide_pos = guidePos;
                    // is_firstfold is 1 only when the guide position is a key in the map from
                    // setReportMap.
                    if (mFirstFoldMap.containsKey(guidePos)) {
                        reportItem.is_firstfold = 1;
                    } else {
                        reportItem.is_firstfold = 0;
                    }
                    reportItem.is_ck = item.isUnclicked() ? 0 : 1;
                    if (item.omegaInfo != null) {
                        reportItem.use_car = item.omegaInfo.useCar;
                        reportItem.pay_type = item.omegaInfo.payType;
                        reportItem.price = item.omegaInfo.price;
                    }
                    exitList.add(reportItem);
                }
                exitString = GsonUtil.toJson(exitList);
                // Clearing happens only after serialization; if an exception comes first, the
                // queue is kept and an empty string is returned.
                mNeedReportExitItem.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exitString;
    }

    // 二级出口
    public void secondFoldShow() {
        Map<String, Object> map = new HashMap<>();
        map.put(GUIDE_POS_LIST, GsonUtil.toJson(mGuidePosList));
        map.put(ORDER_ID, mOrderID);
        map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
        EventTracker.trackEvent(WAIT_RSP_SECOND_FOLD_SHOW, map);
    }

    public void exitClick(ReserveRuleConfig item, int response) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getGuidePos().toString())) {
                try {
                    String guidePos = item.getGuidePos().toString();
                    Map<String, Object> map = new HashMap<>();
                    map.put(GUIDE_POS, guidePos);
                    map.put("is_ck", item.isUnclicked() ? 0 : 1);
                    // ck_type is 1 only for guide position 56; is_ck is 0 for unclicked items and
                    // 1 otherwise, the same rule as getExitString.
                    map.put(CK_TYPE, item.getGuidePos() == 56 ? 1 : 0);
                    map.put("response", response);
                    if (item.omegaInfo != null) {
                        map.put("use_car", item.omegaInfo.useCar);
                        map.put("pay_type", item.omegaInfo.payType);
                        map.put("price", item.omegaInfo.price);
                        map.put("answer_time", item.omegaInfo.answerTime);
                        map.put("dispatch_dis", item.omegaInfo.dispatchDis);
                    }
                    map.put(ORDER_ID, mOrderID);
                    map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
                    EventTracker.trackEvent(WAIT_RSP_EXIT_CLICK, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 车型列表
    public void dispatchListShow(DispatchInfo dispatchInfo) {
        // A null dispatchInfo is not rejected here: getCarTypeList catches the exception and
        // returns an empty list, so the event still goes out with an empty car type list.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(CAR_TYPE_LIST, GsonUtil.toJson(getCarTypeList(dispatchInfo)));
            map.put(ORDER_ID, mOrderID);
            map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
            EventTracker.trackEvent(WAIT_RSP_DISPATCH_LIST_SHOW, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike dispatchListShow, a null dispatchInfo sends nothing.
     */
    public void dispatchListClick(DispatchInfo dispatchInfo, int response) {
        if (dispatchInfo != null) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put(CAR_TYPE_LIST, GsonUtil.toJson(getCarTypeList(dispatchInfo)));
                map.put(ORDER_ID, mOrderID);
                map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
                map.put("response", response);
                EventTracker.trackEvent(WAIT_RSP_DISPATCH_LIST_CLICK, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<DispatchListItem> getCarTypeList(DispatchInfo dispatchInfo) {
        List<DispatchListItem> carTypeList = new ArrayList<>();
        try {
            if (dispatchInfo.getDispatchData() != null && dispatchInfo.getDispatchData().getItems() != null && dispatchInfo.getDispatchData().getItems().size() > 0) {
                for (DispatchInfo.CarDispatchItem item : dispatchInfo.getDispatchData().getItems()) {
                    DispatchListItem listItem = new DispatchListItem();
                    listItem.car_type = item.getCarType();
                    listItem.price = item.getPrice();
                    if (item.getPayType() != null) {
                        listItem.pay_type = item.getPayType().getContent();
                    }
                    listItem.time = item.getTime();
                    listItem.distance = item.getDistance();
                    // is_enable is 1 only when status is exactly 0, and slt is 1 only when
                    // selected is exactly 1; null values give 0.
                    listItem.is_enable = 0;
                    if (item.getStatus() != null && item.getStatus() == 0) {
                        listItem.is_enable = 1;
                    }
                    listItem.slt = 0;
                    if (item.getSelected() != null && item.getSelected() == 1) {
                        listItem.slt = 1;
                    }
                    carTypeList.add(listItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carTypeList;
    }

    /**
     * 任意车曝光
     */
    public void anycarShow() {
        // The flag is reset here, and getProductCategoryList runs before if_more is read, so
        // if_more reflects only this call's scan.
        mIsHaveMore = false;
        if (mWaitData != null && !mIsReportedExit) {
            Map<String, Object> map = new HashMap<>();
            map.put(PRODUCT_CATEGORY_LIST, GsonUtil.toJson(getProductCategoryList()));
            map.put("if_more", mIsHaveMore); // 一级出口是否还有更多产品类型
            map.put(ORDER_ID, mOrderID);
            map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
            EventTracker.trackEvent(WAIT_RSP_ANY_CAR_SHOW, map);
            // Set only after a send; while mWaitData is null the call does nothing and can run
            // again later.
            mIsReportedExit = true;
        }
    }

    public List<AnycarReportItem> getProductCategoryList() {
        List<AnycarReportItem> productCategoryList = new ArrayList<>();
        try {
            // mWaitData is read without a null check; a null value ends in the catch and returns
            // an empty list.
            if (mWaitData.getExitInfo() != null && mWaitData.getExitInfo().getExitList() != null && mWaitData.getExitInfo().getExitList().size() > 0) {
                for (ReserveRuleConfig item : mWaitData.getExitInfo().getExitList()) {
                    // Only exit items whose guide position equals 9 contribute, and each of their
                    // estimate entries becomes one report item.
                    if (item.getGuidePos() == 9) {
                        EstimateInfo estimateInfo = item.getEstimateInfo();
                        if (estimateInfo != null && estimateInfo.getEstimateList() != null && estimateInfo.getEstimateList().size() > 0) {
                            for (EstimateItemData itemData : estimateInfo.getEstimateList()) {
                                AnycarReportItem reportItem = new AnycarReportItem();
                                reportItem.product_category = itemData.productCategory;
                                if (itemData.activityTag != null && itemData.activityTag.size() > 0) {
                                    reportItem.activity_type = new ArrayList<>();
                                    for (EstimateItemData.ActivityTag activityTag : itemData.activityTag) {
                                        reportItem.activity_type.add(activityTag.type);
                                    }
                                }
                                if (itemData.multiPriceInfo != null && itemData.multiPriceInfo.size() > 0) {
                                    // Price description and pay type come from the first
                                    // multiPriceInfo entry only; activity_type stays null when
                                    // there are no activity tags.
                                    reportItem.price_type_desc = itemData.multiPriceInfo.get(0).priceTypeDesc;
                                    reportItem.pay_type = itemData.multiPriceInfo.get(0).payType;
                                }
                                reportItem.is_tick = itemData.isSelected;
                                reportItem.is_firstfold = itemData.priorityFlag;
                                productCategoryList.add(reportItem);
                                // Nothing here clears the flag, so a call from anycarAddUse leaves
                                // it as set by that scan.
                                if (itemData.priorityFlag == 0) { // 存在未在一级出口展示的选项
                                    mIsHaveMore = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productCategoryList;
    }

    /**
     * 任意车列表曝光
     */
    public void anycarDialogShow() {
        if (mWaitData != null) {
            Map<String, Object> map = new HashMap<>();
            map.put(ORDER_ID, mOrderID);
            map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
            EventTracker.trackEvent(WAIT_RSP_ANY_CAR_DIALOG_SHOW, map);
        }
    }

    /**
     * Sends the same product category list as anycarShow, plus the button type and response, and
     * has no once-only guard.
     */
    public void anycarAddUse(int buttonType, int response) {
        if (mWaitData != null) {
            Map<String, Object> map = new HashMap<>();
            map.put(BUTTON_TYPE, buttonType);
            map.put(PRODUCT_CATEGORY_LIST, GsonUtil.toJson(getProductCategoryList()));
            map.put(ORDER_ID, mOrderID);
            map.put(GROUP_KEY_LIST, GsonUtil.toJson(getGroupList()));
            map.put("response", response);
            EventTracker.trackEvent(WAIT_RSP_ANY_CAR_ADD_USE, map);
        }
    }

    /**
     * Gson writes these field names as the JSON keys, so renaming a field changes the reported
     * payload.
     */
    public static class AnycarReportItem {
        /**
         * 产品线id
         */
        public int product_category;
        /**
         * 费用类型  计费规则
         */
        public String price_type_desc;

        /**
         * 支付类型
         */
        public int pay_type;

        /**
         * 活动类型
         */
        public List<String> activity_type;
        /**
         * 是否在一级文案中展示
         */
        public int is_firstfold;
        /**
         * 是否勾选
         */
        public int is_tick;
    }

    /**
     * Built by getExitString and serialized by Gson as the exit_list value, with field names as
     * keys.
     */
    public static class ExitReportItem {
        public String guide_pos;
        public String use_car;
        public String pay_type;
        public String price;
        public int is_firstfold;
        public int is_ck;
    }

    /**
     * One entry per dispatch item from getCarTypeList, serialized by Gson as car_type_list with
     * field names as keys.
     */
    public static class DispatchListItem {
        public String car_type;
        public String pay_type;
        public String price;
        public String time;
        public String distance;
        public int is_enable;
        public int slt;
    }
}
