/*
 * Turns a list of routes into a horizontal row of equal-width MTabItem tabs and keeps exactly one
 * of them highlighted. updateRoutesData stores the routes and selection info, picks a default
 * route id, then tears down the old tabs and their map lines before building new ones. Selection
 * changes go through updateCurrentSelectedItem, which each item calls on itself when clicked.
 * Clicks are relayed to the outer listener through an inner wrapper. The code reads the static
 * RouteChooserActivity.mCurrentState and the MapElementsProcessor singleton, which it shares with
 * each MTabItem.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.listeners.OnMTabContainerRefreshListener;
import com.didi.sdk.psgroutechooser.listeners.OnMTabItemClickListener;
import com.didi.sdk.psgroutechooser.ui.RouteChooserActivity;
import com.didi.sdk.psgroutechooser.ui.mapelements.MapElementsProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * A Container which contains several MTabItem View. <br>
 *
 */
public class MTabContainerView extends LinearLayout {
    /**
     * {@link MTabItem}s container(List)
     */
    private List<MTabItem> mTabItemList = new ArrayList<>();

    /**
     * The callback when {@link MTabItem} who in this {@link MTabContainerView} or the route line above
     * that {@link MTabItem} is clicked.
     */
    private OnMTabItemClickListener mTabItemClickListener;

    /**
     * A data source which provided by upper
     */
    private List<MRoute> mRoutesData;
    /**
     * Selection info passed in with the latest routes; when it is non-null and the trip has not
     * started, its selectedRouteId decides the default highlight.
     */
    private PsgSelectedRouteInfo mSelectedRouteInfo;
    /**
     * Route id picked by chooseDefaultHighLightItem and read by showTabItems to auto-click the
     * matching tab. An empty or null list does not reset it, so it keeps the earlier value then.
     */
    private long mDefaultHighLightRouteId;

    /**
     * Callback notified when tab items are shown and when an update is finished
     */
    private OnMTabContainerRefreshListener mTabContainerRefreshListener;

    public MTabContainerView(Context context) {
        super(context);
        commonInit();
    }

