/*
 * Shows a business-trip schedule: a header with the trip name, status and date range, a list of
 * legs, and entries that open the trip's web detail page or the trip history. onResume calls
 * refresh, which first draws any EScheduleDataModel passed in the arguments and then requests
 * fresh data. Either the ongoing trip or the trip with the given travel_id is requested, depending
 * on isHideTitle. The request result goes through dataListener into showData, which switches
 * between the list and the empty state. The hideTitle, travelId and listModel fields are shared
 * across these steps and the click handlers.
 */
package com.didi.biz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.approval.request.ApprovalRequester;
import com.didi.approval.recycler.DividerItemDecoration;
import com.didi.biz.activity.recycler.ScheduleListAdapter;
import com.didi.biz.activity.recycler.ScheduleRecyclerView;
import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.trip.Activity.TripManagerActivity;
import com.didi.biz.web.activity.WebActivity;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.DateUtil;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.EScheduleDataModel;
import com.didi.es.model.EScheduleListModel;
import com.didi.es.model.EScheduleModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;

import java.util.List;

public class ScheduleDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Both failure paths switch to the empty layout as well as showing a toast, so old content is
     * not left on screen after a failed reload.
     */
    protected ResponseListener<EScheduleDataModel> dataListener = new ResponseListener<EScheduleDataModel>() {
        @Override
        public void onSuccess(EScheduleDataModel result) {
            showData(result);
        }

        @Override
        public void onError(EScheduleDataModel result) {
            super.onError(result);
            showEmpty();
            ToastHelper.showShortInfo(result.getErrmsg());
        }

        @Override
        public void onFail(EScheduleDataModel result) {
            super.onFail(result);
            ToastHelper.showShortInfoRes(R.string.approval_load_list_failed);
            showEmpty();
        }
    };


    private ApprovalRequester approvalHelper = new ApprovalRequester();

    private boolean hideTitle;

    private String travelId;

    private View rootView;

    private TextView nameView;

    private TextView statusView;

    protected ScheduleListAdapter adapter;

    private ScheduleRecyclerView recyclerView;

    private View scheduleView, historyView;

    private List<EScheduleModel> scheduleList;

    private EScheduleDataModel dataModel;

    private EScheduleListModel listModel;

    private TextView timeView;

    private RelativeLayout noneLayout;

    private View rootLayout;

    private View emptyView;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity must be captured before init, because bindViews uses it for the layout manager,
        // decoration and adapter.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.biz_fragment_schedule_detail, container, false);
        activity = getActivity();
        init();
        return rootView;
    }

    private void init() {
        bindViews();
        setupTitleBar();
    }

    private void bindViews() {
        recyclerView = (ScheduleRecyclerView) rootView.findViewById(R.id.shedule_list);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity,
                1,
                getResources().getDrawable(R.drawable.recycler_divider_line_bg)));
        adapter = new ScheduleListAdapter(activity);
        emptyView = rootView.findViewById(R.id.v_null);
        historyView = rootView.findViewById(R.id.rl_history);
        historyView.setOnClickListener(this);
        rootView.setOnClickListener(this);

        rootLayout = rootView.findViewById(R.id.schedule_rl_root);
        noneLayout = (RelativeLayout) rootView.findViewById(R.id.none_layout);

        scheduleView = rootView.findViewById(R.id.schedule_rl);
        scheduleView.setOnClickListener(this);

        nameView = (TextView) rootView.findViewById(R.id.name);
        statusView = (TextView) rootView.findViewById(R.id.status);
        timeView = (TextView) rootView.findViewById(R.id.time);
    }

    /**
     * This runs on every onResume, so the fields are re-read from the arguments each time. The
     * loading dialog shows only when no cached model was passed, so a cached model is drawn at
     * once and then replaced quietly when the response arrives.
     */
    public void refresh() {
        if (getArguments() != null) {
            hideTitle = getArguments().getBoolean("isHideTitle");
            dataModel = getArguments().getParcelable("cheduleDataModel");
            travelId = getArguments().getString("travel_id");

            showData(dataModel);
            setupTitleBar();
        }

        loadData(dataListener, dataModel == null);
    }


    protected void loadData(ResponseListener<EScheduleDataModel> listener, boolean showDialog) {

        RequestParams params = new RequestParams();
        // With hideTitle set, the request asks for the ongoing trip with ongoing=1 and ignores
        // travelId; otherwise it asks for the trip by id.
        if (hideTitle) {
            params.put("ongoing", Integer.valueOf(1));
        } else {
            params.put("id", (Object) travelId);
        }

        if (approvalHelper == null) {
            approvalHelper = new ApprovalRequester();
        }
        approvalHelper.getSchedule(params, listener, showDialog);
    }

    private void setupTitleBar() {
        TitleBar titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        // With the title hidden, emptyView is made visible; with the title shown, emptyView is
        // hidden and the back arrow finishes the host activity.
        if (hideTitle) {
            titleBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            titleBar.setTitle(R.string.schedule_trip);
            titleBar.setBackDrawableListener(backClickListener);
        }
    }

    /**
     * A null model, a model without data, or an empty schedule list all lead to showEmpty.
     * scheduleList keeps the list object from the last response, so clear() empties that same list
     * rather than a copy.
     */
    public void showData(EScheduleDataModel entityList) {

        if (entityList == null) {
            showEmpty();
            if (null != scheduleList) {
                scheduleList.clear();
            }
        } else {
            listModel = entityList.getData();

            if (null != listModel) {
                scheduleList = listModel.getScheduleList();
            } else {
                if (null != scheduleList) {
                    scheduleList.clear();
                }
            }
            if ((scheduleList == null || scheduleList.size() == 0)) {
                showEmpty();
            } else {
                showList(listModel);
            }
        }
    }

    private void showList(EScheduleListModel model) {
        recyclerView.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);

        // The adapter is set again on each call, so every response rebuilds the list from
        // model.getScheduleList().
        if (null != model) {
            if (hideTitle) {
                rootLayout.setBackgroundResource(R.drawable.trip_bg_big);
            }

            adapter.setData(model.getScheduleList(), model);
            recyclerView.setAdapter(adapter);

            historyView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);

            nameView.setText(model.title + " · " + ResourceUtils.getString(R.string.fee_note_chuchai));
            statusView.setText(model.statusName);
            setTimeText(timeView, model);
            setStatusStyle(statusView, model);
        }
    }


    /**
     * Returns false only for statusType 203, 4, 402 or 403, and true for every other value. A null
     * entity throws.
     */
    public static boolean isActiveSchedule(EScheduleListModel entity) {
        int status = entity.statusType;
        if (status != 203 &&
                status != 4 &&
                status != 402 &&
                status != 403) {
            return true;
        }
        return false;
    }

    private void setTimeText(TextView textView, EScheduleListModel model) {
        // startTime and endTime are strings of seconds, multiplied by 1000 for formatting. If both
        // are empty the view is hidden. A "0" value is treated as missing and left out of the
        // text.
        if ((StringUtils.isEmpty(model.startTime))
                && (StringUtils.isEmpty(model.endTime))) {
            textView.setVisibility(View.GONE);
        } else {
            String start = "";
            String end = "";
            textView.setVisibility(View.VISIBLE);
            // The year is added to the end date only when both times are present and in different
            // years. For example, a trip from one December into the next January shows the start
            // as month and day and the end as year, month and day. A non-numeric time throws
            // NumberFormatException here.
            boolean isTheSameYear = !StringUtils.isEmpty(model.startTime) && !StringUtils.isEmpty(model.endTime)
                    && DateUtil.isSameYear(Long.parseLong(model.startTime), Long.parseLong(model.endTime));

            if (!StringUtils.isEmpty(model.startTime)
                    && !"0".equals(model.startTime)) {
                Long ts = Long.valueOf(model.startTime) * 1000L;
                start = DateUtil.format("M月d日", ts);
            }

            if (!StringUtils.isEmpty(model.endTime)
                    && !"0".equals(model.endTime)) {
                Long ts = Long.valueOf(model.endTime) * 1000L;
                if (isTheSameYear) {
                    end = DateUtil.format("M月d日", ts);
                } else {
                    end = DateUtil.format("yyyy年M月d日", ts);
                }
            }

            // If only one side is present, it is shown alone; otherwise the two are joined by the
            // connect_line string.
            if (!StringUtils.isEmpty(start) && StringUtils.isEmpty(end)) {
                textView.setText(start);
            } else if (StringUtils.isEmpty(start) && !StringUtils.isEmpty(end)) {
                textView.setText(end);
            } else {
                textView.setText(start + ResourceUtils.getString(R.string.connect_line) + end);
            }
        }
    }


    /**
     * 根据行程状态，设置行程状态样式
     */
    private void setStatusStyle(TextView textView, EScheduleListModel model) {
        // Status codes map to three colour styles: 205, 2 and 202 to green; 204 and 401 to orange;
        // and 203, 402, 403 and any unlisted code to grey.
        switch (model.statusType) {
            case 205:
            case 2:
            case 202:
                textView.setTextAppearance(activity, R.style.travel_status_text_view_style_green);
                textView.setBackgroundResource(R.drawable.travel_status_bg_green);
                break;
            case 203:
                textView.setTextAppearance(activity, R.style.travel_status_text_view_style_grey);
                textView.setBackgroundResource(R.drawable.travel_status_bg_grey);
                break;
            case 204:
            case 401:
                textView.setTextAppearance(activity, R.style.travel_status_text_view_style_orange);
                textView.setBackgroundResource(R.drawable.travel_status_bg_orange);
                break;
            case 402:
            case 403:
            default:
                textView.setTextAppearance(activity, R.style.travel_status_text_view_style_grey);
                textView.setBackgroundResource(R.drawable.travel_status_bg_grey);
                break;
        }
        textView.setText(model.statusName);
    }


    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        noneLayout.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_arrow).setVisibility(View.GONE);

        // When the title is hidden, the empty state also shows emptyView and the large trip
        // background, matching the list state in showList.
        if (hideTitle) {
            emptyView.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundResource(R.drawable.trip_bg_big);
        }
    }


    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishActivity();
        }
    };

    private void finishActivity() {
        activity.finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // If no travelId came in the arguments, the id is taken from the loaded model's
            // requisitionId. The detail page opens only after a model has loaded.
            case R.id.schedule_rl:
                if (StringUtils.isEmpty(travelId)) {
                    if (null != listModel) {
                        travelId = listModel.requisitionId;
                    }
                }
                if (null != listModel) {
                    WebActivity.startMe((BaseActivity) activity, ApiUrls.scheduleDetailUrl,
                            "id=" + travelId, true, 0, getString(R.string.cancel_right), travelId);
                }
                break;
            case R.id.rl_history:
                // listModel may still be null here, in which case joinCityRuleIds yields "" and
                // the history page gets no city rule ids.
                TripManagerActivity.start(activity, getString(R.string.history_travel), joinCityRuleIds(listModel));
                break;
        }
    }


    /**
     * Builds a comma-separated list of city rule ids: one id for a leg of type "1" and the from
     * and to ids for any other leg. i counts positions from 1, so only the last leg omits the
     * trailing comma. For example, legs [type "1" from A, type "2" from B to C] give "A,B,C".
     */
    private String joinCityRuleIds(EScheduleListModel listModel) {
        StringBuffer sb = new StringBuffer();
        if (null != listModel) {
            List<EScheduleModel> scheduleModelList = listModel.getScheduleList();
            if (null != scheduleModelList && scheduleModelList.size() > 0) {
                int i = 1;
                for (EScheduleModel model : listModel.getScheduleList()) {
                    if ("1".equals(model.getType())) {
                        if (i >= scheduleModelList.size()) {
                            sb.append(model.getFromCityRuleId());
                        } else {
                            sb.append(model.getFromCityRuleId() + ",");
                        }
                    } else {
                        if (i >= scheduleModelList.size()) {
                            sb.append(model.getFromCityRuleId() + ",");
                            sb.append(model.getToCityRuleId());
                        } else {
                            sb.append(model.getFromCityRuleId() + ",");
                            sb.append(model.getToCityRuleId() + ",");
                        }
                    }
                    i++;
                }
            }
        }
        return sb.toString();
    }
}
