/*
 * Bottom popup that shows a place name with two map-app buttons and a cancel button. Both map
 * buttons share open, which tells them apart by view id. Coordinates arrive as strings and are
 * parsed only on a tap.
 */
package com.didi.es.fw.ui.popup.map;

import android.view.View;
import android.widget.TextView;

import com.didi.es.biz.map.util.MapAppLauncher;
import com.didi.es.fw.ui.popup.SimplePopupBase;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.framework.R;

/**
 * Bottom popup that navigates to a place in a map app on the phone: Amap or Baidu Map.
 */
public class LocationPopup extends SimplePopupBase {

    private final String lat;
    private final String lng;
    private final String name;

    public LocationPopup(String lat, String lng, String name) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.location_popup;
    }

    @Override
    protected void initViews() {
        ((TextView) rootView.findViewById(R.id.location_popup_name)).setText(name);
        rootView.findViewById(R.id.location_popup_amap).setOnClickListener(this::open);
        rootView.findViewById(R.id.location_popup_baidu).setOnClickListener(this::open);
        rootView.findViewById(R.id.location_popup_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    private void open(View v) {
        // An empty lat or lng becomes 0, and a non-numeric string makes parseDouble throw
        // NumberFormatException.
        double latitude = StringUtils2.isEmpty(lat) ? 0 : Double.parseDouble(lat);
        double longitude = StringUtils2.isEmpty(lng) ? 0 : Double.parseDouble(lng);
        // Any view id other than the Amap button goes to Baidu Map.
        boolean opened = v.getId() == R.id.location_popup_amap
                ? MapAppLauncher.openAmap(getActivity(), latitude, longitude, name)
                : MapAppLauncher.openBaiduMap(getActivity(), latitude, longitude, name);
        // When the launcher reports failure the popup stays open with an error toast, leaving the
        // other button usable.
        if (opened) {
            dismissAllowingStateLoss();
        } else {
            EsToastHelper.showError(R.string.location_popup_no_app);
        }
    }
}
