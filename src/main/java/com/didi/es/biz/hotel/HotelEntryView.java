/*
 * Shows a hotel allowance card and, when its button is tapped, routes to the `hotelHomePage` path
 * with the requisition id and logs a tracking event. `bind` fills the title and allowance texts
 * and stores the id and dates that the click handler and `trackEvent` read. `bind` uses the views
 * found in `initView`, so it needs `initView` to have run first. Text between `{` and `}` in the
 * service strings is highlighted. Unlike the flight card, this card does not set its button label
 * in code.
 */
package com.didi.es.biz.hotel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.didi.es.biz.common.home.approval.model.HotelFlightTrainService;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.TimeUtil2;
import com.didi.es.psngr.esbase.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class HotelEntryView extends BaseView {

    private TextView titleView;
    private TextView leftNightCountView;
    private TextView bookHotelButton;


    private String requisitionId;
    private String approvalStartDate;
    private String approvalEndDate;

    public HotelEntryView(Context context) {
        super(context);
    }

    public HotelEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        titleView = (TextView) findView(R.id.title);
        leftNightCountView = (TextView) findView(R.id.left_night_count);
        bookHotelButton = (TextView) findView(R.id.book_hotel);
        bookHotelButton.setOnClickListener(this::onBookHotelClicked);
    }

    private void onBookHotelClicked(View view) {
        // Taps that come too fast are ignored, so navigation and tracking happen at most once per
        // burst.
        if (ClickUtil.isFastClick()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The id is put into the map as is, so a null id reaches the router as a null
        // `requisition_id` value.
        map.put("requisition_id", requisitionId);
        Router.build().path("hotelHomePage").params(map).navigate();
        trackEvent("es_index_travelcard_hotel_ck");
    }

    private void trackEvent(String event) {
        // The map is created before the `try`; any exception inside, such as `Long.valueOf`
        // failing on a non-numeric date, drops the whole event.
        Map<String, Object> paramMap = new HashMap<>();
        try {
            // Dates arrive as epoch seconds
            if (!StringUtil.isEmpty(approvalStartDate) && !"0".equals(approvalStartDate)) {
                String startDate = TimeUtil2.formatDate(Long.valueOf(approvalStartDate) * 1000);
                paramMap.put("approval_start_date", startDate);
            }
            if (!StringUtil.isEmpty(approvalEndDate) && !"0".equals(approvalEndDate)) {
                String endDate = TimeUtil2.formatDate(Long.valueOf(approvalEndDate) * 1000);
                paramMap.put("approval_end_date", endDate);
            }
            // The tracking key stays `approval_id` even though the value is the requisition id,
            // and a missing id is sent as the integer 0.
            if (!StringUtil.isEmpty(this.requisitionId)) {
                paramMap.put("approval_id", this.requisitionId);
            } else {
                paramMap.put("approval_id", 0);
            }
            EventTracker.track(event, paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hotel_entry_view;
    }

    public void bind(HotelFlightTrainService hotelService, String requisitionId, String approvalStartDate, String approvalEndDate) {
        // Braced segments of the title and of the allowance use two different colours.
        titleView.setText(StringUtil.highlight(hotelService.getTitle(), "{", "}", new int[]{getResources().getColor(R.color.color9)}));
        leftNightCountView.setText(StringUtil.highlight(hotelService.getAllowance(), "{", "}", new int[]{getResources().getColor(R.color.color_common_blue_trip)}));
        this.requisitionId = requisitionId;
        this.approvalStartDate = approvalStartDate;
        this.approvalEndDate = approvalEndDate;
    }


}
