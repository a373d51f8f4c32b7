/*
 * Builds a horizontal row in code. The row holds home and company labels, each followed by a
 * hidden "…" view, then a common-address entry and a map-pick entry, both hidden at first. setHome
 * and setCompany store the point and relabel its slot. While the point is null the slot shows the
 * set-home or set-company hint, and its "…" appears only once a point is set. The caller controls
 * when the two entries are shown, and all click handling goes through the setters, so nothing
 * reacts to a click until a listener is set.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.List;

/**
 * 地址列表顶部的常用地址栏：家、公司（已设置时显示地址并可点“更多”修改），
 * 有常用地址时的“常用地址”入口，以及“地图选点”入口。
 */
public class CommonAddressViewV6 extends LinearLayout {

    private final TextView homeView;
    private final TextView homeMoreView;
    private final TextView companyView;
    private final TextView companyMoreView;
    private final TextView commonAddressView;
    private final TextView dragMapView;
    private RpcCommonPoi homeAddress;
    private RpcCommonPoi companyAddress;

    public CommonAddressViewV6(Context context) {
        this(context, null);
    }

    public CommonAddressViewV6(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The order of the add calls is the order on screen: home, its "…", company, its "…",
        // common addresses, map pick.
        homeView = addItem();
        homeMoreView = addMore();
        companyView = addItem();
        companyMoreView = addMore();
        commonAddressView = addItem();
        commonAddressView.setText(R.string.poi_common_address_entry);
        commonAddressView.setVisibility(GONE);
        dragMapView = addItem();
        dragMapView.setText(R.string.poi_drag_map_entry);
        dragMapView.setVisibility(GONE);
        // Binding null at the start fills both slots with their hint text, so the row never shows
        // bare labels.
        setHome(null);
        setCompany(null);
    }

    private TextView addItem() {
        TextView view = new TextView(getContext());
        // Converts 8 dp to pixels for this screen: at a density of 2 the padding is 16 px on each
        // side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 splits the leftover width equally among the visible items; GONE
        // items take no space. The "…" views keep their own width.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private TextView addMore() {
        TextView view = new TextView(getContext());
        view.setText("…");
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Stays hidden until bind receives a point.
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setHome(RpcCommonPoi poi) {
        homeAddress = poi;
        bind(homeView, homeMoreView, poi, R.string.poi_one_address_home_param, R.string.poi_set_home_hint);
    }

    public void setCompany(RpcCommonPoi poi) {
        companyAddress = poi;
        bind(companyView, companyMoreView, poi, R.string.poi_one_address_company_param, R.string.poi_set_company_hint);
    }

    private void bind(TextView view, TextView more, RpcCommonPoi poi, int labelRes, int hintRes) {
        String label = getResources().getString(labelRes);
        if (poi == null) {
            // With no point, the slot shows the label and the hint joined by a middle dot. The "…"
            // is hidden, so there is nothing to modify.
            view.setText(label + " · " + getResources().getString(hintRes));
            more.setVisibility(GONE);
        } else {
            // The display name is preferred, and the address is used when the name is empty: a
            // point with no name and address A shows "label · A".
            view.setText(label + " · " + (TextUtils.isEmpty(poi.displayname) ? poi.address : poi.displayname));
            more.setVisibility(VISIBLE);
        }
    }

    public RpcCommonPoi getHomeAddress() {
        return homeAddress;
    }

    public RpcCommonPoi getCompanyAddress() {
        return companyAddress;
    }

    /**
     * 有常用地址时显示“常用地址”入口
     */
    public void setCommonAddress(List<RpcPoi> list) {
        // A null or empty list hides the entry; a list with one or more points shows it.
        commonAddressView.setVisibility(list == null || list.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Overrides whatever setCommonAddress decided; whichever call comes last wins.
     */
    public void setCommonAddressVisibility(int visibility) {
        commonAddressView.setVisibility(visibility);
    }

    public void setDragMapVisibility(int visibility) {
        dragMapView.setVisibility(visibility);
    }

    /**
     * Returns the map-pick entry itself, so the caller can position or measure it.
     */
    public View getDragMapLayout() {
        return dragMapView;
    }

    public void setHomeClickListener(OnClickListener listener) {
        homeView.setOnClickListener(listener);
    }

    public void setHomeMoreClickListener(OnClickListener listener) {
        homeMoreView.setOnClickListener(listener);
    }

    public void setCompanyClickListener(OnClickListener listener) {
        companyView.setOnClickListener(listener);
    }

    public void setCompanyMoreClickListener(OnClickListener listener) {
        companyMoreView.setOnClickListener(listener);
    }

    public void setCommonAddressClickListener(OnClickListener listener) {
        commonAddressView.setOnClickListener(listener);
    }

    public void setDragMapClickListener(OnClickListener listener) {
        dragMapView.setOnClickListener(listener);
    }
}
