/*
 * Builds the booking reminder text once, when the presenter is created, and hands it to the view.
 * The title is the formatted departure time of the current order. The tip comes from the
 * estimate's pay method notice, with the stored book-use-car preference text as a fallback. With
 * no title this presenter never calls showReminder.
 */
package com.didi.es.comp.bookingremind;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.IPresenter;
import com.didi.es.base.util.DateTimeUtil;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class BookingRemindPresenter extends IPresenter<BookingRemindView>{
    private static final String TAG = "BookingRemindPresenter";

    public BookingRemindPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getRemindTitle();
        AppLogger.log(TAG, "title: " + title);
        // An empty title means no reminder, so the tip lookup is skipped as well.
        if(StringUtils2.isEmpty(title)) {
            return;
        }
        EstimatePrice price = FormStore.getInstance().getEstimatePrice();
        String tips = null;
        // The notice is read only when the estimate has a pay style; a null notice leaves tips
        // null.
        if(price != null && price.existPayStyle()){
            tips =  price.payMethod.notice == null ? null : price.payMethod.notice.getMessage();
        }
        // The preference text is used only when the notice gave nothing. If it is empty too, tips
        // stays null and the view hides the tip row.
        if(StringUtils2.isEmpty(tips)) {
            String bookUseCar = CarPreferences.getInstance().getBookUseCar();
            if(!StringUtils2.isEmpty(bookUseCar)) {
                tips = bookUseCar;
            }
        }
        AppLogger.log(TAG, "tips: " + tips);
        mView.showReminder(title, tips);
    }

    /**
     * Returns an empty string unless the order detail has realtime equal to 1 and a positive
     * depart time. For example, realtime 1 with departTime 0 gives "", so onCreate stops.
     */
    private String getRemindTitle() {
        EOrderInfoModel order = OrderStore.getInstance().getOrderInfo();
        long departTime = 0l;
        String title = "";
        if(order != null) {
            EOrderInfoModel.OrderDetail orderDetail = order.getOrderDetail();
            if(orderDetail != null && orderDetail.getRealtime() == 1) {
                departTime = orderDetail.getDepartTime();
            }
        }
        if(departTime > 0) {
            title = DateTimeUtil.formatDepartTime(departTime);
        }
        return title;
    }
}
