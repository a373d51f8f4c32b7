/*
 * Shows a pull-to-refresh, paged list of approval requests for one scene, taken from the
 * SceneModel passed in the launching Intent. Page loads go out through the presenter, and the
 * results come back through the TravelListView callbacks. Those callbacks append rows to the
 * nested adapter, track the current page, and switch between three areas: the list, a
 * network-error page and an empty-data page. Tapping a row opens a web page or a native detail
 * screen, depending on scene and row. Returning from the pages launched with request codes 12 or
 * 13 calls the refresh layout's e() again.
 */
package com.didi.es.biz.travel.travellist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.f;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.travel.traveldetail.ScheduleDetailActivity;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.biz.preapproval.model.ApprovalPowerList;
import com.didi.es.biz.travel.travellist.presenter.TravelListPresenter;
import com.didi.es.biz.travel.travellist.presenter.loader.PageLoader;
import com.didi.es.biz.travel.travellist.view.TravelListView;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.car.model.SceneModel;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.TimeUtil2;

import java.util.ArrayList;
import java.util.List;

public class TravelListActivity extends BaseActivity implements TravelListView {

    /**
     * Puts the model under the extra key "sceneModel", which onCreate reads back with
     * getParcelableExtra, so the two keys must stay identical.
     */
    public static void start(Activity activity, SceneModel sceneModel) {
        AppLogger.e("startMe sceneModel=" + sceneModel);
        Intent intent = new Intent(activity, TravelListActivity.class);
        intent.putExtra("sceneModel", sceneModel);
        activity.startActivity(intent);
    }

