/*
 * Shared info window that shows a driver's distance, remaining time, and a cost split into two
 * text parts. getInstance creates a single instance on first use from the application context, and
 * initViews binds the views in the layout that getLayoutResId names. Callers holding the base type
 * use refreshInfo, which forwards to updateInfo on the shared instance. Unlike the mile-time
 * window, the minutes are always visible and only the hour part is hidden.
 */
package com.didi.biz.map.marker.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.es.main.BaseApplication;
import com.didi.es.psngr.R;

public class DriverMarkerInfoViewMileTimeCost extends DriverMarkerInfoWindow {

    private TextView mileView;
    private TextView hourView;
    private View hourHintView;
    private TextView minuteView;
    private TextView costPart1View;
    private TextView costPart2View;

    private static DriverMarkerInfoViewMileTimeCost instance;

    private DriverMarkerInfoViewMileTimeCost(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        mileView = (TextView) findViewById(R.id.tv_map_marker_mile_time_cost_mile);
        hourView = (TextView) findViewById(R.id.tv_map_marker_mile_time_cost_hour);
        hourHintView = findViewById(R.id.tv_map_marker_mile_time_cost_hour_hint);
        minuteView = (TextView) findViewById(R.id.tv_map_marker_mile_time_cost_minute);
        costPart1View = (TextView) findViewById(R.id.tv_map_marker_mile_time_cost_cost_part1);
        costPart2View = (TextView) findViewById(R.id.tv_map_marker_mile_time_cost_cost_part2);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.map_marker_mile_time_cost;
    }

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static DriverMarkerInfoViewMileTimeCost getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new DriverMarkerInfoViewMileTimeCost(BaseApplication.getInstance());
            return instance;
        }
    }

    public void updateInfo(double lastLat, double lastLng, double mile, int hour, int minute,
                           String costPart1, String costPart2) {
        mileView.setText(mile + "");
        hourView.setText(hour + "");
        minuteView.setText(minute + "");
        costPart1View.setText(costPart1);
        // The second part gets a leading dot, so costPart1 "12" and costPart2 "50" show as "12"
        // and ".50".
        costPart2View.setText("." + costPart2);
        // Hours and their hint are hidden when zero; the minute view has no visibility rule and
        // stays as the layout defines it.
        if (hour == 0) {
            hourView.setVisibility(View.GONE);
            hourHintView.setVisibility(View.GONE);
        } else {
            hourView.setVisibility(View.VISIBLE);
            hourHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshInfo(double lastLat, double lastLng, double mile, int hour, int minute, String costPart1, String costPart2) {
        // The constructor is private and only getInstance calls it, so getInstance() here is the
        // one existing instance.
        getInstance().updateInfo(lastLat, lastLng, mile, hour, minute, costPart1, costPart2);
    }
}
