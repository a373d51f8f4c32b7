/*
 * Presenter for the second tab. Showing the tab makes the view visible and loads the first page of
 * unfinished orders. The request helper reports back through onOrdersLoaded and then
 * onLoadFinished, and the list's click listener opens the waiting page for the tapped order. The
 * loaded list is kept in orders, which the load callback and the click listener share.
 */
package com.didi.es.presenter.home;

import android.app.Activity;
import android.view.View;

import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.trip.adapter.TripListAdapter;
import com.didi.biz.trip.fragment.TripFragmentListener;
import com.didi.es.main.manager.OrderStatusManager;
import com.didi.es.main.ui.view.MainActivityTabs;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.presenter.home.contract.TabTwoPresenter;
import com.didi.es.service.OrderRequestHelper;
import com.didi.es.view.home.TabTwoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The second tab: loads the user's unfinished orders ("eOrderList" with list_type 0) and opens
 * an order's page when it is tapped.
 */
public class TabTwoPresenterImpl implements TabTwoPresenter, TripFragmentListener {
    private final TabTwoView view;
    private final MainActivityTabs tabs;
    private final OrderRequestHelper requester = new OrderRequestHelper();
    /**
     * Replaced, not appended, on each load. The click listener reads this field at tap time, so a
     * position always indexes the most recently loaded list.
     */
    private List<EOrderInfoModel> orders = new ArrayList<>();

    public TabTwoPresenterImpl(TabTwoView view, MainActivityTabs tabs) {
        this.view = view;
        this.tabs = tabs;
    }

    @Override
    public void show() {
        view.setVisibility(View.VISIBLE);
        // Each show reloads the list with the loading state on.
        refresh(true);
    }

    @Override
    public void hide() {
        view.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void refresh(boolean showLoading) {
        view.setLoading(showLoading);
        RequestParams params = new RequestParams();
        params.setMethod("eOrderList");
        // Always the first page of up to 20 orders. The (Object) cast makes the string "0" go
        // through put's Object overload.
        params.put("pageno", 1);
        params.put("pagesize", 20);
        params.put("list_type", (Object) "0");
        // This presenter is passed as the listener, so the result comes back through
        // onOrdersLoaded and onLoadFinished below.
        requester.fetchOrderList(params, this);
    }

    @Override
    public boolean shouldRefresh(String phone) {
        // False whenever the tab is hidden, whatever OrderStatusManager reports for the phone.
        return isShowing() && OrderStatusManager.getInstance().hasHot(phone);
    }

    @Override
    public void onOrdersLoaded(final List<EOrderInfoModel> loaded) {
        orders = loaded;
        view.setOrders(orders, new TripListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EOrderInfoModel order = orders.get(position);
                // The view's context must be an Activity, or this cast throws; the last argument
                // is always 0.
                WaitForCarArriveActivity.start((Activity) view.getContext(),
                        order.getOrderDetail().getOrderId(), order.getStatus(), 0);
            }
        });
    }

    @Override
    public void onLoadFinished() {
        // Ends the loading state that refresh turned on.
        view.setLoading(false);
    }
}
