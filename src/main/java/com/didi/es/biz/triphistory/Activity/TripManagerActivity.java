/*
 * Shows a paged list of trip orders with a swipe-to-delete button, opens a detail page for a
 * tapped order, and keeps rows current from push messages and from results the detail page
 * returns. onCreate sets up the views, reads an optional title and rule id from the intent,
 * requests the first page and registers the push listeners. Each page comes back through the
 * listener callbacks, is appended to mOrderList, and advances pageNo and lastOrderId, which the
 * next request sends as its cursor. Push callbacks are passed through a Handler, so the edits to
 * mOrderList run on the thread that created the activity. finish unregisters both push listeners.
 */
package com.didi.es.biz.triphistory.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.didi.es.base.BaseCarActivity;
import com.didi.es.biz.cache.HotOrderCache;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.biz.triphistory.contract.TripHistoryListener;
import com.didi.es.biz.triphistory.adapter.TripListAdapter;
import com.didi.es.car.model.EDeleteOrderModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.daijia.DaijiaUrls;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.swipemenulistview.SwipeListView;
import com.didi.es.fw.ui.swipemenulistview.SwipeMenu;
import com.didi.es.fw.ui.swipemenulistview.SwipeMenuCreator;
import com.didi.es.fw.ui.swipemenulistview.SwipeMenuItem;
import com.didi.es.fw.ui.swipemenulistview.SwipeMenuListView;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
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

/**
 * Receives order pages and load errors as a TripHistoryListener, row taps as the adapter's
 * ItemClickListener, and list view callbacks whose onRefresh requests the next page.
 */
public class TripManagerActivity extends BaseCarActivity implements TripHistoryListener, TripListAdapter.ItemClickListener, SwipeListView.XListViewListener {

    /**
     * Key under which both push listeners are registered in registerPushListeners and removed in
     * finish.
     */
    private static final String TAG = TripManagerActivity.class.getSimpleName();

    private SwipeListView lvTrips;
    private RelativeLayout rtEmptyTripView;
    private String title;
    private String ruleId;
    protected TripListAdapter mAdapter;
    private View mLoadingLayout;

    /**
     * The adapter holds this list by reference. Pages are appended to it, status updates edit its
     * rows in place, and deletes shrink it. Its emptiness decides, in onLoadComplete and
     * showLoadFailed, whether the empty view or a list footer state is shown.
     */
    protected List<EOrderInfoModel> mOrderList = new ArrayList<>();

    /**
     * Rows asked for per page. appendOrders takes any shorter page as the last one: a page of 13
     * rows stops further loading, while a page of exactly 20 leaves loading open.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * Paging cursor sent as idx_oid. It is "0" for the first request and afterwards holds the id
     * of the last order received.
     */
    protected String lastOrderId = "0";
    /**
     * Advanced only when a non-empty page arrives, so a failed or empty load leaves the same page
     * number for the next request.
     */
    protected int pageNo = 1;
    /**
     * Row most recently opened through OrderDataManager. onActivityResult matches the returned oid
     * against it and clears it once a status has been applied.
     */
    private EOrderInfoModel selectedOrderInfo;
    private static final int MSG_ORDER_STATUS_CHANGED = 0;
    private static final int MSG_JOURNEY_FINISHED = 1;

    private OrderStatusListener orderStatusListener;
    private JourneyFinishedListener journeyFinishedListener;
    private final OrderApi orderApi = new BannerService();
    /**
     * Route name used by both startTripManager overloads.
     */
    private static final String PAGE_NAME = "travelTripManagerPage";

