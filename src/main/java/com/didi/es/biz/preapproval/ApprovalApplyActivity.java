/*
 * Screen listing approval powers page by page from getApprovalPowerList. onCreate requests the
 * first page; an empty result shows a placeholder with an apply button, otherwise the list is
 * bound and a load-more listener fetches later pages and appends them. page holds the last
 * requested page number: loadPage raises it before each request and failed load-more calls lower
 * it again. Opening the apply or help web page, returning from history, or an adapter click makes
 * onResume reload from page one.
 */
package com.didi.es.biz.preapproval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.didi.es.base.BaseCarActivity;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.preapproval.model.ApprovalPowerList;
import com.didi.es.biz.preapproval.model.ApprovalProposeinfoModel;
import com.didi.es.biz.preapproval.recycler.ApprovalPowerAdapter;
import com.didi.es.biz.preapproval.recycler.ApprovalRecyclerView;
import com.didi.es.biz.preapproval.recycler.DividerItemDecoration;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.fw.fusion.FusionWebUtil;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.List;

public class ApprovalApplyActivity extends BaseCarActivity {

    /**
     * Sent as "num", the number of items asked for per page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * List from the latest first-page response; load-more appends to it, refreshList clears it,
     * and the adapter is handed this same list each time.
     */
    private List<ApprovalPower> powerList;

    private ApprovalRecyclerView recyclerView;
    protected ApprovalPowerAdapter adapter;

    private LinearLayout btnLayout;
    private RelativeLayout noneLayout;

    /**
     * Last page number requested. loadPage pre-increments it, so the first request asks for page
     * 1; showNoPower and refreshList set it back to 0.
     */
    private int page = 0;
    /**
     * Page count from the last response, compared with page to decide whether more can be loaded.
     */
    private int totalPage;
    /**
     * Sent as "history" with every list and proposal request; onActivityResult acts only when it
     * is 1.
     */
    protected int historyType = 0;
    /**
     * Checked and cleared in onResume, where true reloads the list from page one.
     */
    protected boolean needRefresh;
    /**
     * Set when history is opened at start; becomes needRefresh once history covers this screen.
     */
    private boolean historyPending;

    /**
     * Used by refreshList. Like reloadListener, it binds the list again, load-more listener
     * included.
     */
    protected HttpCallback2<ApprovalPowerList> loadListener = new HttpCallback2<ApprovalPowerList>() {

        @Override
        public void onSuccess(ApprovalPowerList data) {
            handleSuccess(data);
        }

        @Override
        public void onError(ApprovalPowerList data) {
            handleError(data);
        }

        @Override
        public void onFailure(ApprovalPowerList data) {
            handleFailure(data);
        }

        private void handleSuccess(ApprovalPowerList data) {
            // A null response keeps the current list unless that list is empty, in which case the
            // placeholder shows; a response with no items also shows it.
            if (data == null) {
                if (powerList == null || powerList.size() == 0) {
                    showNoPower();
                }
            } else {
                powerList = data.getList();
                totalPage = data.getTotalPage();

                if (powerList == null || powerList.size() == 0) {
                    showNoPower();
                } else {
                    AppLogger.e("ResetPage=" + page);
                    AppLogger.e("ResetPage=" + totalPage);
                    AppLogger.e("ResetPage=" + adapter);
                    showList();
                    // refreshList hid the recycler, so it is made visible and bound again here.
                    bindList();
                }
            }
        }

        private void handleFailure(ApprovalPowerList data) {
            super.onFailure(data);
            showNoPower();
            // Failure toasts the server's error message, while error below shows a fixed text;
            // both end on the placeholder.
            EsToastHelper.showMessageToast(data.getErrmsg());
        }

        private void handleError(ApprovalPowerList data) {
            super.onError(data);
            EsToastHelper.showErrorToast(R.string.approval_load_list_failed);

            showNoPower();
        }
    };

