/*
 * Holds one route's tab. It inflates one of two layouts by type, fills the label, time and
 * distance, and draws the route line and toll gate marker on the map when the current state asks
 * for it. The selected and enabled flags together drive the text colours, the fee icon, the
 * triangle indicator and how the map line is drawn. Each visual change removes and re-adds the map
 * elements. A tap on the tab view or on the map line goes through handleItemClick, which asks the
 * parent container to move the selection and then notifies the wrapper listener.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.MapMarker;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.MTollGateInfo;
import com.didi.sdk.psgroutechooser.ui.RouteChooserActivity;
import com.didi.sdk.psgroutechooser.ui.mapelements.MapElementsProcessor;

/**
 * A single tab showing a route's label, time and distance, with a fee icon and a triangle indicator.<br>
 * When the current state requires it, the route line and toll gate marker are drawn on the map.
 * <br>
 */
public class MTabItem {
    /**
     * SINGLE tabs use the one-route layout, only store selection changes and never forward clicks.
     * MULTI tabs show the label and fee icon and restyle themselves when the selection changes.
     */
    public enum TabItemType {
        ITEM_TYPE_SINGLE,
        ITEM_TYPE_MULTI
    }

    /**
     * TAB comes from tapping the tab view, ROUTE from tapping the map line, and AUTO from
     * autoClick.
     */
    public enum ClickType {
        CLICK_TYPE_TAB,
        CLICK_TYPE_ROUTE,
        CLICK_TYPE_AUTO
    }

    public interface OnTabItemClickListener {
        void onItemClick(ClickType type, MTabItem item);
    }

    private Context mContext;
    private MTabContainerView mParentContainerView;
    private View mItemUiView;
    private Button mFeesIcon;
    private TextView labelTv;
    private TextView timeTv;
    private TextView distanceTv;
    private View borderView;
    private TextView separatorView;
    /**
     * The selected flag starts from the constructor argument; the enabled flag starts true.
     */
    private boolean isSelected;
    private boolean isEnable = true;
    private TabItemType mTabItemType;
    private int mIndex;
    private MTriangleIndicatorView mTiView;
    private MRoute mRoute;
    private OnTabItemClickListener mOnTabItemClickListener;

    /**
     * Map elements this item added. The line stays null when the state does not need self-drawn
     * lines. The marker is only set for a selected route with toll gates.
     */
    private PolylineWrapper mRouteLine;
    private MapMarker mTollGateMarker;

    public class MInnerOnLineClickListener implements Map.LineClickListener {

        @Override
        public void onLineClick(PolylineWrapper line) {
            handleItemClick(ClickType.CLICK_TYPE_ROUTE);
        }

    }