    private TravelListAdapter adapter;
    /**
     * Wraps the adapter, so every change notification below goes through this wrapper rather than
     * the inner adapter.
     */
    private com.chanven.lib.cptr.b.a_2 loadMoreAdapter;
    private RelativeLayout networkErrorPage;
    private RelativeLayout emptyDataPage;
    private PtrClassicFrameLayout refreshLayout;
    private SceneModel sceneModel;
    /**
     * Built in initViews with this activity as its view and the scene id, so every load result
     * comes back through the callbacks below.
     */
    private PageLoader presenter;
    /**
     * Holds the last page confirmed by showList; it starts at 1 and goes back to 1 on
     * pull-to-refresh and on retry.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sceneModel = getIntent().getParcelableExtra("sceneModel");
        // Without a scene model the activity finishes before any layout or view is set up, so the
        // view fields stay null; onActivityResult guards refreshLayout for that reason.
        if (sceneModel == null) {
            EsToastHelper.show(R.string.scene_empty_error);
            this.finish();
            return;
        }
        // Both layouts must contain every id looked up in initViews and initTitleBar, or the casts
        // and calls there fail.
        if (sceneModel.isShowApproveBtn()) {
            setContentView(R.layout.activity_travlelist_layout_need_approve);
        }else {
            setContentView(R.layout.activity_travlelist_layout);
        }

        initViews();
    }

    private void initViews() {
        initTitleBar();
        networkErrorPage = (RelativeLayout) findView(R.id.networkErrPage);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycleView);
        emptyDataPage = (RelativeLayout) findView(R.id.emptyDataPayge);
        // The adapter starts empty, since null is passed as its initial list.
        presenter = new TravelListPresenter(this, sceneModel.getSceneId());
        adapter = new TravelListAdapter(this, null, sceneModel);
        loadMoreAdapter = new com.chanven.lib.cptr.b.a_2(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        // Fixed tuning for the pull header: resistance 1.5, header ratio 1.3, close durations of
        // 200 and 500 ms, pull-to-refresh off and the header kept while refreshing.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.5f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.3f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The first call to e() is posted 50 ms later instead of being made directly during
        // onCreate.
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.e();
            }
        }, 50);
        refreshLayout.setPtrHandler(new b_2() {

            @Override
            public void a(PtrFrameLayout frame) {
                // Rows are cleared before page 1 is requested, so if that request fails the
                // adapter is empty and onLoadFinished shows the network-error page.
                adapter.clearPowers();
                loadMoreAdapter.notifyDataSetChanged();
                currentPage = 1;
                presenter.loadPage(currentPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new f() {
            @Override
            public void a() {
                //滚动到底部，请求加载数据
                presenter.loadPage(currentPage + 1);
            }
        });
    }

    private void initTitleBar() {
        EsTitleBar titlebar = (EsTitleBar) findViewById(R.id.titleBar);
        titlebar.setTitle(sceneModel.getSceneName());
        titlebar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TravelListActivity.this.finish();
            }
        });
        if (sceneModel.isShowApproveBtn()) {
            titlebar.setRightText(getString(R.string.apply_txt), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doApprove(null);
                }
            });
        }
    }

    @Override
    public void initRequestHelper() {
        networkErrorPage.setVisibility(View.GONE);
        emptyDataPage.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestCurrentAddress() {
        AppLogger.e("http onHttpFirstNetworkErr page=" + currentPage);
        networkErrorPage.setVisibility(View.VISIBLE);
        emptyDataPage.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        EsToastHelper.show(R.string.http_errmsg_network_timeout);
    }

    @Override
    public void onLocationReady() {
        AppLogger.e("http onHttpHDataEmpty page=" + currentPage);
        refreshLayout.setVisibility(View.GONE);
        networkErrorPage.setVisibility(View.GONE);
        emptyDataPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showList(ApprovalPowerList approvalPowerList) {
        AppLogger.e("http onHttpGetDataSuccess page=" + currentPage);
        // Rows are appended and never replaced, so page 1 starts from a clean list only because
        // the refresh handler cleared it first.
        if (approvalPowerList.data != null && approvalPowerList.data.size() > 0) {
            adapter.addPowers(approvalPowerList.data);
            loadMoreAdapter.notifyDataSetChanged();
        }
        // The page number comes from the response and is capped at the total page count. For
        // example, curPage 3 with totalPage 2 gives 2, so the else branch runs with c(false). With
        // totalPage 0 and curPage 1 it becomes 0, which also takes the else branch.
        currentPage = approvalPowerList.getCurPage();
        if (currentPage > approvalPowerList.getTotalPage()) {
            currentPage = approvalPowerList.getTotalPage();
        }
        // On page 1, load-more is enabled only when totalPage is above 1. On later pages, c() gets
        // whether more pages remain, such as true for page 2 of 5.
        if (currentPage == 1) {
            refreshLayout.d();
            refreshLayout.setLoadMoreEnable(!(currentPage >= approvalPowerList.getTotalPage()));
        } else {
            refreshLayout.c(currentPage < approvalPowerList.getTotalPage());
        }
        refreshLayout.setVisibility(View.VISIBLE);
        networkErrorPage.setVisibility(View.GONE);
        emptyDataPage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished() {
        AppLogger.e("http onHttpGetDataError page=" + currentPage);
        // A failed load with no rows shown goes to the error page; when rows already exist they
        // stay visible and load-more is re-enabled so the next page can be requested again.
        if (adapter.getItemCount() == 0) {
            requestCurrentAddress();
        } else {
            loadMoreAdapter.notifyDataSetChanged();
            refreshLayout.setLoadMoreEnable(true);
        }
    }

    /**
     * Reloads page 1 but does not clear existing rows, unlike the pull-to-refresh handler.
     */
    public void retryGetData(View view) {
        currentPage = 1;
        presenter.loadPage(currentPage);
    }

