/*
 * Lists travel approvals page by page in a pull-to-refresh RecyclerView and opens a detail screen
 * for a tapped row. The activity is the view for TravelListPresenterImpl: it asks the presenter
 * for a page number, and the presenter answers through showDataList, showDataError, showEmptyData
 * or showContent, which switch between the list, the empty page and the network-error page.
 * currentPage is the shared cursor. Refresh and retry reset it to 1 after clearing the adapter,
 * load-more asks for the page after it, and only a successful response moves it. TravelListAdapter
 * holds the accumulated rows and formats each row's status colour and travel dates.
 */
package com.didi.biz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.f;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.didi.approval.model.ApprovalPower;
import com.didi.approval.model.ApprovalPowerList;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.presenter.travel.TravelListPresenterImpl;
import com.didi.es.presenter.travel.contract.TravelListPresenter;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.SceneModel;
import com.didi.es.psngr.R;
import com.didi.es.util.DateUtil;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.view.travel.contract.TravelListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 出差审批
 */
public class TravelListActivity extends BaseActivity implements TravelListView {

    private TravelListPresenter presenter;
    /**
     * Static, so it is shared by all instances and overwritten by whichever instance ran initView
     * last. It supplies the title and the adapter's scene name.
     */
    private static SceneModel sceneModel;
    private TravelListAdapter adapter;
    /**
     * Page of the last successful response, clamped to that response's total page count; it starts
     * at 1.
     */
    private int currentPage = 1;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout emptyDataLayout;
    /**
     * Wraps adapter for the refresh library, and every data change is announced on this wrapper
     * rather than on adapter.
     */
    private RecyclerAdapterWithHF headerAdapter;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * The model is passed as a Parcelable extra under the key that initView reads back. initView
     * requires it, since it calls getSceneName on the result.
     */
    public static void start(BaseActivity activity, SceneModel model) {
        Logger.debug("startMe sceneModel=" + model);
        Intent intent = new Intent(activity, TravelListActivity.class);
        intent.putExtra("sceneModel", model);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_travlelist_layout);
        initView();
    }


    private void initView() {
        // Must run before initTitleBar and before the adapter is built, because both read the
        // scene name.
        sceneModel = getIntent().getParcelableExtra("sceneModel");
        Logger.debug("initView sceneModel=" + sceneModel);
        initTitleBar();
        networkErrorLayout = (RelativeLayout) findView(R.id.networkErrPage);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycleView);
        emptyDataLayout = (RelativeLayout) findView(R.id.emptyDataPayge);
        presenter = new TravelListPresenterImpl(this);
        // Starts empty; rows arrive only through addData.
        adapter = new TravelListAdapter(this, null, sceneModel.getSceneName());
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(headerAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Tuning for the pull header: resistance 1.5, refresh once pulled to 1.3 times the header
        // height, and close durations of 200 ms and 500 ms.
        refreshLayout.setResistance(1.5f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.3f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // Deferred by 50 ms and posted to the layout's own message queue rather than run inline in
        // onCreate.
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.e();
            }
        }, 50);
        // Refresh handler: it discards every loaded row and restarts at page 1, so a refresh never
        // mixes old and new pages.
        refreshLayout.setPtrHandler(new b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                adapter.clear();
                headerAdapter.notifyDataSetChanged();
                currentPage = 1;
                presenter.loadData(currentPage);
            }
        });
        // Load-more asks for the page after currentPage without changing it; currentPage moves
        // only when showDataList receives the response. Example: with page 2 loaded, each
        // load-more requests page 3 until a response arrives.
        refreshLayout.setOnLoadMoreListener(new f() {
            @Override
            public void a() {
                presenter.loadData(currentPage + 1);
            }
        });

    }

    private void initTitleBar() {
        TitleBar menuTitle = (TitleBar) findViewById(R.id.titleBar);
        menuTitle.setTitle(sceneModel.getSceneName());
        menuTitle.setBackDrawableListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }});
    }

    @Override
    public void showContent() {
        networkErrorLayout.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the list with the network-error page and a timeout toast. showDataError routes here
     * only when no rows are loaded.
     */
    public void showNetworkError() {
        Logger.debug("http onHttpFirstNetworkErr page=" + currentPage);
        networkErrorLayout.setVisibility(View.VISIBLE);
        emptyDataLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        ToastHelper.show(R.string.http_errmsg_network_timeout);
    }

    @Override
    public void showEmptyData() {
        Logger.debug("http onHttpHDataEmpty page=" + currentPage);
        refreshLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rows are appended, so refresh and retry must clear the adapter before requesting page 1.
     */
    @Override
    public void showDataList(ApprovalPowerList data) {
        Logger.debug("http onHttpGetDataSuccess page=" + currentPage);
        if (data.data != null && data.data.size() > 0) {
            adapter.addData(data.data);
            headerAdapter.notifyDataSetChanged();
        }
        // Example: curPage 4 with totalPage 3 is clamped to 3, then 3 >= 3 marks the last page.
        currentPage = data.getCurPage();
        if (currentPage > data.getTotalPage()) {
            currentPage = data.getTotalPage();
        }
        // The first page and later pages are finished through different calls on the layout. On
        // the first page, load-more is enabled only while currentPage is below totalPage, and
        // later pages pass the same test as a boolean. Example: page 1 of 3 enables load-more;
        // page 1 of 1 disables it.
        if (currentPage == 1) {
            refreshLayout.d();
            if (currentPage >= data.getTotalPage()) {
                refreshLayout.setLoadMoreEnable(false);
            } else {
                refreshLayout.setLoadMoreEnable(true);
            }
        } else {
            if (currentPage >= data.getTotalPage()) {
                refreshLayout.c(false);
            } else {
                refreshLayout.c(true);
            }
        }
        // The list is shown for any response that reaches this method, even one with no rows.
        refreshLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.GONE);
    }

    /**
     * A failed page keeps the rows already loaded and re-enables load-more, so the same next page
     * can be requested again. With no rows loaded, it falls back to the error page.
     */
    @Override
    public void showDataError() {
        Logger.debug("http onHttpGetDataError page=" + currentPage);
        if (adapter.getItemCount() == 0) {
            showNetworkError();
        } else {
            headerAdapter.notifyDataSetChanged();
            refreshLayout.setLoadMoreEnable(true);
        }
    }

    /**
     * Restarts from page 1. Rows already in the adapter are cleared first.
     */
    public void retryGetData(View view) {
        adapter.clear();
        headerAdapter.notifyDataSetChanged();
        currentPage = 1;
        // Same steps as the refresh handler.
        presenter.loadData(currentPage);
    }

    //----------------------------------TravelListAdapter----------------
    private static class TravelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Accumulated rows of all loaded pages, in order. The field is final, so clear and addData
         * change the list in place.
         */
        private final List<ApprovalPower> approvalList = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;
        private String sceneName;

        /**
         * Copies the given rows rather than keeping the caller's list; a null list gives an empty
         * adapter.
         */
        private TravelListAdapter(Context context, ArrayList<ApprovalPower> approvalList,
                                  String sceneName) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.sceneName = sceneName;
            this.approvalList.clear();
            if (approvalList != null) {
                this.approvalList.addAll(approvalList);
            }
        }

        /**
         * A null or empty page is ignored, so the count and positions stay unchanged.
         */
        private void addData(List<ApprovalPower> list) {
            if (list == null || list.isEmpty()) {
                return;
            }
            this.approvalList.addAll(list);
        }

        public void clear() {
            approvalList.clear();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.travel_list_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
            if (baseHolder == null) {
                return;
            }
            ViewHolder holder = (ViewHolder) baseHolder;
            final ApprovalPower approval = approvalList.get(position);
            holder.approvalTV.setText(approval.title);
            // The scene label is built from a fixed string resource, not from sceneName.
            holder.sceneNameTV.setText(ResourceUtils.getFormattedString(R.string.append_scene_name, ResourceUtils.getString(R.string.fee_note_chuchai)));
            setStatus(holder.statusNameTV, approval);
            // This raw start-end text is replaced by setTime, which either writes formatted dates
            // or hides the view.
            holder.timeTV.setText(approval.startTime + " - " + approval.endTime);
            setTime(holder.timeTV, approval);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("onClick....");
                    // Opens the detail screen for this row's requisition id. The cast requires the
                    // adapter's context to be a TravelListActivity, which initView supplies.
                    ScheduleDetailActivity.start((TravelListActivity) context, approval.requisitionId);
                }
            });

        }

        @Override
        public int getItemCount() {
            return approvalList.size();
        }

        /**
         * 设置出行时间
         */
        private void setTime(TextView dateTextField, ApprovalPower approval) {
            // Hidden only when both times are empty; one side is enough to show the field.
            if (StringUtils.isEmpty(approval.startTime)
                    && StringUtils.isEmpty(approval.endTime)) {
                dateTextField.setVisibility(View.GONE);
                return;
            } else {
                dateTextField.setVisibility(View.VISIBLE);
            }
            String startDate = "";
            String endDate = "";
            // Times are strings of epoch seconds, scaled by 1000 to milliseconds for formatting.
            // Any non-empty value must be numeric, or the parse throws NumberFormatException. The
            // year is left off the end date only when both times are present and isSameYear
            // accepts them.
            boolean notAppendYear = !StringUtils.isEmpty(approval.startTime)
                    && !StringUtils.isEmpty(approval.endTime)
                    && DateUtil.isSameYear(Long.parseLong(approval.startTime), Long.parseLong(approval.endTime));
            // A value of "0" counts as absent here, even though it passed the visibility check
            // above.
            if (!StringUtils.isEmpty(approval.startTime)
                    && !"0".equals(approval.startTime)) {
                startDate = DateUtil.format("M月d日",
                        Long.valueOf(approval.startTime) * 1000);
            }
            if (!StringUtils.isEmpty(approval.endTime)
                    && !"0".equals(approval.endTime)) {
                if (notAppendYear) {
                    endDate = DateUtil.format("M月d日",
                            Long.valueOf(approval.endTime) * 1000);
                } else {
                    endDate = DateUtil.format("yyyy年M月d日",
                            Long.valueOf(approval.endTime) * 1000);
                }
            }
            // Example: a start alone shows just the start date, and an end alone shows just the
            // end date. Both show start, connector and end, as M月d日 twice within one year, with
            // the year added to the end date otherwise. If both are "0", both strings stay empty
            // and the text is the connector alone.
            if (!StringUtils.isEmpty(startDate) && StringUtils.isEmpty(endDate)) {
                dateTextField.setText(startDate);
            } else if (StringUtils.isEmpty(startDate) && !StringUtils.isEmpty(endDate)) {
                dateTextField.setText(endDate);
            } else {
                dateTextField.setText(startDate
                        + ResourceUtils.getString(R.string.connect_line) + endDate);
            }
        }


        /**
         * 按审批状态设置状态标签的颜色和背景
         */
        private void setStatus(TextView statusTextField, ApprovalPower approval) {
            // Codes 2, 202 and 205 are green, and 204 and 401 are orange. Codes 203, 402, 403 and
            // any other code are grey. Only the colours depend on the code; the label is always
            // statusName.
            switch (approval.statusType) {
                case 2:
                case 202:
                    statusTextField.setTextAppearance(context,R.style.travel_status_text_view_style_green);
                    statusTextField.setBackgroundResource(R.drawable.travel_status_bg_green);
                    break;
                case 203:
                    statusTextField.setTextAppearance(context, R.style.travel_status_text_view_style_grey);
                    statusTextField.setBackgroundResource(R.drawable.travel_status_bg_grey);
                    break;
                case 204:
                case 401:
                    statusTextField.setTextAppearance(context, R.style.travel_status_text_view_style_orange);
                    statusTextField.setBackgroundResource(R.drawable.travel_status_bg_orange);
                    break;
                case 205:
                    statusTextField.setTextAppearance(context,R.style.travel_status_text_view_style_green);
                    statusTextField.setBackgroundResource(R.drawable.travel_status_bg_green);
                    break;
                case 402:
                case 403:
                    statusTextField.setTextAppearance(context,R.style.travel_status_text_view_style_grey);
                    statusTextField.setBackgroundResource(R.drawable.travel_status_bg_grey);
                    break;
                default:
                    statusTextField.setTextAppearance(context,R.style.travel_status_text_view_style_grey);
                    statusTextField.setBackgroundResource(R.drawable.travel_status_bg_grey);
                    break;
            }
            statusTextField.setText(approval.statusName);
        }

    }

    //----------------------------------ViewHolder-----------------------------
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView approvalTV;
        TextView sceneNameTV;
        TextView timeTV;
        TextView statusNameTV;
        ImageView rightArrowIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            approvalTV = (TextView) itemView.findViewById(R.id.approvalNameTV);
            sceneNameTV = (TextView) itemView.findViewById(R.id.sceneNameTV);
            statusNameTV = (TextView) itemView.findViewById(R.id.statusNameTV);
            timeTV = (TextView) itemView.findViewById(R.id.timeTV);
            rightArrowIcon = (ImageView) itemView.findViewById(R.id.rightArrowIcon);
        }
    }


}