    public class MInnerOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            handleItemClick(ClickType.CLICK_TYPE_TAB);
        }

    }

    /**
     * Fields are assigned before commonInit because addLine, run at its end, reads isSelected and
     * mRoute.
     */
    MTabItem(int index, Context context, TabItemType itemType, MRoute route, MTabContainerView parent, boolean selected) {
        this.mIndex = index;
        this.mContext = context;
        this.mTabItemType = itemType;
        this.mRoute = route;
        this.isSelected = selected;
        this.mParentContainerView = parent;
        commonInit();
    }

    private void commonInit() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Width 0 with weight 1 lets the parent's weight sum split the row evenly among tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER_VERTICAL;

        if (mTabItemType == TabItemType.ITEM_TYPE_SINGLE) {
            // The view is inflated with no root, so the layout params built above are set
            // explicitly below.
            mItemUiView = inflater.inflate(R.layout.route_chooser_tab_item_type_one, null);
        } else if (mTabItemType == TabItemType.ITEM_TYPE_MULTI) {
            mItemUiView = inflater.inflate(R.layout.route_chooser_tab_item_type_two, null);
        }
        if (mItemUiView != null) {
            mItemUiView.setLayoutParams(lp);
            mItemUiView.setOnClickListener(new MInnerOnClickListener());
            labelTv = (TextView) mItemUiView.findViewById(R.id.tv_tab_item_route_lable);
            timeTv = (TextView) mItemUiView.findViewById(R.id.tv_tab_item_route_time);
            distanceTv = (TextView) mItemUiView.findViewById(R.id.tv_tab_item_route_distance);
            borderView = mItemUiView.findViewById(R.id.view_tab_item_border);
            separatorView = (TextView)mItemUiView.findViewById(R.id.tv_fen_ge_fu);
            mFeesIcon = (Button) mItemUiView.findViewById(R.id.btn_fees_icon_show);
            mTiView = (MTriangleIndicatorView) mItemUiView.findViewById(R.id.mti_triangle_indicator_view);
        }

        if (mFeesIcon != null) {
            // The fee icon is only handled for multi tabs. Single tabs, or routes without
            // routeFeature, keep the layout's default visibility.
            if (mRoute != null && mRoute.routeFeature != null && mTabItemType == TabItemType.ITEM_TYPE_MULTI) {
                if (mRoute.routeFeature.motorwayCharge > 0){
                    mFeesIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    mFeesIcon.setVisibility(View.GONE);
                }
            }
        }

        // Only multi tabs show the route label; time and distance are set for both types.
        if (labelTv != null && mRoute != null && mTabItemType == TabItemType.ITEM_TYPE_MULTI) {
            labelTv.setText(mRoute.routeLabel);
        }

        if (timeTv != null && mRoute != null) {
            timeTv.setText(mRoute.eta);
        }

        if (distanceTv != null && mRoute != null) {
            distanceTv.setText(mRoute.distance);
        }

        addLine(mRoute);
    }

    private void addLine(MRoute route) {
        // Nothing is drawn when the state does not need self-drawn lines, and the fields then keep
        // whatever they held before.
        if (RouteChooserActivity.mCurrentState.isNeedSelfAddLine()) {
            // The line is drawn highlighted only when the tab is both selected and enabled.
            mRouteLine = MapElementsProcessor.getInstance().addLine(route, isSelected && isEnable);
            if (mRouteLine != null) {
                mRouteLine.setMapCallback(new MInnerOnLineClickListener());
            }
            // Only the last toll gate gets a marker; with 3 toll gates, the entry at index 2 is
            // used.
            if (isSelected && route.routeFeature != null && route.routeFeature.tollGateInfos != null) {
                int size = route.routeFeature.tollGateInfos.size();
                if (size > 0) {
                    MTollGateInfo info = route.routeFeature.tollGateInfos.get(size - 1);
                    if (info != null) {
                        mTollGateMarker = MapElementsProcessor.getInstance().addTollGateMarker(isSelected, info.tollGatePosition, route.routeFeature.motorwayCharge);
                    }
                }
            }
        }
    }

    public MTabContainerView getParentContainerView(){
        return mParentContainerView;
    }

    public void showIndicatorView(boolean isShow){
        if (mTiView != null){
            mTiView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public PolylineWrapper getRouteLine() {
        return mRouteLine;
    }

    public MapMarker getTollGateMarker() {
        return mTollGateMarker;
    }

    public void setBorderVisibility(int visibility)
    {
        if (borderView != null)
        {
            borderView.setVisibility(visibility);
        }
    }

    public View getItemUiView() {
        return mItemUiView;
    }

    public int getIndex() {
        return mIndex;
    }

    public MRoute getRoute() {
        return mRoute;
    }

    /**
     * For single tabs only the flag changes; nothing is redrawn.
     */
    public void setSelected(boolean selected) {
        this.isSelected = selected;
        if (mTabItemType == TabItemType.ITEM_TYPE_MULTI) {
            if (mTiView != null) {
                mTiView.showTriangleIndicator(selected);
            }
            // Text and fee icon are updated before the map line and marker are rebuilt.
            changeTabViewSelectedState();
            changeLineSelectedState();
        }
    }
    public boolean isSelected()
    {
        return isSelected;
    }

    public void setEnable(boolean enable) {
        this.isEnable = enable;
        changeEnableState();
    }

    /**
     * Re-applies the look for the new enabled flag; without a context it does nothing.
     */
    private void changeEnableState() {
        if (mContext == null) {
            return;
        }
        if (isEnable) {
            // Restores the selection look for multi tabs. Single tabs skip it inside setSelected,
            // so they are redrawn explicitly below.
            setSelected(isSelected);
            if (mTabItemType == TabItemType.ITEM_TYPE_SINGLE) {
                changeTabViewSelectedState();
                changeLineSelectedState();
            }
        } else {
            // Disabled tabs turn grey whether selected or not. The redrawn line is not
            // highlighted, because addLine needs both selected and enabled.
            changeTvsColor(mContext.getResources().getColor(R.color.route_chooser_tab_disable_color));
            changeLineSelectedState();
            if (mFeesIcon != null && mFeesIcon.getVisibility() == View.VISIBLE) {
                mFeesIcon.setEnabled(isEnable);
            }
        }
    }

    private void changeTabViewSelectedState() {
        if (mContext == null) {
            return;
        }
        changeTvsColor(isSelected ? mContext.getResources().getColor(R.color.route_chooser_tab_selected_color) :
                mContext.getResources().getColor(R.color.route_chooser_tab_normal_color));
        // A visible fee icon is enabled only while its tab is selected.
        if (mFeesIcon != null && mFeesIcon.getVisibility() == View.VISIBLE) {
            mFeesIcon.setEnabled(isSelected);
        }
    }

    private void changeTvsColor(int color) {
        if (labelTv != null) {
            labelTv.setTextColor(color);
        }
        if (timeTv != null) {
            timeTv.setTextColor(color);
        }
        if (distanceTv != null) {
            distanceTv.setTextColor(color);
        }
        if (separatorView != null)
        {
            separatorView.setTextColor(color);
        }
    }

    /**
     * Removal first keeps a single line and marker per tab on the map.
     */
    private void changeLineSelectedState() {
        // redraw the line and toll gate marker for the current state
        MapElementsProcessor.getInstance().removeMapElement(mRouteLine);
        MapElementsProcessor.getInstance().removeMapElement(mTollGateMarker);

        addLine(mRoute);
    }

    public void setOnItemWrapperClickListener(OnTabItemClickListener listener) {
        this.mOnTabItemClickListener = listener;
    }

    /**
     * Clicks on a selected or disabled tab are ignored.
     */
    private void handleItemClick(ClickType type) {
        if (!isSelected && isEnable) {
            if (mParentContainerView != null){
                // The parent moves the selection first, so the listener already sees this tab as
                // selected.
                mParentContainerView.updateCurrentSelectedItem(String.valueOf(mRoute.routeId));
            }
            if (mOnTabItemClickListener != null && mTabItemType != TabItemType.ITEM_TYPE_SINGLE) {
                mOnTabItemClickListener.onItemClick(type, this);
            }
        }
    }

    /**
     * Unlike handleItemClick, this notifies the listener with AUTO even when the tab is already
     * selected or disabled; only the selection change itself needs an unselected, enabled tab.
     */
    public void autoClick()
    {
        if (!isSelected && isEnable) {
            if (mParentContainerView != null){
                mParentContainerView.updateCurrentSelectedItem(String.valueOf(mRoute.routeId));
            }
        }
        if (mOnTabItemClickListener != null && mTabItemType != TabItemType.ITEM_TYPE_SINGLE) {
            mOnTabItemClickListener.onItemClick(ClickType.CLICK_TYPE_AUTO, this);
        }
    }
}