    public MTabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public MTabContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonInit();
    }

    private void commonInit() {
        // Horizontal, so tabs lie in one row whichever constructor the layout inflater uses.
        setOrientation(HORIZONTAL);
    }

    /**
     * use routesDataList to refresh whole {@link MTabContainerView}<br>
     *
     * @param routes         MRoute data list
     * @param selectedRoutes PsgSelectedRouteInfo
     */
    public void updateRoutesData(List<MRoute> routes, PsgSelectedRouteInfo selectedRoutes) {
        mRoutesData = routes;
        mSelectedRouteInfo = selectedRoutes;
        // The default id must be chosen before showTabItems runs, because showTabItems reads it to
        // auto-click a tab.
        chooseDefaultHighLightItem();
        showTabItems();
    }

    private  void showTabItems()
    {
        // A null or empty list returns without clearing, so the previous tabs, lines and markers
        // stay in place.
        if (mRoutesData != null && mRoutesData.size() > 0) {
            clearAllInfo();
            // Each item view has width 0 and weight 1, so with 3 routes the weight sum is 3 and
            // each tab gets one third of the width.
            setWeightSum(mRoutesData.size());
            // A lone route is built already selected and is never auto-clicked. Single-type items
            // do not forward clicks, so only the refresh listener hears about it. A one-element
            // list whose entry is null takes the multi branch instead.
            if (mRoutesData.size() == 1 && mRoutesData.get(0) != null) {
                MTabItem item = new MTabItem(0, getContext(), MTabItem.TabItemType.ITEM_TYPE_SINGLE,
                        mRoutesData.get(0), this,true);
                item.setOnItemWrapperClickListener(new MInnerItemWrapperClickListener());
                mTabItemList.add(item);
                addView(item.getItemUiView());
                if (mTabContainerRefreshListener != null){
                    mTabContainerRefreshListener.onNewTabItemShow(item);
                    mTabContainerRefreshListener.onUpdateFinished(mTabItemList);
                }
            } else {
                for (int i = 0; i < mRoutesData.size(); i++) {
                    MTabItem item = new MTabItem(i, getContext(), MTabItem.TabItemType.ITEM_TYPE_MULTI,
                            mRoutesData.get(i), this,false);
                    mTabItemList.add(item);
                    item.setOnItemWrapperClickListener(new MInnerItemWrapperClickListener());
                    // Every tab but the last shows its border as a divider; with 3 routes, tabs 0
                    // and 1 show borders and tab 2 hides its border.
                    if (i == mRoutesData.size() - 1){
                        item.setBorderVisibility(GONE);
                    }
                    else
                    {
                        item.setBorderVisibility(VISIBLE);
                    }
                    addView(item.getItemUiView());
                    if (mTabContainerRefreshListener != null){
                        mTabContainerRefreshListener.onNewTabItemShow(item);
                    }
                }
                // Runs after all tabs exist so autoClick can deselect the others. The break stops
                // at the first matching id. If no tab matches, none is selected.
                if (mTabItemList != null && mTabItemList.size() > 0){
                    for (MTabItem item: mTabItemList){
                        if (item != null && item.getRoute().routeId == mDefaultHighLightRouteId){
                            item.autoClick();
                            break;
                        }
                    }
                }

                // Fired after the auto-click, so the listener sees the highlighted tab already
                // chosen.
                if (mTabContainerRefreshListener != null){
                    mTabContainerRefreshListener.onUpdateFinished(mTabItemList);
                }
            }
        }
    }

    private void chooseDefaultHighLightItem()
    {
        // Keeps the previous default id when there is no data.
        if (mRoutesData == null || mRoutesData.isEmpty()) {
            return;
        }
        // During a trip the first route is always used, whatever the selection info says.
        if(RouteChooserActivity.mCurrentState.isOnTrip()){
            mDefaultHighLightRouteId = mRoutesData.get(0).routeId;
            return;
        }
        // Example: routes with ids 11, 22, 33 and selectedRouteId 22 give 22; selectedRouteId 44
        // matches nothing and falls back to 11.
        if (mSelectedRouteInfo != null){
            for (int i = 0; i < mRoutesData.size(); i++){
                if (mRoutesData.get(i).routeId == mSelectedRouteInfo.selectedRouteId){
                    mDefaultHighLightRouteId = mRoutesData.get(i).routeId;
                    return;
                }
            }
        } else {
            for (int i = 0; i < mRoutesData.size(); i++){
                // With no selection info, the first route whose label equals this fixed literal
                // wins. Otherwise the first route is used.
                if (mRoutesData.get(i).routeLabel.equals("推荐路线")){
                    mDefaultHighLightRouteId = mRoutesData.get(i).routeId;
                    return;
                }
            }
        }
        // fall back to the first route when nothing matched
        mDefaultHighLightRouteId = mRoutesData.get(0).routeId;
    }

    /**
     * Returns the first selected tab in list order, or null. A single-route tab counts as selected
     * from creation.
     */
    public MTabItem getCurrentHighLightItem(){
        if (mTabItemList != null && mTabItemList.size() > 0) {
            for (MTabItem item : mTabItemList) {
                if (item != null && item.isSelected()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Each item recolours its text and redraws its map line for the new state.
     */
    public void setEnable(boolean enable) {
        if (mTabItemList != null && mTabItemList.size() > 0) {
            for (MTabItem item : mTabItemList) {
                if (item != null) {
                    item.setEnable(enable);
                }
            }
        }
    }

    /**
     * clear all data out from {@link MTabContainerView}
     * remove all {@link MTabItem}
     * remove all route lines in list
     * remove all toll gate markers in list
     */
    public void clearAllInfo() {
        // The lines and markers must be removed before the list is cleared, because
        // removeAllLinesAndMarkers finds them by walking mTabItemList. Clearing first would leave
        // them on the map.
        removeAllViews();
        removeAllLinesAndMarkers();
        mTabItemList.clear();
    }

    /**
     * Selects the item whose route id matches and deselects all others.
     *
     * @param routeId route id as string
     */
    public void updateCurrentSelectedItem(String routeId) {
        // Outside a trip, route-name segments are cleared before the highlight moves.
        if (!RouteChooserActivity.mCurrentState.isOnTrip()) {
            MapElementsProcessor.getInstance().clearRouteNameSegments();
        }
        if (mTabItemList != null && mTabItemList.size() > 0) {
            MTabItem item = null;
            // routeId is compared with the decimal string of each tab's long id. A null routeId
            // throws here when any tab exists. If ids repeat, the last match is selected and
            // earlier matches keep their state.
            for (MTabItem tab : mTabItemList) {
                if (tab != null) {
                    if (routeId.equals(String.valueOf(tab.getRoute().routeId))) {
                        item = tab;
                    } else {
                        tab.setSelected(false);
                    }
                }
            }
            // The match is selected after the loop, so all other tabs are deselected first. If
            // nothing matched, every tab ends up deselected.
            if (item != null){
                item.setSelected(true);
            }
        }
    }

    /**
     * Shows or hides the triangle indicator of every tab at once.
     */
    public void showAllTriangleView(boolean show){
        if (mTabItemList != null && mTabItemList.size() > 0) {
            for (MTabItem m : mTabItemList) {
                if (m != null) {
                    m.showIndicatorView(show);
                }
            }
        }
    }

    private void removeAllLinesAndMarkers() {
        if (!RouteChooserActivity.mCurrentState.isOnTrip()) {
            MapElementsProcessor.getInstance().clearRouteNameSegments();
        }
        if (mTabItemList != null && mTabItemList.size() > 0) {
            for (MTabItem item : mTabItemList) {
                // Each item keeps a reference to its own line and toll gate marker, so this is the
                // only route by which they leave the map here.
                if (item != null && item.getRouteLine() != null) {
                    MapElementsProcessor.getInstance().removeMapElement(item.getRouteLine());
                }

                if (item != null && item.getTollGateMarker() != null) {
                    MapElementsProcessor.getInstance().removeMapElement(item.getTollGateMarker());
                }
            }
        }
    }

    public void setOnTabItemClickListener(OnMTabItemClickListener listener) {
        mTabItemClickListener = listener;
    }

    public void setOnTabContainerRefreshListener(OnMTabContainerRefreshListener listener) {
        mTabContainerRefreshListener = listener;
    }

    /**
     * Relays item clicks to the listener set on the container. It reads the field at click time,
     * so a listener set after the tabs were built still receives clicks.
     */
    private class MInnerItemWrapperClickListener implements MTabItem.OnTabItemClickListener {

        @Override
        public void onItemClick(MTabItem.ClickType type, MTabItem item) {
            if (mTabItemClickListener != null) {
                mTabItemClickListener.onItemClick(type, item);
            }
        }

    }
}