    /**
     * Used only for the first request in onCreate; its handlers follow loadListener's.
     */
    protected HttpCallback2<ApprovalPowerList> reloadListener = new HttpCallback2<ApprovalPowerList>() {

        @Override
        public void onSuccess(ApprovalPowerList data) {
            handleSuccess(data);
        }

        @Override
        public void onError(ApprovalPowerList data) {
            handleError(data);
        }

        @Override
        public void onFailure(ApprovalPowerList data) {
            handleFailure(data);
        }

        private void handleSuccess(ApprovalPowerList data) {
            if (data == null) {
                if (powerList == null || powerList.size() == 0) {
                    showNoPower();
                }
            } else {
                powerList = data.getList();
                totalPage = data.getTotalPage();

                if (powerList == null || powerList.size() == 0) {
                    showNoPower();
                } else {
                    showList();

                    bindList();
                }
            }
        }

        private void handleFailure(ApprovalPowerList data) {
            super.onFailure(data);
            showNoPower();
            EsToastHelper.showMessageToast(data.getErrmsg());
        }

        private void handleError(ApprovalPowerList data) {
            super.onError(data);
            EsToastHelper.showErrorToast(R.string.approval_load_list_failed);

            showNoPower();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_apply_car_activity);

        // The recycler and adapter are set up before loadPage, since the callbacks use both;
        // initTitleBar may open the history screen before the first page is requested.
        initRecycler();

        btnLayout = findViewById(R.id.approval_apply_car_btn_layout);
        noneLayout = findViewById(R.id.approval_apply_car_none_layout);

        initTitleBar();

        loadPage(reloadListener, true);
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.approval_apply_car_list);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                1, getResources().getDrawable(R.drawable.recycler_divider_line_bg)));

        // The adapter is attached to the recycler only in bindList, once a non-empty page arrives.
        adapter = new ApprovalPowerAdapter(this);
    }

    /**
     * A null activity is ignored; skipToHistory travels as the "skip_to_history" extra that
     * initTitleBar reads.
     */
    public static void start(Activity activity , boolean skipToHistory) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("skip_to_history" , skipToHistory);
        intent.setClass(activity, ApprovalApplyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.e("ApprovalActivity=" + needRefresh);
        if (needRefresh) {
            // The flag is cleared before reloading so later resumes do not reload again unless
            // something sets it anew.
            needRefresh = false;
            refreshList();
        }
        if (null != adapter && adapter.approvalClicked) {
            // A set approvalClicked flag on the adapter is reset here and also reloads the list.
            adapter.approvalClicked = false;
            refreshList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (historyPending) {
            // Turning it into needRefresh at the first pause means the reload waits for the user
            // to come back from history.
            historyPending = false;
            needRefresh = true;
        }
    }

    protected void initTitleBar() {
        EsTitleBar titleBar = findViewById(R.id.approval_apply_car_title);
        titleBar.setTitle(SceneId.BUSINESS.getSceneName());
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightButton(getString(R.string.apply_txt), R.color.apply_btn_color_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FusionWebUtil.startWebPage(ApprovalApplyActivity.this, "", ApiConstants.APPLY_URL);
                // Makes onResume reload the list when the user returns from the web page.
                needRefresh = true;
            }
        });
        TextView helpTextView = findViewById(R.id.approval_apply_car_help);
        helpTextView.setOnClickListener(helpClickListener);
        ImageView helpImage = findViewById(R.id.approval_apply_car_help_icon);
        helpImage.setOnClickListener(helpClickListener);

        Intent intent = getIntent();
        boolean skipToHistory = intent.getBooleanExtra("skip_to_history" , false);
        if (skipToHistory) {
            ApprovalApplyHistoryActivity.launch(ApprovalApplyActivity.this);
            historyPending = true;
        }
    }

    private final View.OnClickListener helpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FusionWebUtil.startWebPage(ApprovalApplyActivity.this, "", ApiConstants.HELP_URL.toString());
            needRefresh = true;
        }
    };

    private final View.OnClickListener applyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FusionWebUtil.startWebPage(ApprovalApplyActivity.this, "", ApiConstants.APPLY_URL);
            needRefresh = true;
        }
    };

    private void showNoPower() {
        recyclerView.setVisibility(View.GONE);
        noneLayout.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.GONE);

        Button applyButton = findViewById(R.id.approval_apply_no_power_btn);
        applyButton.setOnClickListener(applyClickListener);

        // With page at 0, the next loadPage asks for page 1 again.
        page = 0;
    }

    protected void showList() {
        btnLayout.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);

        Button btn = findViewById(R.id.approval_apply_car_btn);
        btn.setOnClickListener(applyClickListener);
    }

    /**
     * Makes the recycler visible, gives the adapter powerList and installs a fresh load-more
     * listener on each call. Load more is turned off at once when page already reaches totalPage,
     * e.g. page 1 of totalPage 1.
     */
    private void bindList() {
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setApprovalPowers(powerList);
        recyclerView.setAdapter(adapter);
        if (page >= totalPage) {
            recyclerView.finishLoadMore(false);
        }

        recyclerView.setLoadMoreListener(new ApprovalRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Each load more first raises page in loadPage; with totalPage 3, page 1 requests
                // page 2, and success leaves load more on since 2 is not 3.
                if (page > totalPage) {
                    recyclerView.finishLoadMore(false);
                    return;
                }

                HttpCallback2<ApprovalPowerList> loadMoreListener = new HttpCallback2<ApprovalPowerList>() {

                    @Override
                    public void onSuccess(ApprovalPowerList data) {
                        handleSuccess(data);
                    }

                    @Override
                    public void onError(ApprovalPowerList data) {
                        handleError(data);
                    }

                    @Override
                    public void onFailure(ApprovalPowerList data) {
                        handleFailure(data);
                    }

                    private void handleSuccess(ApprovalPowerList data) {
                        // A null response counts as a failed load: loading stays enabled and page
                        // steps back, so the same page is asked for next time.
                        if (data == null) {
                            if (recyclerView != null) {
                                recyclerView.finishLoadMore(true);
                            }
                            page = page - 1;
                            return;
                        }

                        List<ApprovalPower> powers  = data.getList();
                        if (powers != null) {
                            // New items are appended to powerList and the adapter gets the whole
                            // list again.
                            powerList.addAll(powers);
                        }
                        adapter.setApprovalPowers(powerList);
                        totalPage = data.getTotalPage();
                        // Reaching the last page, e.g. page 3 of 3, turns load more off; otherwise
                        // it stays on for the next page.
                        if (page == totalPage) {
                            if (recyclerView != null) {
                                recyclerView.finishLoadMore(false);
                            }
                        } else {
                            if (recyclerView != null) {
                                recyclerView.finishLoadMore(true);
                            }
                        }
                    }

                    private void handleFailure(ApprovalPowerList data) {
                        // Failure and error both keep load more enabled and step page back by one
                        // to retry the same page.
                        super.onFailure(data);
                        if (recyclerView != null) {
                            recyclerView.finishLoadMore(true);
                        }
                        page = page - 1;
                    }

                    private void handleError(ApprovalPowerList data) {
                        super.onError(data);
                        if (recyclerView != null) {
                            recyclerView.finishLoadMore(true);
                        }
                        page = page - 1;
                    }
                };

                // Passes cleanCache false, unlike both first-page loads.
                loadPage(loadMoreListener, false);
            }
        });
    }

    private void refreshList() {
        // Starts over from page one: clears the list the adapter holds, resets the recycler's
        // load-more state and hides it until loadListener binds the new first page.
        page = 0;
        if (powerList != null) {
            powerList.clear();
        }
        if (adapter != null) {
            adapter.setApprovalPowers(powerList);
        }
        if (recyclerView != null) {
            recyclerView.resetLoadMore();
            recyclerView.setVisibility(View.GONE);
        }
        loadPage(loadListener, true);
    }

    /**
     * Pre-increments page before building the request, so during the request page names the page
     * being fetched; load-more failure handlers undo the increment.
     */
    protected void loadPage(HttpCallback2<ApprovalPowerList> listener, boolean cleanCache) {
        RequestParams params = new RequestParams();
        params.put("history", Integer.valueOf(historyType));
        params.put("page", Integer.valueOf(++page));
        params.put("num", Integer.valueOf(PAGE_SIZE));

        showLoading();
        api.createService().getApprovalPowerList(params, listener, cleanCache);
        AppLogger.e("RecyclePage=" + page);
    }

    private void loadProposeInfo() {
        // Reloads the proposal info of the selected requisition and refreshes only that row;
        // nothing is requested when no requisition is selected.
        String requisitionId = adapter.getSelectedRequisitionId();
        if (StringUtils2.isEmpty(requisitionId)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("requisition_id", (Object) requisitionId);
        params.put("history", Integer.valueOf(historyType));
        showLoading();
        api.createService().getProposeInfo(params, new HttpCallback2<ApprovalProposeinfoModel>() {
            @Override
            public void onSuccess(ApprovalProposeinfoModel model) {
                if (model != null) {
                    int position = -1;
                    if (adapter != null) {
                        position = adapter.updatePower(model.getData());
                    }
                    // A position of -1 skips the row refresh.
                    if (position == -1) {
                        return;
                    }
                    if (recyclerView != null) {
                        recyclerView.refreshItem(position);
                    }
                }
            }
        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110:
                // 更新选择审批单对应的数据
                if (historyType == 1 && !StringUtils2.isEmpty(adapter.getSelectedRequisitionId())) {
                    loadProposeInfo();
                }
                break;
            default:
                break;
        }
    }
}
