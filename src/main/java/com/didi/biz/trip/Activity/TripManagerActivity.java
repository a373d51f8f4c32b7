/*
 * Shows a paged list of the user's orders, keeps it in step with pushed order changes, and opens
 * an order's page on tap. onCreate finds the list views, reads an optional title and rule id from
 * the intent, sends the first page request through OrderRequestHelper, registers two push
 * listeners and moves a refresh flag into OrderStatusManager. Loaded batches arrive in
 * onOrdersLoaded and are appended to orders, advancing pageNo and lastOrderId, which buildRequest
 * sends for the next page. Push callbacks hand their data to handler, so list items change on the
 * main thread, and finish unregisters the listeners.
 */
package com.didi.biz.trip.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.biz.push.listener.JourneyFinishedListener;
import com.didi.biz.push.listener.OrderStatusListener;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.OrderStatusHelper;
import com.didi.biz.trip.adapter.TripListAdapter;
import com.didi.biz.trip.fragment.TripFragmentListener;
import com.didi.biz.ui.widget.xlistview.ZListView;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.fw.ui.swipemenulistview.SwipeListView;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.manager.OrderStatusManager;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.pay.model.Settlement;
import com.didi.es.psngr.R;
import com.didi.es.service.OrderRequestHelper;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ViewUtils2;
import com.garvidor.didi.protobuf.ESDriverInfo;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;
import com.garvidor.didi.protobuf.ESLocationDetail;
import com.garvidor.didi.protobuf.ESOrderStatusChangedReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程管理页面
 */
public class TripManagerActivity extends BaseActivity implements TripListAdapter.OnItemClickListener,TripFragmentListener,ZListView.ZListViewListener {
    /**
     * Key under which registerPushListeners registers both listeners with PushDispatcher and under
     * which finish removes them.
     */
    private static final String TAG = TripManagerActivity.class.getSimpleName();

    /**
     * 列表数据对象
     */
    protected List<EOrderInfoModel> orders = new ArrayList<EOrderInfoModel>();
    /**
     * 列表适配器
     */
    protected TripListAdapter adapter;
    /**
     * 最后订单号
     */
    protected String lastOrderId = "0";
    /**
     * 分页加载
     */
    protected int pageNo = 1;
    /**
     * 列表对象
     */
    private ZListView listView;
    /**
     * 加载空页面
     */
    private RelativeLayout emptyView;
    /**
     * 加载等待
     */
    private View loadingView;
    /**
     * 标题
     */
    private String title;
    /**
     * 请求工具类
     */
    private OrderRequestHelper requestHelper;
    /**
     * 选中对象
     */
    private EOrderInfoModel selectedOrder;
    /**
     * 规则ID
     */
    private String ruleId;
    /**
     * 状态改变监听
     */
    private OrderStatusListener pushListener;
    /**
     * 订单完成监听
     */
    private JourneyFinishedListener journeyListener;
    /**
     * 消息通知
     */
    private Handler handler = new Handler(){
        // Built on the thread that creates the activity, the main thread, so list items and the
        // adapter are changed there; what 0 carries a status-change push and what 1 a
        // journey-finished push, as sent by sendPushMessage.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    ESOrderStatusChangedReq req = (ESOrderStatusChangedReq) msg.obj;
                    onOrderStatusUpdated(
                            req.oid, 
                            req.status.intValue(), 
                            req.driver_info,
                            req.driver_location
                    );
                    break;
                case 1:
                    ESJourneyFinishedReq finished = (ESJourneyFinishedReq) msg.obj;
                    // A finished journey becomes a list status: pay_status 2 maps to 6, any other
                    // value to 14. This push carries no driver data, so both driver arguments are
                    // null.
                    int orderStatus = finished.pay_status.intValue() == 2 ? 6 : 14;
                    onOrderStatusUpdated(finished.oid, orderStatus, null, null);
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.trip_list_manager_layout);
        // initViews must run first: the callbacks answering the request that initData sends use
        // listView and loadingView, which are found there.
        initViews();
        initData();
        
        // Registered here and removed in finish, both under TAG.
        registerPushListeners();

