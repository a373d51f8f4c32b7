/*
 * Shared info window that shows a driver's distance and remaining time as hours and minutes.
 * getInstance creates a single instance on first use from the application context. initViews binds
 * the views in the layout that getLayoutResId names. updateInfo writes the numbers and hides the
 * hour or minute parts when they would add nothing.
 */
package com.didi.biz.map.marker.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.es.main.BaseApplication;
import com.didi.es.psngr.R;

public class DriverMarkerInfoViewMileTime extends DriverMarkerInfoWindow {

    private TextView hourView;
    private TextView mileView;
    private TextView minuteView;
    private View hourHintView;
    private View minuteHintView;

    private static DriverMarkerInfoViewMileTime instance;

    private DriverMarkerInfoViewMileTime(Context context) {
        super(context);
        DriverMarkerInfoViewMileTime.context = context;
    }

    /**
     * Set only by the constructor, so after the first getInstance call both this and instance are
     * non-null and the cached object is returned.
     */
    private static Context context;

    @Override
    public void initViews() {
        hourView = (TextView) findViewById(R.id.tv_map_marker_mile_time_hour);
        mileView = (TextView) findViewById(R.id.tv_map_marker_mile_time_mile);
        minuteView = (TextView) findViewById(R.id.tv_map_marker_mile_time_minute);
        hourHintView = findViewById(R.id.tv_map_marker_mile_time_hour_hint);
        minuteHintView = findViewById(R.id.minuteHint);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.map_marker_mile_time;
    }

    /**
     * mile is shown with String.valueOf, so 3.5 shows "3.5" and a whole 3 shows "3.0".
     */
    public void updateInfo(double lastLat, double lastLng, double mile, int hour, int minute) {
        mileView.setText(String.valueOf(mile));
        hourView.setText(String.valueOf(hour));
        minuteView.setText(String.valueOf(minute));
        // With hour 0 and minute 45, only the minutes and their hint are shown.
        if (hour == 0) {
            hourView.setVisibility(View.GONE);
            hourHintView.setVisibility(View.GONE);
        } else {
            hourView.setVisibility(View.VISIBLE);
            hourHintView.setVisibility(View.VISIBLE);
        }
        // Minutes are hidden only when there are hours; hour 2 and minute 0 shows just "2" hours,
        // while hour 0 and minute 0 still shows "0" minutes.
        if (hour > 0 && minute == 0) {
            minuteView.setVisibility(View.GONE);
            minuteHintView.setVisibility(View.GONE);
        } else {
            minuteView.setVisibility(View.VISIBLE);
            minuteHintView.setVisibility(View.VISIBLE);
        }
    }

    public static DriverMarkerInfoViewMileTime getInstance() {
        if (context != null && instance != null) {
            return instance;
        } else {
            instance = new DriverMarkerInfoViewMileTime(BaseApplication.getInstance());
            return instance;
        }
    }

}