    /**
     * A Handler built without arguments uses the looper of the thread that constructs the
     * activity. Messages from sendPushMessage are therefore handled on that thread, whatever
     * thread the push helper calls back on.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_STATUS_CHANGED:
                    ESOrderStatusChangedReq orderStatusChangedReq = (ESOrderStatusChangedReq) msg.obj;
                    onOrderStatusUpdated(orderStatusChangedReq.oid, orderStatusChangedReq.status, orderStatusChangedReq.driver_info, orderStatusChangedReq.driver_location);
                    break;
                case MSG_JOURNEY_FINISHED:
                    ESJourneyFinishedReq journeyFinishedReq = (ESJourneyFinishedReq) msg.obj;
                    // A journey-finished push carries no order status, so one is derived:
                    // pay_status 2 gives status 6, and any other value gives 14. Status 6 also
                    // makes onOrderStatusUpdated recompute the pay type. Driver data is not part
                    // of this push, hence the two nulls.
                    int newStatus = journeyFinishedReq.pay_status == 2 ? 6 : 14;
                    onOrderStatusUpdated(journeyFinishedReq.oid, newStatus, null, null);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before initData runs, because initTitleBar and showLoading in the
        // first fetch use them. The push listeners are registered only after the first request has
        // been sent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_list_manager_layout);
        initViews();
        initData();
        registerPushListeners();
        updateCarState();
    }

    private void initViews() {
        lvTrips = (SwipeListView) findViewById(R.id.listViewTrips);
        rtEmptyTripView = (RelativeLayout) findViewById(R.id.rtEmptyTripView);
        mLoadingLayout = findViewById(R.id.loadingLayout);

        lvTrips.setPullLoadEnable(true);
        lvTrips.setPullRefreshEnable(false);
        lvTrips.setXListViewListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            ruleId = intent.getStringExtra("rulesId");
        }
        initTitleBar();
        fetchOrderList();

    }

    /**
     * Deletes the cached hot orders stored under the saved phone number and then marks the order
     * cache as not dirty.
     */
    private void updateCarState() {
        HotOrderCache.getInstance().deleteByPhone(CarPreferences.getInstance().getPhone());
        CarPreferences.getInstance().setOrderCacheDirty(false);

    }


    @Override
    public void showTrips(List<EOrderInfoModel> orders) {
        appendOrders(orders);
    }

    @Override
    public void showError(String error) {
        showLoadFailed();
    }

    /**
     * Handled as a network timeout: a warning toast is shown, then the same choice between the
     * empty view and the failed footer is made as in showError.
     */
    @Override
    public void onFinish() {
        EsToastHelper.showWarning(R.string.http_errmsg_network_timeout);
        showLoadFailed();
    }

    /**
     * Only hides the loading layout and ends the list's load-more state. Rows themselves arrive
     * through showTrips.
     */
    @Override
    public void refresh() {
        hideLoading();
    }


    /**
     * A null or empty page ends paging and leaves pageNo and lastOrderId unchanged. Example: pages
     * of 20 rows and then 7 rows leave pageNo at 3 and lastOrderId set to the id of row 27, and
     * onLoadComplete is called after the second page.
     */
    private void appendOrders(List<EOrderInfoModel> orders) {
        if (orders == null || orders.isEmpty()) {
            onLoadComplete();
            return;
        }
        // The last row's order detail must be non-null here, because its id becomes the next
        // request's cursor.
        lastOrderId = orders.get(orders.size() - 1).getOrderDetail().getOrderId();
        mOrderList.addAll(orders);
        pageNo++;
        setupAdapter();
        if (orders.size() < PAGE_SIZE) {
            onLoadComplete();
        }

    }

