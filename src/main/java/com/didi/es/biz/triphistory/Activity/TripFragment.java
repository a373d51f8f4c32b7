/*
 * Shows a paged list of the user's trip orders with a swipe-to-delete menu, and keeps each row's
 * status current from push events and from results returned by the order detail page. onCreateView
 * binds the views, reads an optional rule id, sends the first eOrderList request, registers the
 * push listeners and clears cached hot orders for the stored phone. Responses come back through
 * the TripHistoryListener callbacks, which append a page, advance pageNo and lastOrderId as the
 * cursor for the next request, and switch between the empty view and the list footer. Push events
 * are handed to a Handler, so status changes are applied in handleMessage, and the listeners are
 * unregistered in onDestroyView under the same TAG.
 */
package com.didi.es.biz.triphistory.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.didi.es.biz.cache.HotOrderCache;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.biz.triphistory.contract.TripHistoryListener;
import com.didi.es.biz.triphistory.adapter.TripListAdapter;
import com.didi.es.car.model.EDeleteOrderModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.daijia.DaijiaUrls;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.swipemenulistview.SwipeListView;
import com.didi.es.fw.ui.swipemenulistview.SwipeMenu;
import com.didi.es.fw.ui.swipemenulistview.SwipeMenuCreator;
import com.didi.es.fw.ui.swipemenulistview.SwipeMenuItem;
import com.didi.es.fw.ui.swipemenulistview.SwipeMenuListView;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.protobuf.ESDriverInfo;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;
import com.didi.es.psngr.esbase.protobuf.ESLocationDetail;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.psngr.esbase.push.core.listener.JourneyFinishedListener;
import com.didi.es.psngr.esbase.push.core.listener.OrderStatusListener;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.pay.Settlement;

import java.util.ArrayList;
import java.util.List;

public class TripFragment extends Fragment implements TripHistoryListener, TripListAdapter.ItemClickListener, SwipeListView.XListViewListener {
    private static final String TAG = TripManagerActivity.class.getSimpleName();
    /**
     * Sent as pagesize, and also used by appendOrders: a returned page shorter than this is
     * treated as the last one.
     */
    protected static final int PAGE_SIZE = 20;
    private static final int MSG_ORDER_STATUS_CHANGED  = 0;
    private static final int MSG_JOURNEY_FINISHED  = 1;
    /**
     * The single backing list, handed to the adapter when it is built. Appending, deleting and
     * applyOrderStatus change it, push updates edit its items, and the adapter is notified
     * afterwards.
     */
    protected List<EOrderInfoModel> orders = new ArrayList<>();
    protected TripListAdapter adapter;
    /**
     * Paging cursor sent as idx_oid. It starts at "0" and then holds the id of the last order in
     * the most recent non-empty page.
     */
    protected String lastOrderId = "0";
    /**
     * Sent as pageno; it starts at 1 and goes up by one for each non-empty page appended.
     */
    protected int pageNo = 1;
    private SwipeListView listView;
    private RelativeLayout emptyView;
    private View loadingView;

    private OrderStatusListener orderStatusListener;
    private JourneyFinishedListener journeyFinishedListener;
    private final OrderApi orderPresenter = new BannerService();
    /**
     * Push listeners only post messages here, so every status change from a push is applied inside
     * handleMessage rather than inside the push callback itself.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_STATUS_CHANGED:
                    ESOrderStatusChangedReq statusChangedReq = (ESOrderStatusChangedReq)msg.obj;
                    updateOrderStatus(statusChangedReq.oid, statusChangedReq.status.intValue(), statusChangedReq.driver_info, statusChangedReq.driver_location);
                    break;
                case MSG_JOURNEY_FINISHED:
                    ESJourneyFinishedReq journeyFinishedReq = (ESJourneyFinishedReq)msg.obj;
                    // A pay_status of 2 becomes status 6 and any other value becomes 14; only 6
                    // also makes updateOrderStatus rebuild the pay type. No driver data is passed
                    // for this event.
                    int orderStatus = journeyFinishedReq.pay_status.intValue() == 2 ? 6 : 14;
                    updateOrderStatus(journeyFinishedReq.oid, orderStatus, null, null);
                    break;
            }
        }
    };
    /**
     * The order last opened from the list. onActivityResult applies a returned status only when
     * the returned oid matches this order, then clears it.
     */
    private EOrderInfoModel selectedOrder;

