/*
 * Shows a paged, pull-to-refresh list of approval records for the SceneModel passed in the launch
 * intent. The refresh and load-more callbacks ask ApprovalListPresenter for a page. The presenter
 * answers through the ApprovalListView callbacks, which append rows to the inner adapter, update
 * currentPage and switch between the list, the empty page and the error page. Tapping a row opens
 * a web page for result with request code 11 and remembers the row's requisition id, so
 * onActivityResult can ask the presenter to reload that one record. onPowerUpdated merges an
 * updated record into the matching row in place.
 */
package com.didi.es.biz.approvallist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.chanven.lib.cptr.b.a_2;
import com.chanven.lib.cptr.loadmore.f;
import com.didi.es.biz.approvallist.presenter.ApprovalListPresenter;
import com.didi.es.biz.approvallist.presenter.contract.IApprovalListPresenter;
import com.didi.es.biz.approvallist.view.ApprovalListView;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.biz.preapproval.model.ApprovalPowerList;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.car.model.SceneModel;
import com.didi.es.fw.fusion.FusionWebUtil;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.TimeUtil2;

import java.util.ArrayList;
import java.util.List;

public class ApprovalListActivity extends BaseActivity implements ApprovalListView {

    private IApprovalListPresenter presenter;
    private SceneModel sceneModel;
    private RelativeLayout errorPageLayout;
    private RelativeLayout emptyPageLayout;
    private PtrClassicFrameLayout refreshLayout;
    private a_2 wrapperAdapter;
    private ApprovalListAdapter adapter;
    /**
     * Set by goApprovalApply and consumed once in onResume, so coming back from the apply page
     * re-runs the list load a single time.
     */
    private boolean refreshOnResume = false;
    /**
     * Requisition id of the last tapped row, kept across the web page round trip so
     * onActivityResult knows which record to reload; while it is still null the reload is skipped.
     */
    private String pendingRequisitionId;

    /**
     * 1-based page last reported by the server in onDataLoaded, and reset to 1 by refresh and
     * retry. Load-more asks for currentPage + 1 without changing it, so until a reply arrives this
     * still names the last page received.
     */
    private int currentPage = 1;