    /**
     * The first non-empty page creates the adapter and installs the swipe menu and its listeners
     * once. Later pages only notify the adapter, since it already holds mOrderList.
     */
    private void setupAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        mAdapter = new TripListAdapter(TripManagerActivity.this, mOrderList);
        lvTrips.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(TripManagerActivity.this);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(TripManagerActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // The 100dp width is converted to pixels, so the button keeps the same physical
                // size on screens of any density.
                deleteItem.setWidth(dpToPx(100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };


        lvTrips.setMenuCreator(creator);

        lvTrips.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, final int index) {

                // The menu's position indexes mOrderList directly. An isDelete value of 1 allows
                // deletion after a confirm dialog. Any other value only shows a tip dialog and
                // sends nothing.
                if (mOrderList.get(position).getOrderDetail().isDelete == 1) {

                    ArrayList<String> messages = new ArrayList<String>();
                    messages.add(ResourceUtil.getString(R.string.delete_order_content_1));

                    DialogHelper.showConfirmDialog(
                            messages
                            , null, ResourceUtil.getString(R.string.delete_order_title_1), ResourceUtil.getString(R.string.delete_order_confirm)
                            , ResourceUtil.getString(R.string.delete_order_cancel), false, new CommonDialog.ButtonClickListener() {
                                @Override
                                public void onClick() {

                                    // The request is built when confirm is pressed: type 2, method
                                    // eDeleteOrder, and the order_id of the row at position in the
                                    // list at that moment.
                                    RequestParams requestParams = new RequestParams();
                                    requestParams.setType(2);
                                    requestParams.setMethod("eDeleteOrder");
                                    final EOrderInfoModel deletedOrder = mOrderList.get(position);
                                    requestParams.put("order_id", (Object) deletedOrder.getOrderDetail().getOrderId());
                                    orderApi.getRequester().request(requestParams, false, new HttpCallback2<EDeleteOrderModel>() {
                                        @Override
                                        public void onSuccess(EDeleteOrderModel model) {
                                            EsToastHelper.showSuccess(ResourceUtil.getString(R.string.delete_order_success));
                                            // The order captured when the delete was confirmed is
                                            // removed, and only after the server reports success.
                                            mOrderList.remove(deletedOrder);
                                            mAdapter.notifyDataSetChanged();

                                        }

                                        @Override
                                        public void onFailure(EDeleteOrderModel deleteOrderModel) {
                                            // On failure an error toast appears and the list is
                                            // left as it was.
                                            super.onFailure(deleteOrderModel);
                                            EsToastHelper.showError(ResourceUtil.getString(R.string.delete_order_fail));
                                        }

                                        @Override
                                        public void onError(EDeleteOrderModel deleteOrderModel) {
                                            // Defers to the base callback only. No toast is shown
                                            // and the list does not change.
                                            super.onError(deleteOrderModel);
                                        }
                                    });

                                }
                            }
                    );

                } else {
                    StringBuilder info = new StringBuilder(ResourceUtil.getString(R.string.delete_order_content_2));

                    DialogHelper.showTipDialog(
                            ResourceUtil.getString(R.string.delete_order_title_1), info.toString(), ResourceUtil.getString(R.string.delete_order_confirm_2), false, null
                    );

                }

                return false;
            }
        });


        lvTrips.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });


        lvTrips.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                Log.d("", "");
            }

            @Override
            public void onMenuClose(int position) {

                Log.d("", "");
            }
        });


        lvTrips.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });

    }

    @Override
    public void onItemClick(int position) {
        // Taps at positions outside the list, and rows without order detail, are ignored.
        if (mOrderList != null && mOrderList.size() > position && position >= 0) {
            EOrderInfoModel orderInfo = mOrderList.get(position);
            if (orderInfo != null && orderInfo.getOrderDetail() != null) {
                // 用车类型 "4" 为代驾
                if ("4".equals(orderInfo.getOrderDetail().getUseCarType())) {
                    // These rows open a separate detail page and are not stored in
                    // selectedOrderInfo, so onActivityResult never updates them.
                    DaijiaUrls.jumpToDaijiaDetailPage(this, orderInfo.getOrderDetail().getOrderId());

                } else {

                    // The tracking event name depends on whether the order's finish flag equals 1.
                    if (orderInfo.getOrderDetail().getFinish() == 1) {
                        EventTracker.trackEvent("zeusapp_x_myorder_detail2_ck");
                    } else {
                        EventTracker.trackEvent("zeusapp_x_myorder_detail_ck");
                    }
                    selectedOrderInfo = orderInfo;

                    // The row is remembered before it is opened, so a status sent back later can
                    // be matched against it.
                    OrderDataManager.getInstance().openOrder(orderInfo.getOrderDetail().getOrderId(), "orderList");
                }

            }
        }
    }

    /**
     * The cast truncates toward zero. For example, 100dp at a density of 2.625 gives 262.5, which
     * is returned as 262.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void hideLoading() {
        DimenUtil2.hide(mLoadingLayout);
        lvTrips.stopLoadMore();
    }

    /**
     * Called when a page is empty or shorter than PAGE_SIZE. With no rows loaded at all, the empty
     * view is shown; otherwise the footer is told there is no more data.
     */
    private void onLoadComplete() {
        if (mOrderList.isEmpty()) {
            showEmptyView();
        } else {
            lvTrips.setNoMoreData();
        }
    }

    private void clearSelectedOrder() {
        selectedOrderInfo = null;
    }

    /**
     * 获取订单
     */
    protected void fetchOrderList() {
        // The loading layout is shown first. This activity is then passed to the loader as the
        // target of its callbacks, and refresh later hides the layout again.
        showLoading();
        orderApi.getOrderListLoader().loadOrderList(buildOrderListRequest(), this);

    }


    /**
     * Every request sends pageno, pagesize, list_type "1" and idx_oid from the current cursor. A
     * non-empty ruleId adds rule_id and finish "1". Example: the third page of a rule-filtered
     * list sends pageno 3, pagesize 20, the last seen id, rule_id and finish.
     */
    protected RequestParams buildOrderListRequest() {
        RequestParams params = new RequestParams();
        params.setMethod("eOrderList");
        params.put("pageno", pageNo);
        params.put("pagesize", PAGE_SIZE);
        params.put("list_type", (Object) "1");
        params.put("idx_oid", (Object) lastOrderId);
        if (!StringUtils2.isEmpty(ruleId)) {
            params.put("rule_id", (Object) ruleId);
            params.put("finish", (Object) "1");
        }
        return params;
    }

    @Override
    public void onRefresh() {
        // Posting through the handler runs the fetch after the list view's callback has returned,
        // not inside it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                fetchOrderList();
            }
        });

    }

    @Override
    public void onRefreshFinished() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A returned status is applied only when all of these hold: the result is OK, the oid is
        // non-empty, a row is selected, the oid matches that row, and orderStatus is present. The
        // value -2 stands for an absent extra, for both orderStatus and settlementType.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String oid = data.getStringExtra("oid");
            if (StringUtils2.isEmpty(oid)) {
                return;
            }
            if (selectedOrderInfo == null) {
                return;
            }
            TraceLogger.log("TripManagerActivity", "onActivityResult", "selectedOrder.mOID=" + selectedOrderInfo.getOrderDetail().getOrderId() + ",oid=" + oid + ",newStatus=" + data.getIntExtra("orderStatus", -2));
            if (selectedOrderInfo.getOrderDetail().getOrderId().equals(oid)) {
                int newStatus = data.getIntExtra("orderStatus", -2);
                int settlementType = data.getIntExtra("settlementType", -2);
                if (newStatus != -2) {
                    updateSelectedOrderStatus(newStatus, settlementType);
                    clearSelectedOrder();
                }
            }

        }


    }




    /**
     * Nothing happens if the selected row is no longer in the list or already has newStatus.
     */
    private void updateSelectedOrderStatus(int newStatus, int settlementType) {
        if (mOrderList == null) {
            return;
        }
        int index=mOrderList.indexOf(selectedOrderInfo);
        if (index != -1 && mOrderList.get(index).getStatus() != newStatus) {
            selectedOrderInfo.getOrderDetail().setStatus(newStatus);
            if (settlementType != -2) {
                selectedOrderInfo.getOrderDetail().setSettlementType(settlementType);
            }
            // Statuses 1, 2 and 16 remove the row, and the empty view is shown if no rows remain.
            // Status 6 rebuilds the pay type from the settlement type, which may have just been
            // set above. Any other status only refreshes the rows.
            if (newStatus == 1 || newStatus == 2 || newStatus == 16) {
                mOrderList.remove(selectedOrderInfo);
                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOrderList.isEmpty()) {
                            showEmptyView();
                        }
                    }
                });
                mAdapter.updateHeaders();
            } else if (newStatus == 6) {
                selectedOrderInfo.getOrderDetail().setPayType(Settlement.getInstance(selectedOrderInfo.getOrderDetail().getSettlementType()).toString());
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * With rows already shown, a failed load only changes the footer and keeps the loaded rows.
     * With no rows, the empty view is shown instead.
     */
    private void showLoadFailed() {
        if (mOrderList.isEmpty()) {
            showEmptyView();
        } else {
            lvTrips.setLoadFailed();
        }
    }

    private void showEmptyView() {
        DimenUtil2.show(rtEmptyTripView);
    }

    private void hideEmptyView() {
        DimenUtil2.hide(rtEmptyTripView);
    }

    private void showLoading() {
        DimenUtil2.show(mLoadingLayout);
    }


    /**
     * Each listener is created once and reused on later calls. Both are registered under TAG, and
     * finish removes them by class under that same TAG.
     */
    protected void registerPushListeners() {
        if (orderStatusListener == null) {
            orderStatusListener = new OrderStatusListener() {
                @Override
                public void onOrderStatusChanged(ESOrderStatusChangedReq orderStatusChangedReq, Object... objects) {
                    // Pushes without a payload are dropped, so the handler never receives a null
                    // obj for this message type.
                    if (orderStatusChangedReq != null) {
                        AppLogger.e("push ::: onReceive ESOrderStatusChangedReq=" + orderStatusChangedReq.toString());
                        sendPushMessage(orderStatusChangedReq, MSG_ORDER_STATUS_CHANGED);
                    }
                }
            };
        }
        EsPushHelper.registerListener(TAG, orderStatusListener);
        if (journeyFinishedListener == null) {
            journeyFinishedListener = new JourneyFinishedListener() {
                @Override
                public void onJourneyFinished(ESJourneyFinishedReq journeyFinishedReq, Object... objects) {
                    AppLogger.e("push ::: onReceive ESJourneyFinishedReq=" + journeyFinishedReq.toString());
                    if (journeyFinishedReq != null) {
                        sendPushMessage(journeyFinishedReq, MSG_JOURNEY_FINISHED);
                    }
                }
            };
        }
        EsPushHelper.registerListener(TAG, journeyFinishedListener);

    }


    private void sendPushMessage(Object object, int what) {
        // obtainMessage takes a message from the framework's pool. The payload rides in obj, and
        // the handler casts it back according to what.
        Message msg = handler.obtainMessage(what);
        msg.obj = object;
        handler.sendMessage(msg);
    }


    /**
     * Every row is scanned and rows without detail are skipped. Each row whose id equals oid is
     * updated, so duplicate ids are all changed. Status 6 also rebuilds the pay type. Driver data
     * is re-parsed only into a row that already has a driver info object. Unlike
     * updateSelectedOrderStatus, this method never removes a row.
     */
    private void onOrderStatusUpdated(String oid, int newStatus, ESDriverInfo driverInfo, ESLocationDetail driverLocation) {
        if (mOrderList == null || mOrderList.isEmpty()) {
            return;
        }
        int size = mOrderList.size();
        for (int i = 0; i < size; i++) {
            EOrderInfoModel order = mOrderList.get(i);
            if (order == null || order.getOrderDetail() == null) {
                continue;
            }
            String listItemOrderId = order.getOrderDetail().getOrderId();
            if (listItemOrderId.equals(oid)) {
                TraceLogger.log("TripUnfinishedFragment", "onOrderStatusUpdated", "list_item_orderid=" + listItemOrderId + ",order.mOrderStatus=" + order.getStatus() + ",newStatus=" + newStatus);
                order.getOrderDetail().setStatus(newStatus);
                if (newStatus == 6) {
                    order.getOrderDetail().setPayType(Settlement.getInstance(order.getOrderDetail().getSettlementType()).toString());
                }
                if (order.getDriverInfo() != null) {
                    order.getDriverInfo().parseFromPb(driverInfo, driverLocation);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    private void initTitleBar() {
        EsTitleBar titleBar = (EsTitleBar) findViewById(R.id.commonTitleBar);
        // If the intent gave no title, a string resource is used as the title.
        if (StringUtils2.isEmpty(title)) {
            title = getResources().getString(R.string.travel_manager_title);
        }
        titleBar.setTitle(title);
        titleBar.setBackDrawableListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button sends a tracking event and then closes the page through finish,
                // which also unregisters the push listeners.
                EventTracker.trackEvent("zeusapp_x_myorder_back5_ck");
                finish();
            }
        });

        // The certificate button is added only when the stored preference enables it. It opens a
        // fusion web page for a result.
        if (CarPreferences.getInstance().isShowCertificateEntry()) {

            titleBar.addRightTextButton(getString(R.string.no_response_certificate), R.color.apply_btn_color_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开证明页面
                    EsFusionWebActivity.launchForResult(
                            TripManagerActivity.this
                            , ApiConstants.NO_RESPONSE_CERTIFICATE_URL
                            , ""
                            , false
                            , 0
                    );
                }
            });

        }

    }


    @Override
    public void finish() {
        // Both listeners registered under TAG are removed before the activity finishes, so push
        // messages stop reaching this page from that point on.
        EsPushHelper.unregisterListener(TAG, OrderStatusListener.class);
        EsPushHelper.unregisterListener(TAG, JourneyFinishedListener.class);
        super.finish();
    }

    /**
     * Navigates to PAGE_NAME through the router, and does nothing when activity is null.
     */
    public static void startTripManager(Activity activity, int recRcount) {
        if (activity != null) {
            Router.getInstance().build(PAGE_NAME).navigate();
        }
    }

    /**
     * Makes the same router call as the other overload, under the same null check.
     */
    public static void startTripManager(Activity activity, String title, String rulesId) {
        if (activity != null) {
            Router.getInstance().build(PAGE_NAME).navigate();
        }
    }


}