    public void doApprove(View view) {
        // Only the TRAVEL scene opens the approval web page; for any other scene this does
        // nothing. The 12 passed here is matched again in onActivityResult.
        if (sceneModel.getSceneId() == SceneId.TRAVEL.getScenId()) {
            WebActivity.startMe(this, ApiConstants.travelApproveUrl, "", true, 12);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 matches the code passed in doApprove and 13 the code passed when a row in the X_SCENE
        // scene is opened; results from any other request code are ignored.
        if (requestCode == 12 || requestCode == 13) {
            // Refresh the list after returning from an approval page
            if (refreshLayout != null) {
                refreshLayout.e();
            }
        }
    }

    /**
     * Holds the rows for the list and binds one row layout; clicks cast the context to
     * TravelListActivity, so the adapter must be created with that activity.
     */
    private static class TravelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<ApprovalPower> powerList = new ArrayList<>();

        private final Context context;

        private final LayoutInflater inflater;

        private final SceneModel sceneModel;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        /**
         * Copies the given list into its own backing list if it is not null, so later changes to
         * the caller's list do not reach the adapter.
         */
        private TravelListAdapter(Context context, ArrayList<ApprovalPower> approvalPowers, SceneModel sceneModel) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.sceneModel = sceneModel;
            powerList.clear();
            if (approvalPowers != null) {
                powerList.addAll(approvalPowers);
            }
        }

        /**
         * Null or empty input is ignored; callers must notify the wrapper afterwards for the
         * change to show.
         */
        private void addPowers(List<ApprovalPower> data) {
            if (data != null && !data.isEmpty()) {
                powerList.addAll(data);
            }
        }

        public void clearPowers() {
            powerList.clear();
        }

