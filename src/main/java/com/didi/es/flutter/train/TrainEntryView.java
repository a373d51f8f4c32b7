/*
 * Shows a train travel card with a formatted title and a book button. bindData fills the title and
 * keeps the requisition id and approval dates in fields. A tap on the book button reads these back
 * to route to the train page and to log a tracking event. initViews must have run before bindData,
 * since bindData writes to titleView.
 */
package com.didi.es.flutter.train;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.didi.es.biz.common.home.approval.model.HotelFlightTrainService;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.TimeUtil2;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class TrainEntryView extends BaseView {

    private TextView titleView, tipView, bookView;

    private String requisitionId;
    private String approvalStartDate;
    private String approvalEndDate;

    public TrainEntryView(Context context) {
        super(context);
    }

    public TrainEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        titleView = (TextView) findView(R.id.train_title);
        bookView = (TextView) findView(R.id.book_train);
        bookView.setOnClickListener((v) -> onBookClick(v));
    }

    private void onBookClick(View view) {
        // Taps that ClickUtil treats as a fast double click are dropped, so one tap navigates
        // once.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Sent as stored, which is null if bindData has not run.
        params.put("requisition_id", requisitionId);
        Router.getInstance().build("trainPage").withParams(params).navigate();
        trackEvent("index_travelcard_flight_ck");
    }

    /**
     * A date that is empty or "0" is left out of the event; otherwise it is scaled to
     * milliseconds, so 90 becomes 90000. A date that is not a number makes Long.valueOf throw, and
     * the catch below then drops the whole event.
     */
    private void trackEvent(String name) {
        try {
            Map<String, Object> params = new HashMap<>();
            // dates arrive in seconds and are formatted for the event only
            if(!StringUtil.isEmpty(approvalStartDate)&&!"0".equals(approvalStartDate))
            {
                params.put("approval_start_date",TimeUtil2.formatDate(Long.valueOf(approvalStartDate) * 1000));
            }
            if(!StringUtil.isEmpty(approvalEndDate)&&!"0".equals(approvalEndDate)){
                params.put("approval_end_date",TimeUtil2.formatDate(Long.valueOf(approvalEndDate) * 1000));
            }
            if(!StringUtil.isEmpty(requisitionId)) {
                params.put("approval_id",requisitionId);
            }else{
                // A missing id is sent as the integer 0, not as a string.
                params.put("approval_id",0);
            }
            EventTracker.trackEvent(name, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.train_entry_view;
    }

    /**
     * data must be non-null and initViews must have run. The title goes through
     * StringUtil.highlight with brace markers and the color9 resource.
     */
    public void bindData(HotelFlightTrainService data, String requisitionId, String approvalStartDate, String approvalEndDate) {
        titleView.setText(StringUtil.highlight(data.getTitle(), "{", "}", new int[]{getResources().getColor(R.color.color9)}));
        this.requisitionId = requisitionId;
        this.approvalStartDate = approvalStartDate;
        this.approvalEndDate = approvalEndDate;
    }
}