    /**
     * Read from the "rulesId" argument. When it is non-empty, buildOrderRequest adds rule_id and
     * finish to every request.
     */
    private String ruleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.trip_list_manager_fragment_layout, null);
        // Views are bound before readArguments starts the first request, so listView and emptyView
        // are set when the response callbacks use them.
        initViews(contentView);
        readArguments();
        registerPushListeners();
        syncCarState();
        return contentView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Unregistering uses the same TAG that registerPushListeners used, one call per listener
        // class.
        EsPushHelper.unregisterListener(TAG, OrderStatusListener.class);
        EsPushHelper.unregisterListener(TAG, JourneyFinishedListener.class);
    }

    private void initViews(View contentView) {
        listView = (SwipeListView) contentView.findViewById(R.id.listViewTrips);
        emptyView = (RelativeLayout) contentView.findViewById(R.id.rtEmptyTripView);
        loadingView = contentView.findViewById(R.id.loadingLayout);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        // Pull to refresh is off and pull to load more is on; this fragment receives the list's
        // refresh and load-more callbacks.
        listView.setXListViewListener(this);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            ruleId = args.getString("rulesId");
        }

        // The request is sent even when no arguments were given; ruleId then stays null and the
        // request carries no rule filter.
        requestOrders();
    }

    private void syncCarState() {
        // Drops the cached hot orders for the stored phone number, then marks the order cache as
        // no longer dirty.
        HotOrderCache.getInstance().deleteByPhone(CarPreferences.getInstance3().getPhone());
        CarPreferences.getInstance3().setOrderCacheDirty(false);
    }

    @Override
    public void showTrips(List<EOrderInfoModel> trips) {
        appendOrders(trips);
    }

    @Override
    public void showError(String errMsg) {
        // A failed request ends the same way as a timeout, except that onFinish also shows a
        // timeout toast: the empty view if nothing is loaded yet, otherwise the load-failed
        // footer.
        onLoadMoreFinished();
    }

    @Override
    public void onFinish() {
        EsToastHelper.showWarning(R.string.http_errmsg_network_timeout);
        onLoadMoreFinished();
    }

    @Override
    public void refresh() {
        // Only hides the loading view and stops the list's loading indicator; the order data is
        // not touched.
        hideLoading();
    }

    /**
     * Example: a first page of 20 sets lastOrderId to the 20th order's id, moves pageNo from 1 to
     * 2 and builds the adapter, with no footer change because 20 is not below PAGE_SIZE. A second
     * page of 7 makes pageNo 3 and the list 27 long, and because 7 is below 20, updateEmptyView
     * shows no more data. A null or empty page only calls updateEmptyView.
     */
    private void appendOrders(List<EOrderInfoModel> newOrders) {
        if (newOrders != null && !newOrders.isEmpty()) {
            lastOrderId = newOrders.get(newOrders.size() - 1).getOrderDetail().getOrderId();
            orders.addAll(newOrders);
            pageNo++;
            setupAdapter();
            if (newOrders.size() < PAGE_SIZE) {
                updateEmptyView();
            }
        } else {
            updateEmptyView();
        }
    }

    private void setupAdapter() {
        // The adapter wraps the same orders list, so after the first page only a notify is needed;
        // the swipe menu and listeners are installed once, on the first page.
        if (adapter != null && listView.getAdapter() != null) {
            adapter.notifyDataSetChanged();
            return;
        }

        adapter = new TripListAdapter(getActivity(),orders);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Each row's swipe menu gets one red delete item, 100dp wide, with a white 16-size title.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,0x25)));
                deleteItem.setWidth(dipToPx(100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Deleting is offered only when the order's isDelete flag is 1. Any other value,
                // or a missing detail, shows a message dialog with no action attached.
                if (orders != null && orders.get(position) != null && orders.get(position).getOrderDetail() != null
                        && orders.get(position).getOrderDetail().isDelete == 1) {
                    ArrayList<String> consts = new ArrayList<String>();
                    consts.add(ResourceUtil.getString(R.string.delete_order_content_1));
                    DialogHelper.showListDialog(consts, null, ResourceUtil.getString(R.string.delete_order_title_1), ResourceUtil.getString(R.string.delete_order_confirm), ResourceUtil.getString(R.string.delete_order_cancel), false, new CommonDialog.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            // The order is taken from the list at the moment the user confirms,
                            // and that same object is removed on success.
                            final EOrderInfoModel deletedOrder = orders.get(position);
                            RequestParams requestParams = new RequestParams();
                            requestParams.setMethod(2);
                            requestParams.setServiceName("eDeleteOrder");
                            requestParams.put("order_id", (Object) deletedOrder.getOrderDetail().getOrderId());
                            orderPresenter.getDeleteApi().sendRequest(requestParams, false, new HttpCallback2<EDeleteOrderModel>() {
                                @Override
                                public void onSuccess(EDeleteOrderModel eDeleteOrderModel) {
                                    EsToastHelper.showInfo(ResourceUtil.getString(R.string.delete_order_success));
                                    // Removes the order captured when the delete was confirmed,
                                    // so a change in list order before the response arrives
                                    // does not matter.
                                    orders.remove(deletedOrder);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(EDeleteOrderModel eDeleteOrderModel) {
                                    super.onFailure(eDeleteOrderModel);
                                    // On failure the order stays in the list and only an error
                                    // toast is shown.
                                    EsToastHelper.showError(ResourceUtil.getString(R.string.delete_order_fail));
                                }

                                @Override
                                public void onError(final EDeleteOrderModel eDeleteOrderModel) {
                                    super.onError(eDeleteOrderModel);
                                }

                            });
                        }
                    });
                } else {
                    DialogHelper.showMessageDialog(ResourceUtil.getString(R.string.delete_order_title_1),
                            new StringBuilder(ResourceUtil.getString(R.string.delete_order_content_2)),
                            ResourceUtil.getString(R.string.delete_order_confirm_2), false, null);
                }

                return false;
            }
        });

        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {

            }

            @Override
            public void onMenuClose(int position) {

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                return false;
            }
        });
    }

    /**
     * Converts dp to pixels using the screen density; for example, 100dp at density 3.0 gives 300
     * px, cast down to an int.
     */
    private int dipToPx(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(int position) {
        // A position outside the list is ignored, so a stale click after rows were removed cannot
        // index past the end.
        if (orders != null && orders.size() > position && position >= 0) {
            EOrderInfoModel order = orders.get(position);
            if (order != null && order.getOrderDetail() != null) {
                // Orders with use-car type "4" open a separate detail page by order id and are not
                // remembered. Other orders log a click event that depends on the finish flag, are
                // stored in selectedOrder, and are opened through OrderDataManager.
                if ("4".equals(order.getOrderDetail().getUseCarType())) {
                    // designated driver order
                    DaijiaUrls.jumpToDaijiaDetailPage(getActivity(), order.getOrderDetail().getOrderId());
                } else {
                    if (order.getOrderDetail().getFinish() == 1) {
                        EventTracker.trackEvent("zeusapp_x_myorder_detail2_ck");
                    } else {
                        EventTracker.trackEvent("zeusapp_x_myorder_detail_ck");
                    }
                    selectedOrder = order;
                    // launch OrderFlow page
                    OrderDataManager.getInstance().openOrder(order.getOrderDetail().getOrderId(), "");
                }
            }
        }
    }

    private void hideLoading() {
        DimenUtil2.hideView(loadingView);
        listView.stopLoading();
    }

    @Override
    public void onRefresh() {
        // 加载新数据
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestOrders();
            }
        });
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Called when no further pages are expected: with nothing loaded it shows the empty view,
     * otherwise the list shows its no-more-data footer.
     */
    private void updateEmptyView() {
        if (orders.isEmpty()) {
            showEmptyView();
        } else {
            listView.showNoMoreData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result must carry an "oid" matching selectedOrder. The value -2 is the default for
        // missing extras: a missing orderStatus leaves the list unchanged and keeps selectedOrder
        // set, while a missing settlementType only skips that field.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String oid = data.getStringExtra("oid");
            if (!StringUtils2.isEmpty(oid) && selectedOrder != null) {
                TraceLogger.log("TripManagerActivity", "onActivityResult", "selectedOrder.mOID="
                        + selectedOrder.getOrderDetail().getOrderId() + ",oid=" + oid + ",newStatus="
                        + data.getIntExtra("orderStatus", -2));

                if (selectedOrder.getOrderDetail().getOrderId().equals(oid)) {
                    int orderStatus = data.getIntExtra("orderStatus", -2);
                    int settlementType = data.getIntExtra("settlementType", -2);
                    if (orderStatus != -2) {
                        applyOrderStatus(orderStatus, settlementType);

                        clearSelectedOrder();
                    }
                }
            }
        }
    }

    private void clearSelectedOrder() {
        selectedOrder = null;
    }

    /**
     * Finds selectedOrder in the list with indexOf and does nothing if it is absent or its status
     * already equals the new one. The status and settlement type are written first, so the later
     * branches read the new values.
     */
    private void applyOrderStatus(int orderStatus, int settlementType) {
        if (orders == null) {
            return;
        }

        int index = orders.indexOf(selectedOrder);
        if (index != -1 && orders.get(index).getStatus() != orderStatus) {
            selectedOrder.getOrderDetail().setStatus(orderStatus);

            if (settlementType != -2) {
                selectedOrder.getOrderDetail().setSettlementType(settlementType);
            }

            // Statuses 1, 2 and 16 remove the row, refresh the adapter's headers and queue an
            // empty-view check on the main thread. Status 6 rebuilds the pay type from the
            // settlement type just stored. Any other status only refreshes the rows.
            switch (orderStatus) {
                case 1:
                case 2:
                    orders.remove(selectedOrder);
                    ThreadUtil2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (orders.isEmpty()) {
                                showEmptyView();
                            }
                        }
                    });

                    adapter.updateHeaders();
                    break;
                case 16:
                    orders.remove(selectedOrder);
                    ThreadUtil2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (orders.isEmpty() ){
                                showEmptyView();
                            }
                        }
                    });

                    adapter.updateHeaders();
                    break;
                case 6:
                    // getSettlementType here already returns the settlementType written above when
                    // the result supplied one.
                    selectedOrder.getOrderDetail().setPayType(Settlement.getInstance(selectedOrder.getOrderDetail().getSettlementType()).toString());

                    adapter.notifyDataSetChanged();
                    break;
                default:
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    protected void requestOrders(){
        // A new BannerService is made for each request, and the response is delivered back to this
        // fragment as its TripHistoryListener.
        new BannerService().getOrderListApi().execute(buildOrderRequest(), this);
    }

    /**
     * Example: after one full page, with no rule id, the request is eOrderList with pageno 2,
     * pagesize 20, list_type "1" and idx_oid set to the last order's id. With a rule id it also
     * has rule_id and finish "1".
     */
    protected RequestParams buildOrderRequest() {
        RequestParams params = new RequestParams();
        params.setServiceName("eOrderList");
        params.put("pageno", Integer.valueOf(pageNo));
        params.put("pagesize", Integer.valueOf(PAGE_SIZE));
        params.put("list_type", (Object) "1");
        params.put("idx_oid", (Object) lastOrderId);
        if(!StringUtils2.isEmpty(ruleId)){
            params.put("rule_id", (Object) ruleId);
            params.put("finish", (Object) "1");
        }
        return params;
    }

    /**
     * Shared end of failed and timed-out requests; unlike updateEmptyView it shows the load-failed
     * footer, which keeps more loading possible.
     */
    private void onLoadMoreFinished() {
        if (orders.isEmpty()) {
            showEmptyView();
        } else {
            listView.showLoadFailed();
        }
    }

    private void showEmptyView() {
        DimenUtil2.showView(emptyView);
    }

    private void hideEmptyView() {
        DimenUtil2.hideView(emptyView);
    }

    private void showLoading() {
        DimenUtil2.showView(loadingView);
    }

    /**
     * Each listener is created only the first time this runs and reused after that, and both are
     * registered under TAG, so onDestroyView can remove them by class.
     */
    protected void registerPushListeners() {
        if (orderStatusListener == null) {
            orderStatusListener = new OrderStatusListener(){

                @Override
                public void onOrderStatusChanged(ESOrderStatusChangedReq eO, Object... args) {
                    if (eO != null) {
                        AppLogger.e("push ::: onReceive ESOrderStatusChangedReq=" + eO.toString());
                        postMessage(eO, MSG_ORDER_STATUS_CHANGED);
                    }
                }
            };
        }
        EsPushHelper.registerListener(TAG, orderStatusListener);

        if (journeyFinishedListener == null) {
            journeyFinishedListener = new JourneyFinishedListener() {
                @Override
                public void onJourneyFinished(ESJourneyFinishedReq eO, Object... args) {
                    if (eO != null) {
                        AppLogger.e("push ::: onReceive ESJourneyFinishedReq=" + eO.toString());
                        postMessage(eO, MSG_JOURNEY_FINISHED);
                    }
                }
            };
        }
        EsPushHelper.registerListener(TAG, journeyFinishedListener);
    }

    /**
     * Takes a Message from the handler's pool, carrying the push payload in obj and the message
     * type in what, and queues it for handleMessage.
     */
    private void postMessage(Object msgObj, int msgId) {
        Message msg = handler.obtainMessage(msgId);
        msg.obj = msgObj;
        handler.sendMessage(msg);
    }

    /**
     * Checks every order, not just the first match, and updates each row whose id equals orderId.
     * Status 6 also rebuilds the pay type. Driver data is parsed only into orders that already
     * have a driver-info object, and journey-finished events pass null for both driver arguments.
     */
    private void updateOrderStatus(String orderId, int newStatus, ESDriverInfo driverInfo, ESLocationDetail driverLocation) {
        if (orders != null && !orders.isEmpty()) {
            int count = orders.size();
            for (int i = 0; i < count; i++) {
                EOrderInfoModel order = orders.get(i);
                if (order != null && order.getOrderDetail() != null && order.getOrderDetail().getOrderId().equals(orderId)) {
                    TraceLogger.log("TripUnfinishedFragment", "onOrderStatusUpdated", "list_item_orderid=" + orderId + ",order.mOrderStatus=" + order.getStatus() + ",newStatus=" + newStatus);
                    order.getOrderDetail().setStatus(newStatus);
                    if (newStatus == 6) {
                        order.getOrderDetail().setPayType(Settlement.getInstance(order.getOrderDetail().getSettlementType()).toString());
                    }

                    if (order.getDriverInfo() != null) order.getDriverInfo().parseFromPb(driverInfo, driverLocation);

                    // The adapter is null until the first non-empty page arrives, so pushes that
                    // come earlier change the models without a redraw.
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }


        }
    }


    /**
     * Navigation happens only when host is non-null; the route is built from the fixed page name
     * "travelTripManagerPage".
     */
    public static void openTripManagerPage(Activity host, int requestCode) {
        if (host != null) {
            Router.getInstance().build("travelTripManagerPage").navigate();
        }
    }

    /**
     * Like the overload above, this navigates only for a non-null host, to the same fixed
     * "travelTripManagerPage" route.
     */
    public static void openTripManagerPage(Activity host, String label,String ruleId) {
        if (host != null) {
            Router.getInstance().build("travelTripManagerPage").navigate();
        }
    }
}
