/*
 * Shows a flight allowance card and, when its button is tapped, opens a scheme URL for booking and
 * logs a tracking event. `bind` fills the two text views and stores the approval id and dates that
 * the click handler and `trackEvent` read later. `bind` uses the views found in `initView`, so it
 * needs `initView` to have run first. `setScheme` and `bind` must both be called before a tap, or
 * the URL is built from null values. Text between `{` and `}` in the service strings is shown in a
 * highlight colour.
 */
package com.didi.es.biz.hotel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.didi.es.biz.common.home.approval.model.HotelFlightTrainService;
import com.didi.es.router.SchemeRouter;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.TimeUtil2;
import com.didi.es.psngr.esbase.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class FlightEntryView extends BaseView {

    HotelFlightTrainService flightService;

    private TextView titleView;
    private TextView leftNightCountView;
    private TextView bookFlightButton;

    private String scheme;
    private String approvalId;
    private String approvalStartDate;
    private String approvalEndDate;

    public FlightEntryView(Context context) {
        super(context);
    }

    public FlightEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlightEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        titleView = (TextView) findView(R.id.title);
        leftNightCountView = (TextView) findView(R.id.left_night_count);
        bookFlightButton = (TextView) findView(R.id.book_flight);
        bookFlightButton.setText("订机票");
        bookFlightButton.setOnClickListener(this::onBookFlightClicked);
    }

    private void onBookFlightClicked(View view) {
        // Repeated taps that `ClickUtil` reports as too fast are dropped, so the page opens and
        // the event is tracked at most once per burst.
        if (ClickUtil.isFastClick()) {
            return;
        }
        String url = scheme + "&requisitionId=" + approvalId;
        SchemeRouter.open(view.getContext(), url);
        trackEvent("index_travelcard_flight_ck");
    }

    /**
     * Any failure, such as a date string that is not a number, is caught and printed, and then no
     * event is sent at all.
     */
    private void trackEvent(String event) {
        try {
            Map<String, Object> paramMap = new HashMap<>();
            // Dates arrive as epoch seconds
            if (!StringUtil.isEmpty(approvalStartDate) && !"0".equals(approvalStartDate)) {
                String startDate = TimeUtil2.formatDate(Long.valueOf(approvalStartDate) * 1000);
                paramMap.put("approval_start_date", startDate);
            }
            if (!StringUtil.isEmpty(approvalEndDate) && !"0".equals(approvalEndDate)) {
                String endDate = TimeUtil2.formatDate(Long.valueOf(approvalEndDate) * 1000);
                paramMap.put("approval_end_date", endDate);
            }
            if (!StringUtil.isEmpty(approvalId)) {
                paramMap.put("approval_id", approvalId);
            } else {
                // A missing id is sent as the integer 0 rather than a string, so the parameter's
                // type depends on whether an id is present.
                paramMap.put("approval_id", 0);
            }
            EventTracker.track(event, paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.flight_entry_view;
    }

    public void bind(HotelFlightTrainService flightService, String approvalId, String approvalStartDate, String approvalEndDate) {
        // The title and the allowance use different highlight colours for their braced segments.
        titleView.setText(StringUtil.highlight(flightService.getTitle(), "{", "}", new int[]{getResources().getColor(R.color.color9)}));
        leftNightCountView.setText(StringUtil.highlight(flightService.getAllowance(), "{", "}", new int[]{getResources().getColor(R.color.color_common_blue_trip)}));
        this.approvalId = approvalId;
        this.approvalStartDate = approvalStartDate;
        this.approvalEndDate = approvalEndDate;
    }

}
