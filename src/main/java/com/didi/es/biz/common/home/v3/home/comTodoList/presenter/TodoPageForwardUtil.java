/*
 * Routes a tapped to-do item to its page by the item's serviceCategory: a custom URI, a carpool
 * order, a single order or the trip manager page, the last optionally narrowed to train, hotel or
 * flight. Categories 3, 4 and 6 navigate only when the matching feature preference is on; any
 * other value, including 5, does nothing.
 */
package com.didi.es.biz.common.home.v3.home.comTodoList.presenter;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.home.v3.home.comTodoList.model.ETodoListModel;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.fw.router.Router;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * 待办列表页面跳转
 */

public class TodoPageForwardUtil {

    // 按 schema 跳转
    public static final int CATEGORY_SCHEMA = 0;
    // 单个订单跳订单页，多个订单跳行前页
    public static final int CATEGORY_SINGLE_ORDER = 1;
    // 跳订单详情
    public static final int CATEGORY_ORDER_DETAIL = 2;

    // 跳行前页功能——火车票
    public static final int CATEGORY_TRAIN = 3;

    // 跳行前页功能——酒店
    public static final int CATEGORY_HOTEL = 4;

    // 跳行前页功能——机票
    public static final int CATEGORY_FLIGHT = 6;

    /**
     * Source-only marker for ints holding one of the CATEGORY constants; it has no members and is
     * not kept in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TargetMark {
    }

    /**
     * 待办item点击跳转
     *
     * @param firstItem 待办项
     */
    public static void forward(ETodoListModel.TodoListItem firstItem) {
        // A null item is ignored, so callers can pass the presenter's first item even before a
        // model is bound.
        if (firstItem == null) {
            return;
        }
        @TargetMark int category = firstItem.serviceCategory;
        switch (category) {

            case TodoPageForwardUtil.CATEGORY_SCHEMA:
                // Opens the item's schema string against the activity that ActivityTracker reports
                // as current.
                CustomUriUtil.handleCustomUri(ActivityTracker.getInstance().getCurrentActivity(), firstItem.schema);
                break;

            case TodoPageForwardUtil.CATEGORY_ORDER_DETAIL:
                OrderDataManager.getInstance().openCarpoolOrder(ActivityTracker.getInstance().getCurrentActivity(), firstItem.orderId);
                break;

            case TodoPageForwardUtil.CATEGORY_SINGLE_ORDER:
                // A count of 0 or 1 opens that one order, tagged with the source mainScrollPage,
                // and an empty orderId makes it a no-op; for example num 3 skips the order and
                // opens the trip manager page with no category parameter.
                if (firstItem.num <= 1) {
                    if (!StringUtils2.isEmpty(firstItem.orderId)) {
                        OrderDataManager.getInstance().openOrder(firstItem.orderId, "mainScrollPage");
                    }
                } else {

                    // 行前页 [ 统一行前页 ]
                    Router.getInstance()
                            .build("travelTripManagerPage")
                            .navigate();
                }
                break;

            case TodoPageForwardUtil.CATEGORY_TRAIN:
                // 火车票待办
                if (AppPreferences.getInstance2().isOpenTrain()) {

                    // 行前页 [ 火车票版 ]
                    HashMap<String, Object> trainParams = new HashMap<>();
                    // The three travel cases differ only in this current_category value and in
                    // which preference gates them.
                    trainParams.put("current_category", "train");
                    Router.getInstance()
                            .build("travelTripManagerPage")
                            .withParams(trainParams)
                            .navigate();
                }
                break;

            case TodoPageForwardUtil.CATEGORY_HOTEL:

                // 酒店待办
                if (AppPreferences.getInstance2().isOpenHotel()) {
                    // 行前页 [ 酒店版 ]
                    HashMap<String, Object> hotelParams = new HashMap<>();
                    hotelParams.put("current_category", "hotel");
                    Router.getInstance()
                            .build("travelTripManagerPage")
                            .withParams(hotelParams)
                            .navigate();
                }
                break;

            case TodoPageForwardUtil.CATEGORY_FLIGHT:
                // 机票待办
                if (AppPreferences.getInstance2().isOpenAirplane()) {
                    // 行前页 [ 机票版 ]
                    HashMap<String, Object> flightParams = new HashMap<>();
                    flightParams.put("current_category", "flight");
                    Router.getInstance()
                            .build("travelTripManagerPage")
                            .withParams(flightParams)
                            .navigate();
                }
                break;
            default:

                break;
        }
    }
}
