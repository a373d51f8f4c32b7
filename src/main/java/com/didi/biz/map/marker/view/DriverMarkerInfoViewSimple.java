/*
 * Shared info window that shows one line of text with the driver's distance and name, both
 * coloured orange. getInstance creates a single instance on first use from the application
 * context. updateInfo chooses a metre or kilometre format string, fills in the distance and name,
 * then works out the character ranges to colour. The base-class hooks setDatas and refreshInfo
 * forward to the shared instance.
 */
package com.didi.biz.map.marker.view;

import android.content.Context;
import android.text.Spanned;
import android.widget.TextView;

import com.didi.es.main.BaseApplication;
import com.didi.es.psngr.R;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;

import java.util.Locale;

public class DriverMarkerInfoViewSimple extends DriverMarkerInfoWindow {

    private TextView infoView;

    private static DriverMarkerInfoViewSimple instance;

    private DriverMarkerInfoViewSimple(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        infoView = (TextView) findViewById(R.id.markInfo);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.map_marker_driver_simple;
    }

    public void setSimpleInfo(String info) {
        infoView.setText(info);
    }

    public static DriverMarkerInfoViewSimple getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new DriverMarkerInfoViewSimple(BaseApplication.getInstance());
            return instance;
        }
    }

    public void updateInfo(double lastLat, double lastLng, String displayName, int distance) {
        String distanceReplace;
        String format;
        String disStr;
        // start ends up as the index of the name in the formatted text, and end as the index just
        // past it.
        int start = 0;
        int end = 0;
        // Distances under 100, including negative ones, are shown as whole metres; all others are
        // shown in kilometres with one decimal.
        if (distance < 100) {
            distanceReplace = distance + "";
            disStr = ResourceUtils
                    .getString(R.string.driver_distance_and_arrive_time_metre);
            format = String.format(Locale.getDefault(), disStr,
                    distanceReplace, displayName);
            // Characters the code counts between the distance and the name in the metre string;
            // added to the distance length below.
            start += 2;
        } else {
            // For 1234 this gives "1.2"; the decimal separator follows the default locale.
            distanceReplace = String.format(Locale.getDefault(), "%.1f",
                    (double) distance / (double) 1000);
            disStr = ResourceUtils
                    .getString(R.string.driver_distance_and_arrive_time_kilometre);
            format = String.format(Locale.getDefault(), disStr,
                    distanceReplace, displayName);
            // Kilometre counterpart of the offset above. For 1234 and the name "ABC", start = 3 +
            // 3 = 6 and end = 9.
            start += 3;
        }

        start += distanceReplace.length();
        end = start + displayName.length();

        infoView.setText(format);
        int[] colors = {ResourceUtils
                .getColor(R.color.orange), ResourceUtils
                .getColor(R.color.orange)};
        // The first range colours the distance at the start of the text; the second colours the
        // name.
        int[] starts = {0, start};
        int[] ends = {distanceReplace.length(), end};
        StringUtils.setColorSpans(infoView, colors, starts, ends,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void refreshInfo(double lastLat, double lastLng, String displayName, int distance) {
        getInstance().updateInfo(lastLat, lastLng, displayName, distance);
    }

    @Override
    protected void setDatas(String info) {
        getInstance().setSimpleInfo(info);
    }
}