    /**
     * The extra key must match the one read in initViews. A missing SceneModel makes initViews and
     * initTitleBar fail when they call getSceneName on it.
     */
    public static void start(Activity activity, SceneModel sceneModel) {
        AppLogger.e("startMe sceneModel=" + sceneModel);
        Intent intent = new Intent(activity, ApprovalListActivity.class);
        intent.putExtra("sceneModel", sceneModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every view lookup there reads from it.
        setContentView(R.layout.activity_approval_list_layout);
        initViews();
    }

    private void initViews() {
        sceneModel = getIntent().getParcelableExtra("sceneModel");
        AppLogger.e("initView sceneModel=" + sceneModel);
        initTitleBar();

        errorPageLayout = (RelativeLayout) findView(R.id.networkErrPage);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycleView);
        emptyPageLayout = (RelativeLayout) findView(R.id.emptyDataPayge);

        // The presenter gets this activity as its ApprovalListView, so page results come back
        // through onDataLoaded, onDataError and the page-switching callbacks below.
        presenter = new ApprovalListPresenter(this);

        // Created with no rows; every row arrives through addPowers. Changes are announced on
        // wrapperAdapter, the object actually set on the RecyclerView, rather than on adapter
        // itself.
        adapter = new ApprovalListAdapter(this, null, sceneModel.getSceneName());
        wrapperAdapter = new a_2(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.5f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.3f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        // trigger the first refresh once the layout is attached
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.e();
            }
        }, 50);

        refreshLayout.setPtrHandler(new b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                // Clearing before requesting page 1 matters because onDataLoaded only appends.
                // Without it, a refresh would show the old rows followed by page 1 again.
                adapter.clearPowers();
                wrapperAdapter.notifyDataSetChanged();
                currentPage = 1;
                presenter.loadPage(currentPage);
            }
        });

        refreshLayout.setOnLoadMoreListener(new f() {
            @Override
            public void a() {
                // currentPage is left unchanged here: onDataLoaded takes the new value from the
                // response, and onDataError keeps the old one.
                presenter.loadPage(currentPage + 1);
            }
        });
    }

    private void initTitleBar() {
        EsTitleBar titleBar = (EsTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle(sceneModel.getSceneName());
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Shows the list and hides both fallback pages, undoing the layout switch made by
     * requestCurrentAddress or onLocationReady.
     */
    @Override
    public void initRequestHelper() {
        errorPageLayout.setVisibility(View.GONE);
        emptyPageLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Hides the list and the empty page, then shows the network error page and a timeout toast.
     * onDataError routes here when currentPage is 1.
     */
    @Override
    public void requestCurrentAddress() {
        AppLogger.e("http onHttpFirstNetworkErr page=" + currentPage);
        errorPageLayout.setVisibility(View.VISIBLE);
        emptyPageLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);

        EsToastHelper.showToast(R.string.http_errmsg_network_timeout);
    }

    /**
     * Swaps the list for the empty-data page; the adapter's rows are left as they are.
     */
    @Override
    public void onLocationReady() {
        AppLogger.e("http onHttpHDataEmpty page=" + currentPage);
        refreshLayout.setVisibility(View.GONE);
        errorPageLayout.setVisibility(View.GONE);
        emptyPageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataLoaded(ApprovalPowerList res) {
        AppLogger.e("http onHttpGetDataSuccess page=" + currentPage);

        // A null or empty data list adds no rows, but the page counters and visibility below are
        // still updated, so the list is shown rather than the empty page.
        if (res.data != null && res.data.size() > 0) {
            adapter.addPowers(res.data);
            wrapperAdapter.notifyDataSetChanged();
        }
        // Clamps the server's current page to the total. Example: curPage 3 with totalPage 2 gives
        // currentPage 2, so the else branch receives 2 < 2, which is false.
        currentPage = res.getCurPage();
        if (currentPage > res.getTotalPage()) {
            currentPage = res.getTotalPage();
        }
        // Page 1 and later pages end differently. Page 1 calls d() and enables load-more only when
        // more pages exist; for example, curPage 1 of 3 enables it because 1 < 3. Later pages pass
        // the same flag to c().
        if (currentPage == 1) {
            refreshLayout.d();
            refreshLayout.setLoadMoreEnable(currentPage < res.getTotalPage());
        } else {
            refreshLayout.c(currentPage < res.getTotalPage());
        }
        refreshLayout.setVisibility(View.VISIBLE);
        errorPageLayout.setVisibility(View.GONE);
        emptyPageLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDataError() {
        AppLogger.e("http onHttpGetDataError page=" + currentPage);

        // currentPage holds the last page received, or 1 after a refresh or retry. A failure while
        // it is 1 swaps in the error page. A later failure keeps the rows on screen and re-enables
        // load-more, whose next call asks for currentPage + 1 again, the page that failed.
        if (currentPage == 1) {
            requestCurrentAddress();
        } else {
            wrapperAdapter.notifyDataSetChanged();
            refreshLayout.setLoadMoreEnable(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before calling e() so a later resume does not repeat the load; e()
        // is the same call initViews posts for the first load.
        if (refreshOnResume) {
            refreshOnResume = false;
            refreshLayout.e();
        }
    }

    @Override
    public void onPowerUpdated(ApprovalPower power) {
        // The null guards cover a call that arrives before initViews has built the adapters.
        if (adapter != null && wrapperAdapter != null) {
            adapter.updatePower(power);
            wrapperAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Takes a View so it matches the click-handler signature. It asks for page 1 again without
     * clearing the adapter, so any rows still held get page 1 appended after them.
     */
    public void retryGetData(View v) {
        currentPage = 1;
        presenter.loadPage(currentPage);
    }


    public void goHelpPage(View view) {
        FusionWebUtil.startWebPage(this, "", ApiConstants.HELP_PAGE_URL.toString());
    }

    public void goApprovalApply(View view) {
        // Set before leaving so that onResume re-runs the load when the user comes back from the
        // apply page.
        refreshOnResume = true;
        FusionWebUtil.startWebPage(this, "", ApiConstants.APPROVAL_APPLY_URL);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code used by the row click in onBindViewHolder. resultCode and data
        // are ignored, so any return from that page triggers the reload.
        if (requestCode == 11) {
            if (!TextUtils.isEmpty(pendingRequisitionId)) {
                presenter.reloadRequisition(pendingRequisitionId);
            }
        }
    }

    /**
     * Holds its own copy of the rows in powers and binds each row to an ApprovalItemHolder. The
     * activity changes the rows through addPowers, clearPowers and updatePower and then notifies
     * wrapperAdapter.
     */
    private class ApprovalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ApprovalPower> powers = new ArrayList<>();
        private final String sceneName;
        private final LayoutInflater inflater;
        private final Context context;


        /**
         * The given list is copied into powers, so later changes to the caller's list are not
         * seen; null yields an empty adapter.
         */
        private ApprovalListAdapter(Context context, ArrayList<ApprovalPower> list, String sceneName) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.sceneName = sceneName;
            powers.clear();
            if (list != null) {
                powers.addAll(list);
            }
        }

        private void addPowers(List<ApprovalPower> list) {
            if (list == null || list.isEmpty()) {
                return;
            }
            powers.addAll(list);
        }


        /**
         * Finds the first stored row whose requisitionId equals the incoming one and calls update
         * on it in place, so the row keeps its position. When nothing matches, nothing changes.
         */
        private void updatePower(ApprovalPower power) {
            if (power == null || powers == null) {
                return;
            }
            for (int i = 0, count = powers.size(); i < count; i++) {
                ApprovalPower power1 = powers.get(i);
                if (power1.requisitionId.equals(power.requisitionId)) {
                    power1.update(power);
                    break;
                }
            }
        }

        public void clearPowers() {
            powers.clear();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ApprovalItemHolder createItemHolder(ViewGroup parent, int viewType) {
            View rootView = inflater.inflate(R.layout.apply_list_item_layout, parent, false);
            return new ApprovalItemHolder(rootView);
        }

        /**
         * Title and status come straight from the record, and the scene-name view is blanked. The
         * raw "start - end" text set first is then replaced by bindTime.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            if (h == null) {
                return;
            }
            ApprovalItemHolder holder = (ApprovalItemHolder) h;
            final ApprovalPower power = powers.get(position);
            holder.titleView.setText(power.title);
            holder.sceneNameView.setText("");
            bindStatus(holder.statusView, power);

            holder.timeView.setText(power.startTime + " - " + power.endTime);
            bindTime(holder.timeView, power);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.e("onClick....");
                    // Stored before launching so onActivityResult can reload this record when the
                    // page returns. context is the activity passed in initViews, which is why the
                    // BaseActivity cast holds.
                    pendingRequisitionId = power.requisitionId;

                    EsFusionWebActivity.launchForResult((BaseActivity) context,
                            WebUrls.applyInfoUrl,
                            "",
                            true,
                            "" + power.requisitionId,
                            11);
                }
            });
        }


        @Override
        public int getItemCount() {
            return powers.size();
        }

        /**
         * startTime and endTime are seconds held as strings and are multiplied by 1000 before
         * formatting, so "120" becomes 120000 ms. A value of "0" counts as absent.
         */
        private void bindTime(TextView timeView, ApprovalPower model) {
            final String timeTemplate = "";
            // When both times are empty the view is hidden; otherwise it is shown and filled
            // below.
            if (StringUtils2.isEmpty(model.startTime) && StringUtils2.isEmpty(model.endTime)) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                // only parse when both times are present; one of them may be empty here
                boolean isSameDay = !StringUtils2.isEmpty(model.startTime) && !StringUtils2.isEmpty(model.endTime)
                        && TimeUtil2.isSameDay(Long.parseLong(model.startTime), Long.parseLong(model.endTime));
                String startTimeStr = "";
                String endTimeStr = "";
                if (!StringUtils2.isEmpty(model.startTime) && !"0".equals(model.startTime)) {
                    startTimeStr = TimeUtil2.formatTime(timeTemplate, Long.valueOf(model.startTime) * 1000);
                }
                if (!StringUtils2.isEmpty(model.endTime) && !"0".equals(model.endTime)) {
                    if (isSameDay) {
                        endTimeStr = TimeUtil2.formatTime(timeTemplate, Long.valueOf(model.endTime) * 1000);
                    } else {
                        endTimeStr = TimeUtil2.formatTime(timeTemplate, Long.valueOf(model.endTime) * 1000);
                    }
                }
                // A single formatted side is shown on its own; otherwise both sides are joined by
                // the connect_line string. Example: start "0" and end "0" pass the emptiness check
                // at the top but format to empty strings, so only the separator is shown.
                if (!StringUtils2.isEmpty(startTimeStr) && StringUtils2.isEmpty(endTimeStr)) {
                    timeView.setText(startTimeStr);
                } else if (StringUtils2.isEmpty(startTimeStr) && !StringUtils2.isEmpty(endTimeStr)) {
                    timeView.setText(endTimeStr);
                } else {
                    timeView.setText(startTimeStr + ResourceUtil.getString(R.string.connect_line) + endTimeStr);
                }
            }
        }

        // orange for pending states, green for approved ones, grey for everything else
        private void bindStatus(TextView statusView, ApprovalPower model) {
            // statusName is always shown, and only the style and background vary. Any code other
            // than the orange and green ones falls through default to grey.
            switch (model.statusType) {
                case 1:
                case 101:
                case 201:
                case 401:
                    statusView.setTextAppearance(context, R.style.travel_status_text_view_style_orange);
                    statusView.setBackgroundResource(R.drawable.travel_status_bg_orange);
                    statusView.setText(model.statusName);
                    break;
                case 2:
                case 202:
                    statusView.setTextAppearance(context, R.style.travel_status_text_view_style_green);
                    statusView.setBackgroundResource(R.drawable.travel_status_bg_green);
                    statusView.setText(model.statusName);
                    break;
                case 3:
                case 4:
                case 5:
                case 203:
                case 402:
                default:
                    statusView.setTextAppearance(context, R.style.travel_status_text_view_style_grey);
                    statusView.setBackgroundResource(R.drawable.travel_status_bg_grey);
                    statusView.setText(model.statusName);
                    break;
            }
        }

    }

    /**
     * Looks up the row's views once, when the row layout is inflated, so binding only sets text
     * and styles on the cached fields.
     */
    static class ApprovalItemHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView sceneNameView;
        TextView statusView;
        TextView timeView;
        ImageView arrowIcon;

        public ApprovalItemHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.approvalNameTV);
            sceneNameView = (TextView) rootView.findViewById(R.id.sceneNameTV);
            statusView = (TextView) rootView.findViewById(R.id.statusNameTV);
            timeView = (TextView) rootView.findViewById(R.id.timeTV);
            arrowIcon = (ImageView) rootView.findViewById(R.id.rightArrowIcon);
        }
    }

}