        public ApprovalViewHolder inflateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = inflater.inflate(R.layout.travel_list_item_layout, parent, false);
            return new ApprovalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null) {
                return;
            }
            ApprovalViewHolder approvalViewHolder = (ApprovalViewHolder) holder;
            final ApprovalPower power = powerList.get(position);
            approvalViewHolder.approvalName.setText(power.title);
            // Scenes other than TRAVEL and X_SCENE leave this text untouched, so a recycled holder
            // keeps whatever it showed before.
            if (sceneModel.getSceneId() == SceneId.TRAVEL.getScenId()) {
                approvalViewHolder.sceneName.setText(ResourceUtil.formatString(R.string.append_scene_name, ResourceUtil.getString(R.string.tag_travel)));
            } else if (sceneModel.getSceneId() == SceneId.X_SCENE.getScenId()) {
                approvalViewHolder.sceneName.setText(ResourceUtil.formatString(R.string.append_scene_name, ResourceUtil.getString(R.string.tag_apply)));
            }
            setStatusStyle(approvalViewHolder.statusName, power);
            // setTimeRange then either hides this view or overwrites this raw text with formatted
            // times.
            approvalViewHolder.timeText.setText(power.startTime + " - " + power.endTime);
            setTimeRange(approvalViewHolder.timeText, power);

            approvalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // X_SCENE rows always open the apply-info page with request code 13. Other
                    // rows open the web detail page when showH5 is 1, and otherwise the native
                    // schedule detail screen.
                    if (sceneModel.getSceneId() == SceneId.X_SCENE.getScenId()) {
                        EsFusionWebActivity.launchForResult((TravelListActivity) context, WebUrls.applyInfoUrl, "", true, "privateCar=1" + "&id=" + power.requisitionId, 13);
                    } else {
                        if (power.showH5 == 1) {
                            WebActivity.startMe(((TravelListActivity) context), ApiConstants.travelDetailUrl, power.requisitionId + "", true, 0, null, power.requisitionId);
                        } else {
                            AppLogger.e("onClick....");
                            ScheduleDetailActivity.startScheduleDetail(((TravelListActivity) context), power.requisitionId);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return powerList.size();
        }

        private void setTimeRange(TextView timeText, ApprovalPower power) {
            // The times are numeric strings scaled by 1000 before formatting, so they are read as
            // seconds. A non-numeric value makes Long.parseLong throw.
            if (StringUtils2.isEmpty(power.startTime) && StringUtils2.isEmpty(power.endTime)) {
                timeText.setVisibility(View.GONE);
                return;
            }
            timeText.setVisibility(View.VISIBLE);
            boolean isSameDay = !StringUtils2.isEmpty(power.startTime) && !StringUtils2.isEmpty(power.endTime)
                    && TimeUtil2.isSameDay(Long.parseLong(power.startTime), Long.parseLong(power.endTime));
            String time1 = "";
            String time2 = "";
            // An empty value or "0" counts as missing. For example, startTime "0" with a real
            // endTime leaves time1 empty, so only the end time is shown.
            if (StringUtils2.isEmpty(power.startTime) || "0".equals(power.startTime)) {
                time1 = "";
            } else {
                time1 = TimeUtil2.formatTime("", Long.valueOf(power.startTime) * 1000);
            }
            if (StringUtils2.isEmpty(power.endTime) || "0".equals(power.endTime)) {
                time2 = "";
            } else {
                if (isSameDay) {
                    time2 = TimeUtil2.formatTime("", Long.valueOf(power.endTime) * 1000);
                } else {
                    time2 = TimeUtil2.formatTime("", Long.valueOf(power.endTime) * 1000);
                }
            }
            // When only one side is present, that side is shown alone; otherwise both are joined
            // with the connect_line string, which gives the separator alone if both sides are "0".
            if (!StringUtils2.isEmpty(time1) && StringUtils2.isEmpty(time2)) {
                timeText.setText(time1);
            } else if (StringUtils2.isEmpty(time1) && !StringUtils2.isEmpty(time2)) {
                timeText.setText(time2);
            } else {
                timeText.setText(time1 + ResourceUtil.getString(R.string.connect_line) + time2);
            }
        }

        private void setStatusStyle(TextView statusView, ApprovalPower power) {
            // Groups of status codes share one style: green for 2, 202 and 205; orange for 1, 101,
            // 201, 204 and 401; red for 3; grey for 402, 403 and every other value through
            // default.
            switch (power.statusType) {
                case 2:
                    statusView.setTextAppearance(context, R.style.travel_status_text_view_style_green);
                    statusView.setBackgroundResource(R.drawable.travel_status_bg_green);
                    break;
                case 101:
                case 1:
                case 201:
                case 204:
                    statusView.setTextAppearance(context, R.style.travel_status_text_view_style_orange);
                    statusView.setBackgroundResource(R.drawable.travel_status_bg_orange);
                    break;
                case 202:
                case 205:
                    statusView.setTextAppearance(context, R.style.travel_status_text_view_style_green);
                    statusView.setBackgroundResource(R.drawable.travel_status_bg_green);
                    break;
                case 3:
                    // Only the background and text color are set here, with no text appearance, so
                    // other text attributes from a holder's earlier binding stay in place.
                    statusView.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_reject);
                    statusView.setTextColor(ResourceUtil.getColor(R.color.approval_power_status_red));
                    break;
                case 401:
                    statusView.setTextAppearance(context, R.style.travel_status_text_view_style_orange);
                    statusView.setBackgroundResource(R.drawable.travel_status_bg_orange);
                    break;
                case 402:
                case 403:
                    statusView.setTextAppearance(context, R.style.travel_status_text_view_style_grey);
                    statusView.setBackgroundResource(R.drawable.travel_status_bg_grey);
                    break;
                case 203:
                case 4:
                case 5:
                default:
                    statusView.setTextAppearance(context, R.style.travel_status_text_view_style_grey);
                    statusView.setBackgroundResource(R.drawable.travel_status_bg_grey);
                    break;
            }
            // The label text comes from the row after the style is chosen, so the code only picks
            // the colors and never the wording.
            statusView.setText(power.statusName);
        }

    }

    static class ApprovalViewHolder extends RecyclerView.ViewHolder {

        TextView approvalName;
        TextView statusName;
        TextView sceneName;
        TextView timeText;
        ImageView arrowIcon;

        /**
         * Looks up each child view once, when the holder is created, so binding can reuse the
         * stored references.
         */
        public ApprovalViewHolder(View itemView) {
            super(itemView);
            approvalName = (TextView) itemView.findViewById(R.id.approvalNameTV);
            sceneName = (TextView) itemView.findViewById(R.id.sceneNameTV);
            statusName = (TextView) itemView.findViewById(R.id.statusNameTV);
            timeText = (TextView) itemView.findViewById(R.id.timeTV);
            arrowIcon = (ImageView) itemView.findViewById(R.id.rightArrowIcon);
        }
    }
}
