/*
 * Loads a paged list of trip orders and shows them in a ZListView through a TripListAdapter.
 * onCreateView binds the views, sends the first request through OrderRequestHelper and then lets
 * the subclass register its listeners. Each loaded page is appended to the orders list shared with
 * the adapter and advances the pageNo and lastOrderId cursor that buildRequest sends next. Tapping
 * a row opens the order screen. On return, onActivityResult writes the reported status back into
 * the tapped order.
 */
package com.didi.biz.trip.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.trip.adapter.TripListAdapter;
import com.didi.biz.ui.widget.xlistview.ZListView;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.pay.model.Settlement;
import com.didi.es.psngr.R;
import com.didi.es.service.OrderRequestHelper;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TripBaseFragment extends Fragment implements TripListAdapter.OnItemClickListener, TripFragmentListener, ZListView.ZListViewListener {
    
    /**
     * Shared by reference with the adapter: pages are appended here and the adapter is then
     * notified.
     */
    protected List<EOrderInfoModel> orders = new ArrayList<>();
    protected TripListAdapter adapter;
    protected ZListView listView;
    protected RelativeLayout emptyView;
    /**
     * Paging cursor sent as idx_oid. It starts at "0" and becomes the last order id of each
     * non-empty page.
     */
    protected String lastOrderId = "0";
    /**
     * Page number sent as pageno, incremented after each non-empty page.
     */
    protected int pageNo = 1;
    private OrderRequestHelper tripLoader;
    private EOrderInfoModel selectedOrder;
    private Handler handler = new Handler();
    /**
     * Set before the first request and cleared in finishLoading.
     */
    private boolean loading = false;
    protected View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("TripFragment onCreateView");
        View view = inflateFragmentView(inflater, container);
        // bindViews runs first so listView exists for the load callbacks. Listeners are registered
        // after the first request is sent.
        bindViews(view);
        startLoading();
        registerListeners();
        return view;
    }
    
    private void startLoading() {
        ensureLoader();
        loading = true;        
        requestTrips();
    }

    protected void requestTrips() {
        tripLoader.load(buildRequest(), this);
    }
    
    /**
     * A non-empty page moves the cursor, appends the orders, increments pageNo and refreshes the
     * list. A page shorter than the page size of 15 is treated as the last. Example: 15 orders
     * move pageNo from 1 to 2, then 7 orders move it to 3 and stop load-more. A null or empty page
     * also stops load-more, and shows the empty view if nothing has loaded.
     */
    private void appendTrips(List<EOrderInfoModel> trips) {
        if (trips != null && !trips.isEmpty()) {
            // Assumes the last order of the page has a non-null detail.
            lastOrderId = trips.get(trips.size() - 1).getOrderDetail().getOrderId();
            orders.addAll(trips);
            pageNo++;
            updateAdapter();
            if(trips.size() < 15) {
                stopLoadMore();
            }
        } else {
            stopLoadMore();
        }
    }

    /**
     * The adapter is created on the first non-empty page and wraps the same orders list, so later
     * pages only need notifyDataSetChanged.
     */
    private void updateAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new TripListAdapter(getActivity(), orders);
            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    /**
     * With no orders at all, the empty view is shown instead of stopping the list footer.
     */
    private void stopLoadMore() {
        if (orders.isEmpty()) {
            showEmptyView();
        } else {
            listView.stopLoadMore();
        }
    }

    private void stopRefresh() {
        if (orders.isEmpty()) {
            showEmptyView();
        } else {
            listView.stopRefresh();
        }
    }
    
    @Override
    public void onDataLoaded(List<EOrderInfoModel> orders) {
        appendTrips(orders);
    }

    @Override
    public void onLoadError(String errmsg) {
        // A load error ends load-more the same way an empty page does.
        stopLoadMore();
    }

    @Override
    public void onNetworkError() {
        // Shows a timeout toast, then ends refresh, or shows the empty view if no orders have
        // loaded.
        ToastHelper.showShortInfoRes(R.string.http_errmsg_network_timeout);
        stopRefresh();
    }

    @Override
    public void onLoadFinished() {
        finishLoading();
    }

    private void finishLoading() {
        // Runs when the helper reports the request finished, whatever the outcome.
        loading = false;
        hideView(loadingView);
        listView.stopLoading();
    }

    private void ensureLoader() {
        if (tripLoader == null) {
            tripLoader = new OrderRequestHelper();
        }
    }
    
    private View inflateFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.trip_list_view_fragment, container, false);
    }

    private void bindViews(View fragmentView) {
        listView = (ZListView) fragmentView.findViewById(R.id.listViewTrips);
        emptyView = (RelativeLayout) fragmentView.findViewById(R.id.rtEmptyTripView);
        loadingView = fragmentView.findViewById(R.id.loadingLayout);
        setupListView();
    }

    private void setupListView() {
        // Pull-to-load-more is on and pull-to-refresh is off; this fragment receives the list's
        // callbacks.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // The history and unfinished lists report different analytics events.
        if(getTripType() == TripListAdapter.TripType.HIS) {
            Analytics.trackEvent("zeusapp_x_myorder_detail2_ck");
        } else {
            Analytics.trackEvent("zeusapp_x_myorder_detail_ck");
        }
        // Any exception, such as a position past the end of the list, is swallowed and nothing
        // opens.
        try {
            EOrderInfoModel order = orders.get(position);
            if (order != null) {
                selectedOrder = order;
                // Remembers the order so onActivityResult can update it, and opens it with request
                // code 101.
                WaitForCarArriveActivity.start(this, order.getOrderDetail().getOrderId(), order.getStatus(), 101);
            }
        } catch (Exception e) {
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result whose oid equals the remembered order's id is applied. An orderStatus
        // of -2, the default when the extra is absent, changes nothing and keeps the selection.
        if (Activity.RESULT_OK == resultCode && data != null) {
            String oid = data.getStringExtra("oid");

            if( !StringUtils.isEmpty(oid) && selectedOrder != null) {
                DebugLog.log("TripBaseFragment", "onActivityResult", 
                        "selectedOrder.mOID="+selectedOrder.getOrderDetail().getOrderId() +
                        ",oid="+oid +
                        ",newStatus="+data.getIntExtra("orderStatus", -2));

                if (selectedOrder.getOrderDetail().getOrderId().equals(oid)) {
                    int newStatus = data.getIntExtra("orderStatus", -2);
                    int settlementType = data.getIntExtra("settlementType", -2);
                    if (newStatus != -2) {
                        updateOrderStatus(newStatus, settlementType);
                        clearSelectedOrder();
                    }
                }
            }
        }
    }
    
    /**
     * Finds the order with indexOf and updates it only if it is still listed and its status
     * differs. A settlementType of -2 keeps the old value. Status 6 also sets the pay type from
     * the settlement type, which the adapter shows in place of a status title.
     */
    private void updateOrderStatus(int newStatus, int settlementType) {
        final int index = orders.indexOf(selectedOrder);
        if (index != -1 && orders.get(index).getStatus() != newStatus) {
            selectedOrder.getOrderDetail().setStatus(newStatus);
            if (settlementType != -2) {
                selectedOrder.getOrderDetail().setSettlementType(settlementType);
            }            

            if (newStatus == 6) {
                selectedOrder.getOrderDetail().setPayType(Settlement.getInstance(selectedOrder.getOrderDetail().getSettlementType()).toString());
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Request for the eOrderList method with the page number, a fixed page size of 15 that matches
     * appendTrips' last-page test, this fragment's list type and the cursor.
     */
    protected RequestParams buildRequest() {
        RequestParams params = new RequestParams();
        params.setMethod("eOrderList");
        params.put("pageno", pageNo);
        params.put("pagesize", 15);
        params.put("list_type", getTripType());
        params.put("idx_oid", (Object) lastOrderId);
        return params;
    }

    private void clearSelectedOrder() {
        selectedOrder = null;
    }

    @Override
    public void onRefresh() {
        // Posted to the handler, so the request runs on the handler's thread after the current
        // callback returns.
        handler.post(new Runnable() {

            @Override
            public void run() {
                TripBaseFragment.this.requestTrips();
            }
        });
    }    

    @Override
    public void onLoadMore() {
    }
    
    /**
     * Sets the list type sent in the request and picks the analytics event for a row tap.
     */
    protected abstract TripListAdapter.TripType getTripType();

    /**
     * Called from onCreateView after the first request has been sent.
     */
    protected abstract void registerListeners();
    
    private void showEmptyView() {
        showView(emptyView);
    }
    
    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
    
    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
    
}