        initStatistics();

    }

    private void initViews() {

        listView = (ZListView) findViewById(R.id.listViewTrips);
        emptyView = (RelativeLayout) findViewById(R.id.rtEmptyTripView);
        loadingView = findViewById(R.id.loadingLayout);

        // Pull-to-load starts enabled; pull-to-refresh starts disabled.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        // As a ZListViewListener this activity receives onRefresh and onLoadMore from the list.
        listView.setXListViewListener(this);
        // The layout's list (a SwipeListView) asks its own listener's onRefresh for the next page.
        ((SwipeListView) listView).setXListViewListener(new SwipeListView.XListViewListener() {
            @Override
            public void onRefresh() {
                TripManagerActivity.this.onLoadMore();
            }
        });
    }

    private void initData() {
        Intent data = getIntent();
        if (data != null) {
            // Both extras are optional: with no title the title bar falls back to a string
            // resource, and with no rulesId buildRequest leaves out the rule filter;
            // startForResult sets neither.
            title = data.getStringExtra("title");
            ruleId = data.getStringExtra("rulesId");
        }

        initTitleBar();

        // Made once, before the first request below, because requestOrders calls it.
        if (requestHelper == null) {
            requestHelper = new OrderRequestHelper();
        }
        requestOrders();
    }

    private void initStatistics() {
        // Moves ConfigManager's refresh flag into OrderStatusManager and clears it at the source,
        // so one opening of this page uses it up: true on entry leaves OrderStatusManager true and
        // ConfigManager false.
        OrderStatusManager.getInstance().setRefreshNeeded(ConfigManager.getInstance().isRefreshNeeded());
        ConfigManager.getInstance().setRefreshNeeded(false);
    }

    /**
     * 加载列表成功
     *
     * @param orders
     */
    @Override
    public void onOrdersLoaded(List<EOrderInfoModel> orders) {
        stopLoading();
        handleOrders(orders);
    }

    /**
     * 加载列表失败
     *
     * @param fragmentTag
     */
    @Override
    public void onOrderListFailed(String fragmentTag) {
        // A failed load ends paging the way an empty batch does: the empty view if nothing is
        // loaded, otherwise no more data.
        stopLoading();
        finishLoadOrShowEmpty();
    }

    /**
     * 请求超时
     */
    @Override
    public void requestReverseGeo() {
        // Unlike a list failure, a timeout shows a toast and, when orders exist, calls
        // setLoadFailed instead of setNoMoreData.
        ToastHelper.showShortInfoRes(R.string.http_errmsg_network_timeout);
        stopLoading();
        onLoadError();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh is disabled in initViews; this only clears loading state and reloads
        // nothing.
        stopLoading();
    }

    /**
     * 创建列表
     *
     * @param orders
     */
    private void handleOrders(List<EOrderInfoModel> orders) {
        // A non-empty batch is appended and moves the cursor; a short or empty one ends paging.
        // Example: pageNo 1 and lastOrderId "0" return 20 orders, so pageNo becomes 2 and
        // lastOrderId the 20th order's id; the next call returns 7, so pageNo becomes 3 and
        // setNoMoreData is called.
        if (orders != null && !orders.isEmpty()) {
            lastOrderId = orders.get(orders.size() - 1).getOrderDetail().getOrderId();
            this.orders.addAll(orders);
            pageNo++;
            updateAdapter();

            // 20 is the pagesize sent in buildRequest; the two values must stay equal for a full
            // page to keep paging open.
            if (orders.size() < 20) {
                finishLoadOrShowEmpty();
            }
        } else {
            finishLoadOrShowEmpty();
        }
    }

    /**
     * 绑定数据和适配器
     */
    private void updateAdapter() {
        // The adapter is made on the first non-empty batch and given orders; later batches are
        // appended to orders and only a change notice is sent.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new TripListAdapter(this, orders);
            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    /**
     * 点击列表项
     *
     * @param position 列表项
     */
    @Override
    public void onItemClick(int position) {
        // Positions past the loaded list are ignored; the tapped order is kept in selectedOrder so
        // onActivityResult can match the oid the opened page returns.
        if (orders != null && orders.size() > position) {
            try {
                EOrderInfoModel order = orders.get(position);
                if (order != null) {
                    if (order.getOrderDetail() != null) {
                        if (order.getOrderDetail().getFinish() == 1) {
                            Analytics.trackEvent("zeusapp_x_myorder_detail2_ck");
                        }else {
                            Analytics.trackEvent("zeusapp_x_myorder_detail_ck");
                        }
                    }
                   
                    selectedOrder = order;
                    // An order still waiting for a driver's answer opens the waiting page (from the
                    // order's own details); the others the page of its driver and state.
                    if (!OrderStatusHelper.shouldJump(order.getStatus())) {
                        showOrdrInfo(order.getOrderDetail().getOrderId());
                        return;
                    }
                    // 跳转到等待界面
                    WaitForCarArriveActivity.start(this,order.getOrderDetail().getOrderId(),order.getStatus(),101);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 隐藏加载并停止刷新
     */
    private void stopLoading() {
        // Hides the loading view and ends the list's loading state; every load result passes
        // through here first.
        ViewUtils2.hide(loadingView);
        listView.stopLoading();
    }

    /**
     * 结束加载
     */
    private void finishLoadOrShowEmpty() {
        // Called when no further page is expected: with nothing loaded the empty view is shown,
        // otherwise the list stops offering more.
        if (orders.isEmpty()) {
            showEmptyView();
        } else {
            listView.setNoMoreData();
        }
    }

    /**
     * 清除选中
     */
    private void clearSelection() {
        // Cleared after a result is applied, so a later result for the same order is not matched
        // again.
        selectedOrder = null;
    }

    /**
     * 加载列表数据
     */
    protected void requestOrders() {
        // Each call sends the current pageNo and lastOrderId; only handleOrders moves them, so
        // after a failure the next request asks for the same page.
        requestHelper.fetchOrderList(buildRequest(), this);
    }

    protected RequestParams buildRequest() {
        RequestParams params = new RequestParams();
        params.setApi("eOrderList");
        // Sends both a page number and the id of the last loaded order as idx_oid.
        params.put("pageno", pageNo);
        params.put("pagesize", 20);
        params.put("list_type", (Object) "1");
        params.put("idx_oid", (Object) lastOrderId);
        // With a rule id the request adds rule_id and finish "1"; without one neither is sent.
        if (StringUtils.isEmpty(ruleId) == false) {
            params.put("rule_id", (Object) ruleId);
            params.put("finish", (Object) "1");
        }
        return params;
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore() {
        // Posted rather than sent at once, so the request runs on handler's looper after the
        // list's current callback returns; both the ZListView listener and the SwipeListView
        // onRefresh come through here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestOrders();
            }
        });
    }

    /**
     * 回调
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A status is applied only when the result is OK, carries a non-empty oid equal to the
        // selected order's id, and has orderStatus set; -2 is the default that marks a missing
        // extra.
        if (resultCode == RESULT_OK && data != null) {
            String oid = data.getStringExtra("oid");
            if (StringUtils.isEmpty(oid) == false && selectedOrder != null) {
            	 DebugLog.log("TripManagerActivity","onActivityResult", "selectedOrder.mOID=" + selectedOrder.getOrderDetail().getOrderId() + ",oid=" + oid + ",newStatus=" + data.getIntExtra("orderStatus", -2));
                if (selectedOrder.getOrderDetail().getOrderId().equals(oid)) {
                    int status = data.getIntExtra("orderStatus", -2);
                    int payType = data.getIntExtra("settlementType", -2);
                    if (status != -2) {
                        updateOrderStatus(status, payType);
                        clearSelection();
                    }
                }
            }
        }
    }

    /**
     * 修改订单状态
     *
     * @param status
     */
    private void updateOrderStatus(int status, int payType) {
        if (orders != null) {
            // indexOf uses the model's equals; if the selected order is not in orders, nothing
            // changes.
            int index = orders.indexOf(selectedOrder);
            if (index != -1) {
                int oldStatus = orders.get(index).getStatus();
                // Nothing is written or redrawn when the status is unchanged, even if a settlement
                // type came back.
                if (oldStatus != status) {
                    selectedOrder.getOrderDetail().setStatus(status);
                    // -2 keeps the current settlement type.
                    if (payType != -2) {
                        selectedOrder.getOrderDetail().setSettlementType(payType);
                    }
                    // For status 6 the pay type text is rebuilt from the settlement type after the
                    // update above, so a returned settlementType is used.
                    if (status == 6) {
                        selectedOrder.getOrderDetail().setPayType(Settlement.getInstance(selectedOrder.getOrderDetail().getSettlementType()).toString());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * 加载列表出错处理
     */
    private void onLoadError() {
        // With nothing loaded the empty view is shown; otherwise the list shows a failed load.
        if (orders.isEmpty()) {
            showEmptyView();
        } else {
            listView.setLoadFailed();
        }
    }

    /**
     * 显示空页面
     */
    private void showEmptyView() {
        ViewUtils2.show(emptyView);
    }

    /**
     * Part of TripFragmentListener; this page does nothing on it.
     */
    @Override
    public void requestBlockEvent() {
    }

    /**
     * 注册订单状态监听
     */
    protected void registerPushListeners() {
        if (pushListener == null) {
            // Listeners are made once and reused if registration runs again; each callback only
            // forwards the push to handler, so the list is changed only on handler's thread.
            pushListener = new OrderStatusListener(){
                @Override
                public void onReceive(ESOrderStatusChangedReq push, Object... args) {
                    if (push != null) {
                        Logger.debug("push ::: onReceive ESOrderStatusChangedReq=" + push.toString());

                        sendPushMessage(push, 0);
                    }
                }

            };
        }

        PushDispatcher.register(TAG, pushListener);

        if (journeyListener == null) {
            journeyListener = new JourneyFinishedListener(){
                @Override
                public void onReceive(ESJourneyFinishedReq finished, Object... args) {
                    Logger.debug("push ::: onReceive ESJourneyFinishedReq=" + finished.toString());
                    if (finished != null) {
                        sendPushMessage(finished, 1);
                    }
                }
            };
        }

        PushDispatcher.register(TAG, journeyListener);
    }

    /**
     * what picks the case in handler: 0 for status changes, 1 for finished journeys.
     */
    private void sendPushMessage(Object push, int what) {
        Message msg = handler.obtainMessage(what);
        msg.obj = push;
        handler.sendMessage(msg);
    }

    private void onOrderStatusUpdated(String oid, int orderStatus, ESDriverInfo driverInfo, ESLocationDetail driverLocation) {
        // Scans the whole list and updates every order whose id equals oid, not only the first; a
        // push for an order that is not loaded changes nothing. Each match gets the new status, a
        // pay type refresh for status 6 and the push's driver data, then the adapter is notified.
        if (orders != null && !orders.isEmpty()) {
            int count = orders.size();
            for (int i = 0; i < count; ++i) {
                EOrderInfoModel order = orders.get(i);
                if (order != null
                        && order.getOrderDetail() != null
                        && order.getOrderDetail().getOrderId().equals(oid)) {

                	DebugLog.log("TripUnfinishedFragment", "onOrderStatusUpdated",
                            "list_item_orderid=" + oid + ",order.mOrderStatus=" + order.getStatus() + ",newStatus=" + orderStatus);
                    order.getOrderDetail().setStatus(orderStatus);
                    if (orderStatus ==  6) {
                        order.getOrderDetail().setPayType(Settlement.getInstance(order.getOrderDetail().getSettlementType()).toString());
                    }
                    // For a journey-finished push both arguments are null.
                    order.getDriverInfo().parseFromPb(driverInfo, driverLocation);
                    
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.commonTitleBar);
        // A missing or empty title from the intent falls back to the string resource.
        if (StringUtils.isEmpty(title)) {
            title = getResources().getString(R.string.travel_manager_title);
        }
        titleBar.setTitle(title);
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back through finish also removes the push listeners.
                Analytics.trackEvent("zeusapp_x_myorder_back5_ck");
                finish();
            }
        });
    }

    /**
     * 结束时调用
     */
    @Override
    public void finish() {
        // Every exit through finish, including the title bar back button, removes both listener
        // types registered under TAG before the activity closes.
        PushDispatcher.unregister(TAG, OrderStatusListener.class);
        PushDispatcher.unregister(TAG, JourneyFinishedListener.class);

        super.finish();
    }

    /**
     * 打开行程列表页面
     *
     * @param activity    上下文
     * @param requestCode 请求码
     */
    public static void startForResult(Activity activity, int requestCode) {
        // Opens the list with no extras, so the default title and no rule filter apply; a null
        // activity is ignored.
        if (activity != null) {
            Intent data = new Intent(activity, TripManagerActivity.class);
            activity.startActivityForResult(data, requestCode);
        }
    }

    /**
     * 打开行程列表页面
     *
     * @param activity 上下文
     * @param title    标题
     * @param rulesId  规则ID
     */
    public static void start(Activity activity, String title, String rulesId) {
        if (activity != null) {
            // Passes the title and rule id that initData reads; a null activity is ignored.
            Intent data = new Intent(activity, TripManagerActivity.class);
            data.putExtra("title", title);
            data.putExtra("rulesId", rulesId);
            activity.startActivity(data);
        }
    }
}
