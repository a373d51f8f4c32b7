/*
 * Shows a paged list of approval power entries fetched through ApprovalRequester, or an
 * empty-state layout when none come back. onCreate builds the list and title bar, then loadData
 * requests page 1 of 20 rows. A successful response stores powerList and totalPage, and bindList
 * attaches the adapter and a load-more listener that fetches the next page and appends it. Opening
 * the apply or help web page, or opening history at start, sets needRefresh so that onResume calls
 * refresh, which resets paging and reloads through refreshListener.
 */
package com.didi.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.approval.request.ApprovalRequester;
import com.didi.approval.model.ApprovalPower;
import com.didi.approval.model.ApprovalPowerList;
import com.didi.approval.model.ApprovalProposeinfoModel;
import com.didi.approval.recycler.ApprovalListAdapter;
import com.didi.approval.recycler.ApprovalRecyclerView;
import com.didi.approval.recycler.DividerItemDecoration;
import com.didi.biz.web.WebPageLauncher;
import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.SceneId;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;

import java.util.List;

/**
 * 审批流申请列表
 */
public class ApprovalApplyActivity extends BaseActivity {

    protected ApprovalListAdapter listAdapter;
    /**
     * Last page requested. loadData pre-increments it, so 0 means nothing was requested yet and
     * the first request asks for page 1; failed load-more calls decrement it so that the same page
     * is retried.
     */
    private int page = 0;
    private int totalPage;
    private ApprovalRecyclerView recyclerView;
    private LinearLayout buttonLayout;
    private RelativeLayout  noneLayout;
    /**
     * Replaced by each first-page response and extended in place by each load-more response.
     */
    private List<ApprovalPower> powerList;
    /**
     * Sent as the "history" request parameter; the history subclass sets it to 1 before onCreate,
     * so even the first request carries it.
     */
    protected int historyType = 0;
    /**
     * Set when a web page is opened from here, and by onPause after history was opened; onResume
     * clears it and reloads the list.
     */
    protected boolean needRefresh;
    /**
     * Set when history is opened at start; becomes needRefresh once history covers this screen.
     */
    private boolean historyPending;
    private ApprovalRequester requester = new ApprovalRequester();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_power_list_activity);
        initViews();
        // Looked up before the first request so that showList and showNoPower can toggle them when
        // the response arrives.
        buttonLayout = (LinearLayout) findViewById(R.id.approval_apply_car_btn_layout);
        noneLayout = (RelativeLayout) findViewById(R.id.approval_apply_car_none_layout);

        requestReverseGeo();
        loadData(loadListener, true);
    }

    private void initViews(){
        recyclerView = (ApprovalRecyclerView) findViewById(R.id.approval_apply_car_list);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //增加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(ApprovalApplyActivity.this,
                1,getResources().getDrawable(R.drawable
                .recycler_divider_line_bg)));

       // Created here but attached to the recycler view only in bindList, after the first
       // non-empty response.
       listAdapter = new ApprovalListAdapter(this);
    }

    /**
     * @param fromActivity
     * @param needSkip2Hist 是否需要跳转到申请历史，true，为跳转到申请历史页
     */
    public static void start(Activity fromActivity, boolean needSkip2Hist) {
        // A null caller is ignored; the boolean travels as the "skip_to_history" extra, which
        // requestReverseGeo reads.
        if (null != fromActivity) {
            Intent intent = new Intent();
            intent.putExtra("skip_to_history", needSkip2Hist);
            intent.setClass(fromActivity, ApprovalApplyActivity.class);
            fromActivity.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.debug("ApprovalActivity=" + needRefresh);

        // Cleared before refresh so that a later resume does not reload again unless the flag is
        // set anew.
        if (needRefresh) {
            needRefresh = false;
            refresh();
        }

        if (listAdapter != null && listAdapter.isFresh) {
            listAdapter.isFresh = false;
            refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the history screen opened at start covers this one, the pending flag becomes
        // needRefresh, so the list reloads once the user comes back.
        if (historyPending) {
            historyPending = false;
            needRefresh = true;
        }
    }

    /**
     * 注册点击事件
     */
    protected void requestReverseGeo(){
        TitleBar titleBar = (TitleBar) findViewById(R.id.approval_apply_car_title);
        titleBar.setTitle(SceneId.BUSINESS.getSceneName());
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightTextWithColor(getString(R.string.apply_txt), R.color.apply_btn_color_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebPageLauncher.launch(ApprovalApplyActivity.this, "", ApiUrls.APPLY_URL);
                needRefresh = true;
            }
        });
        ((TextView) findViewById(R.id.approval_apply_car_help)).setOnClickListener(helpClickListener);
        ((ImageView) findViewById(R.id.approval_apply_car_help_icon)).setOnClickListener(helpClickListener);

        // 是否需要跳转到申请历史
        boolean needSkip = getIntent().getBooleanExtra("skip_to_history", false);
        // Opens history on top of this screen right after creation; historyPending lets onPause
        // turn this into a reload on return.
        if (needSkip) {
            ApprovalApplyHistoryActivity.startHistory(this);
            historyPending = true;
        }
    }


    /**
     * Handles the reload started by refresh. On a null response the empty state is shown if no
     * rows remain, which is always the case after refresh has cleared powerList; errors and
     * failures also show the empty state.
     */
    protected ResponseListener<ApprovalPowerList> refreshListener
            = new ResponseListener<ApprovalPowerList>() {
        @Override
        public void onSuccess(ApprovalPowerList data) {
            if(data == null){
                if(powerList == null || powerList.size() == 0){
                    showNoPower();
                }
            }
            else {
                // The first page replaces powerList rather than appending to it; totalPage bounds
                // the later load-more requests.
                powerList = data.getList();
                totalPage = data.getTotalPage();
                if(powerList == null || powerList.size() == 0){
                    showNoPower();
                }
                else {
                    Logger.debug("ResetPage=" + page);
                    Logger.debug("ResetPage=" + totalPage);
                    Logger.debug("ResetPage=" + listAdapter);
                    showList();
                    recyclerView.setVisibility(View.VISIBLE);
                    // refresh hid the list and cleared its rows, so the adapter, data and
                    // load-more listener are set again here.
                    bindList();
                }
            }
        }


        @Override
        public void onError(ApprovalPowerList data) {
            super.onError(data);
            showNoPower();
            ToastHelper.showError(data.getErrmsg());
        }

        @Override
        public void onFailure(ApprovalPowerList errMsg) {
            // 网络请求失败
            super.onFailure(errMsg);
            ToastHelper.showFailure( R.string.approval_load_list_failed);
            showNoPower();
        }
    };

    /**
     * Handles the first load from onCreate, with the same outcomes as refreshListener; bindList
     * makes the list visible.
     */
    protected ResponseListener<ApprovalPowerList> loadListener
            = new ResponseListener<ApprovalPowerList>() {
        @Override
        public void onSuccess(ApprovalPowerList data) {
            if(data == null){
                if(powerList == null || powerList.size() == 0){
                    showNoPower();
                }
            }
            else {
                powerList = data.getList();
                totalPage = data.getTotalPage();
                if(powerList == null || powerList.size() == 0){
                    showNoPower();
                }
                else {
                    showList();
                    bindList();
                }
            }
        }

        @Override
        public void onError(ApprovalPowerList data) {
            super.onError(data);
            showNoPower();
            ToastHelper.showError(data.getErrmsg());
        }

        @Override
        public void onFailure(ApprovalPowerList object) {
            // 网络请求失败
            super.onFailure(object);
            ToastHelper.showFailure( R.string.approval_load_list_failed);
            showNoPower();
        }
    };

    /**
     * Resetting page to 0 makes the next loadData request page 1 again; the empty layout's own
     * apply button is wired here.
     */
    private void showNoPower(){
        recyclerView.setVisibility(View.GONE);
        noneLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        ((Button) findViewById(R.id.approval_apply_no_power_btn)).setOnClickListener(applyClickListener);
        page = 0;
    }

    protected void showList(){
        buttonLayout.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);
        ((Button) findViewById(R.id.approval_apply_car_btn)).setOnClickListener(applyClickListener);
    }

    /**
     * 通知数据更新
     */
    private void bindList(){
        recyclerView.setVisibility(View.VISIBLE);
        // The data is set before the adapter is attached, so the first layout already has the
        // rows.
        listAdapter.setData(powerList);
        recyclerView.setAdapter(listAdapter);

        // Example: after page 1 with totalPage 1, load-more is ended at once with false; with
        // totalPage 3 it stays open.
        if(page >= totalPage){
            recyclerView.notifyMoreFinish(false);
        }

        // The listener reads page and totalPage when it fires, so it sees the values that later
        // responses have updated.
        recyclerView.setLoadMoreListener(new ApprovalRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While page is at most totalPage, loadData asks for page + 1; for example, page 2
                // with totalPage 3 requests page 3.
                if(page > totalPage){
                    recyclerView.notifyMoreFinish(false);
                }
                else {
                    // On a null response, an error or a failure, true is passed and page is
                    // decremented, which undoes loadData's increment so that the next load-more
                    // asks for the same page.
                    ResponseListener<ApprovalPowerList> listener = new ResponseListener<ApprovalPowerList>() {
                        @Override
                        public void onSuccess(ApprovalPowerList data) {
                            if (data != null) {
                                List<ApprovalPower> powerList = data.getList();
                                if (powerList != null) {
                                    // The local powerList shadows the field, so the field is
                                    // reached through the outer instance.
                                    ApprovalApplyActivity.this.powerList.addAll(powerList);
                                }
                                listAdapter.setData(ApprovalApplyActivity.this.powerList);
                                totalPage = data.getTotalPage();

                                // Example: after fetching page 3 of 3, false is passed; after page
                                // 2 of 3, true is passed.
                                if (page == totalPage) {
                                    if(recyclerView != null){
                                        recyclerView.notifyMoreFinish(false);
                                    }
                                }
                                else {
                                    if(recyclerView != null){
                                        recyclerView.notifyMoreFinish(true);
                                    }
                                }
                            }
                            else {
                                if(recyclerView != null){
                                    recyclerView.notifyMoreFinish(true);
                                }
                                page --;
                            }

                        }

                        @Override
                        public void onError(ApprovalPowerList data) {
                            super.onError(data);
                            if(recyclerView != null){
                                recyclerView.notifyMoreFinish(true);
                            }
                            page --;
                        }

                        @Override
                        public void onFailure(ApprovalPowerList object) {
                            // 网络请求失败
                            super.onFailure(object);
                            if(recyclerView != null){
                                recyclerView.notifyMoreFinish(true);
                            }
                            page --;
                        }
                    };
                    loadData(listener, false);
                }
            }
        });
    }

    /**
     * Shared by the list's apply button and the empty layout's apply button; the list reloads when
     * the user returns from the web page.
     */
    private View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WebPageLauncher.launch(ApprovalApplyActivity.this, "", ApiUrls.APPLY_URL);
            needRefresh = true;
        }
    };

    /**
     * The help page also sets needRefresh, so returning from it reloads the list.
     */
    private View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WebPageLauncher.launch(ApprovalApplyActivity.this, "", ApiUrls.HELP_URL);
            needRefresh = true;
        }
    };

    /**
     * Resets paging and clears the rows before the request, so the first page replaces the old
     * content; the list stays hidden until refreshListener gets data.
     */
    private void refresh(){
        page = 0;
        if(powerList != null){
            powerList.clear();
        }

        if(listAdapter != null){
            listAdapter.setData(powerList);
        }

        if(recyclerView != null) {
            recyclerView.reset();
            recyclerView.setVisibility(View.GONE);
        }

        loadData(refreshListener, true);
    }

    protected void loadData(ResponseListener<ApprovalPowerList> listener,
                          boolean needShowProgress) {
        RequestParams params = new RequestParams();
        params.put("history", historyType);
        // The page is incremented before it is sent, so page already holds the requested number
        // when the response arrives; page 0 sends 1.
        params.put("page", ++page);
        params.put("num", 20);
        if (null == requester) {
            requester = new ApprovalRequester();
        }
        requester.fetchPowerList(params, listener, needShowProgress);

        Logger.debug("RecyclePage=" + page);
    }

    /**
     * 更新数据项
     */
    private void updateRequisition() {
        // An empty id from the adapter sends no request.
        String requisitionId = listAdapter.getRequisitionId();
        if (!StringUtils.isEmpty(requisitionId)) {
            if (null == requester) {
                requester = new ApprovalRequester();
            }
            RequestParams params = new RequestParams();
            params.put("requisition_id", (Object) requisitionId);
            params.put("history", historyType);
            // Runs without a progress indicator; updateData returns the index of the matching row
            // or -1, and only that row is redrawn.
            requester.fetchProposeInfo(params, new ResponseListener<ApprovalProposeinfoModel>() {
                @Override
                public void onSuccess(ApprovalProposeinfoModel data) {
                    if (null != data) {
                        int curIndex = -1;
                        if (null != listAdapter) {
                            curIndex = listAdapter.updateData(data.getData());
                        }
                        if (curIndex != -1) {
                            if (recyclerView != null) {
                                recyclerView.notifyItemUpdate(curIndex);
                            }
                        }
                    }
                }
            }, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 on the history screen (historyType 1) with a requisition id set
        // updates a single row instead of reloading the list.
        if (requestCode == 110) {
            if (historyType == 1 && !StringUtils.isEmpty(listAdapter.getRequisitionId())) {//申请历史界面
                updateRequisition();
            }
        }

    }
}
