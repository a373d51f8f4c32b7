/*
 * Loads one travel schedule and shows it as a header (title, status, date range) above a list of
 * per-city entries. Each onResume calls loadData. loadData first shows any EScheduleDataModel
 * passed in the arguments under KEY_SCHEDULE_DATA_MODEL, then requests fresh detail for the
 * KEY_TRAVEL_ID id. The loading indicator is shown only when no model was passed. On success the
 * callback goes through showScheduleData, which chooses between the detail and empty states;
 * errors and failures show the empty state plus a toast. Views are looked up once in onCreateView,
 * which runs before onResume, so they exist before loadData or the callback touches them.
 */
package com.didi.es.biz.travel.traveldetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.core.AppCore;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.base.http.model.RequestParams;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.util.TimeFormatter;
import com.didi.es.base.utils.LogUtils;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.ui.widget.EsToastHelper;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.biz.http.model.EScheduleCityListModel;
import com.didi.es.biz.http.model.EScheduleCityModel;
import com.didi.es.biz.http.model.EScheduleDataModel;
import com.didi.es.biz.rpchttp.service.ApiService;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.biz.travel.traveldetail.recycler.ScheduleCityAdapter;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.psngr.R;

import java.util.List;

/**
 * 行程详情页
 *
 */
public class ScheduleDetailFragment extends Fragment {

    /**
     * 详细行程数据模型
     */
    private EScheduleDataModel scheduleData;

    private ListView scheduleList;

    /**
     * Inner data of the last response, set in showScheduleData. The title bar rule link does
     * nothing while this is null.
     */
    private EScheduleCityListModel cityListModel;
    /**
     * 行程信息列表
     */
    protected ScheduleCityAdapter adapter;
    /**
     * Activity对象
     */
    private Activity activity;
    /**
     * 传入参数行程id
     */
    private String travelId;
    /**
     * These two values are copied from cityListModel and passed to the adapter on each showDetail.
     */
    private String budgetCenterId;
    private String budgetCenterName;
    /**
     * City entries of the last shown model. The list is cleared when a null model or a model
     * without inner data arrives.
     */
    private List<EScheduleCityModel> cityScheduleList;

    public static final String KEY_HIDE_TITLE = "isHideTitle";

    public static final String KEY_TRAVEL_ID = "travel_id";
    public static final String KEY_SCHEDULE_DATA_MODEL = "cheduleDataModel";

    /**
     * 用到的本地子view变量存储
     */
    private View rootView;
    private RelativeLayout contentLayout;
    private RelativeLayout emptyLayout;
    private TextView titleView;
    private TextView statusView;
    private TextView timeView;
    private View loadingLayout;

    private ApiService requestApi = new ApiServiceImpl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_schedule_detail, container, false);
        // activity is captured here and reused by the adapter, the rule link, the status styling
        // and goBack.
        activity = getActivity();
        // This must run after inflation, because every lookup goes through rootView.
        initViews();
        return rootView;
    }

    private void initViews() {
        findViews();
        initTitleBar();
    }

    private void findViews() {
        scheduleList = (ListView) rootView.findViewById(R.id.shedule_list);
        adapter = new ScheduleCityAdapter(activity);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.schedule_rl);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.none_layout);
        titleView = (TextView) rootView.findViewById(R.id.name);
        statusView = (TextView) rootView.findViewById(R.id.status);
        timeView = (TextView) rootView.findViewById(R.id.time);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        loadingLayout.setBackgroundColor(ResUtils.getColor(R.color.bg_color_schedule));
    }

    /**
     * 数据加载
     */
    public void loadData() {
        if (getArguments() != null) {
            scheduleData = getArguments().getParcelable(KEY_SCHEDULE_DATA_MODEL);
            travelId = getArguments().getString(KEY_TRAVEL_ID);
            if (scheduleData != null) {
                showScheduleData(scheduleData);
            }
            initTitleBar();
        }
        // Fresh detail is always requested, even when a model came in the arguments. With no
        // arguments, travelId keeps whatever value it had, which is null on the first run.
        requestScheduleDetail(scheduleCallback, scheduleData == null);
    }

    /**
     * 请求详情
     *
     * @param callback
     * @param isShowLoading
     */
    protected void requestScheduleDetail(HttpCallback<EScheduleDataModel> callback, boolean isShowLoading) {
        RequestParams params = new RequestParams();
        // The cast selects the put overload that takes an Object.
        params.put("id", (Object) travelId);
        requestApi.getScheduleApi().getScheduleDetail(params, callback, isShowLoading);
    }

    private void initTitleBar() {
        final TitleBar bar = (TitleBar) rootView.findViewById(R.id.title_bar);
        bar.setVisibility(View.VISIBLE);
        bar.setTitle(R.string.schedule_trip);
        bar.setBackDrawableListener(backClickListener);
        bar.setRightTitleBarContentColor(ResUtils.getColor(R.color.afanty_light_gray));
        bar.setRightText(ResUtils.getString(R.string.schedule_rule_tip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the schedule was opened without an id, the link falls back to requisitionId
                // from the loaded data and stores it. Later requests then use that id until the
                // next loadData re-reads the arguments.
                if (StringUtils.isEmpty(travelId) && cityListModel != null) {
                    travelId = cityListModel.requisitionId;
                }
                if (cityListModel != null) {
                    // The id goes both into the "id=" query string and into the last argument of
                    // WebActivity.startMe.
                    WebActivity.startMe(activity, ApiUrls.SCHEDULE_RULE_URL
                            , "id=" + travelId
                            , true, 0, null, travelId);
                }
            }
        });
    }

    /**
     * 行程模版请求回来后更新数据
     *
     * @param data
     */
    public void showScheduleData(EScheduleDataModel data) {

        // A null model shows the empty state and also empties the previously shown city list.
        if (data == null) {
            showEmptyState();
            if (cityScheduleList != null) {
                cityScheduleList.clear();
            }
        } else {
            // This assignment happens even when getData returns null, which switches off the rule
            // link until data arrives again.
            cityListModel = data.getData();
            if (cityListModel != null) {
                budgetCenterId = cityListModel.budgetCenterId;
                budgetCenterName = cityListModel.budgetCenterName;
                cityScheduleList = cityListModel.getCityScheduleList();
            } else {
                // Without inner data the old list is emptied, so the size check below falls
                // through to the empty state.
                if (cityScheduleList != null) {
                    cityScheduleList.clear();
                }
            }
            // A missing or empty city list shows the empty state. Only a list with at least one
            // city reaches showDetail.
            if (cityScheduleList == null || cityScheduleList.size() == 0) {
                showEmptyState();
            } else {
                showDetail(cityListModel);
            }
        }
    }

    private void showDetail(EScheduleCityListModel model) {
        // The content views are switched on and the empty and loading views off before binding, so
        // even a null model leaves the empty state hidden.
        scheduleList.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (model == null) {
            return;
        }
        adapter.setData(model.getCityScheduleList(), budgetCenterId, budgetCenterName, travelId);
        // The adapter is set on the list again on every show, so each response rebuilds the list
        // from the new data.
        scheduleList.setAdapter(adapter);

        titleView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.VISIBLE);

        // The size is derived from titleView's current width, which Android reports as 0 until the
        // view has been laid out.
        float textSize = StringUtils.fitTextSize(titleView.getWidth(),  model.title, 2, ResUtils.getDimension(R.dimen.font_size_xxxx_m_large));
        LogUtils.e("textSize====" + textSize);
        // COMPLEX_UNIT_PX applies the computed size as raw pixels, without any density scaling.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setText(model.title);
        statusView.setText(model.statusName);

        bindTimeRange(timeView, model);
        bindStatusStyle(statusView, model);
    }

    /**
     * 不可用内容为空时返回 true
     *
     * @param model
     * @return
     */
    public static boolean hasUnavailableContent(EScheduleCityModel model) {
        // A true result means there is no unavailable content, as judged by StringUtils.isEmpty. A
        // null model throws a NullPointerException here.
        if (StringUtils.isEmpty(model.getUnavailableContent())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 针对状态进行判断
     *
     * @param model
     * @return
     */
    public static boolean isActiveStatus(EScheduleCityListModel model) {
        // Only the four codes 0xCA through 0xCD count as active. Every other value, including 0x2,
        // does not.
        switch (model.statusType) {
            case 0xCA:
            case 0xCB:
            case 0xCC:
            case 0xCD:
                return true;
            default:
                return false;
        }
    }


    /**
     * 绑定时间的样式
     *
     * @param timeView
     * @param model
     */
    private void bindTimeRange(TextView timeView, EScheduleCityListModel model) {
        // The view is hidden only when both times are empty; a single time is still shown.
        if (StringUtils.isEmpty(model.startTime) && (StringUtils.isEmpty(model.endTime))) {
            timeView.setVisibility(View.GONE);
        } else {
            String startTimeStr = "";
            String endTimeStr = "";
            timeView.setVisibility(View.VISIBLE);
            // Both times are parsed as longs for this check, so a non-numeric value throws
            // NumberFormatException. The flag is true only when both times exist and isSameYear
            // holds for them.
            boolean isSameMonth = !StringUtils.isEmpty(model.startTime) && !StringUtils.isEmpty(model.endTime)
                    && TimeFormatter.isSameYear(Long.parseLong(model.startTime), Long.parseLong(model.endTime));
            if (StringUtils.isEmpty(model.startTime) || "0".equals(model.startTime)) {

            } else {
                // Times are treated as seconds and multiplied by 1000 to get milliseconds. The
                // pattern letters M and d give month and day only.
                startTimeStr = TimeFormatter.formatDate("M\u6708d\u65e5", Long.valueOf(model.startTime) * 1000L);
            }
            if (StringUtils.isEmpty(model.endTime) || "0".equals(model.endTime)) {

            } else {
                // In the same year the end date matches the start format; otherwise the yyyy
                // pattern adds the year.
                if (isSameMonth) {
                    endTimeStr = TimeFormatter.formatDate("M\u6708d\u65e5", Long.valueOf(model.endTime) * 1000L);
                } else {
                    endTimeStr = TimeFormatter.formatDate("yyyy\u5e74M\u6708d\u65e5", Long.valueOf(model.endTime) * 1000L);
                }
            }
            // If only one side was formatted, that side is shown alone; otherwise both sides are
            // joined with connect_line. For example, startTime "0" with a set endTime shows just
            // the end date, while both "0" leaves both strings empty and the view shows the
            // connector alone.
            if (!StringUtils.isEmpty(startTimeStr) && (StringUtils.isEmpty(endTimeStr))) {
                timeView.setText(startTimeStr);
            } else if (StringUtils.isEmpty(startTimeStr) && (!StringUtils.isEmpty(endTimeStr))) {
                timeView.setText(endTimeStr);
            } else {
                timeView.setText(startTimeStr + ResUtils.getString(R.string.connect_line) + endTimeStr);
            }
        }
    }

    /**
     * 绑定状态的颜色
     *
     * @param statusTv
     * @param model
     */
    @SuppressWarnings("deprecation")
    private void bindStatusStyle(TextView statusTv, EScheduleCityListModel model) {
        // 0x2, 0xCA and 0xCD use the green style; 0xCC and 0x191 use orange. Every other code,
        // including 0xCB, 0x192 and 0x193, uses grey. Text appearance and background are set
        // separately for each case.
        switch (model.statusType) {
            case 0x2:
            case 0xCA:
            case 0xCD:
                statusTv.setTextAppearance(activity, R.style.travel_status_text_view_style_green);
                statusTv.setBackgroundResource(R.drawable.travel_status_bg_green);
                break;
            case 0xCB:
                statusTv.setTextAppearance(activity, R.style.travel_status_text_view_style_grey);
                statusTv.setBackgroundResource(R.drawable.travel_status_bg_grey);
                break;
            case 0xCC:
            case 0x191:
                statusTv.setTextAppearance(activity, R.style.travel_status_text_view_style_orange);
                statusTv.setBackgroundResource(R.drawable.travel_status_bg_orange);
                break;
            case 0x192:
            case 0x193:
                statusTv.setTextAppearance(activity, R.style.travel_status_text_view_style_grey);
                statusTv.setBackgroundResource(R.drawable.travel_status_bg_grey);
                break;
            default:
                statusTv.setTextAppearance(activity, R.style.travel_status_text_view_style_grey);
                statusTv.setBackgroundResource(R.drawable.travel_status_bg_grey);
                break;
        }
        statusTv.setText(model.statusName);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Data reloads on every resume, so returning from another screen refreshes the schedule.
        loadData();
        AppCore.getInstance().checkPendingDialog();
    }

    /**
     * Every content and header view is hidden, including the loading layout, so the empty layout
     * is the only one left showing.
     */
    private void showEmptyState() {
        scheduleList.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
    }

    protected HttpCallback<EScheduleDataModel> scheduleCallback = new HttpCallback<EScheduleDataModel>() {
        @Override
        public void onSuccess(EScheduleDataModel scheduleDataModel) {
            showScheduleData(scheduleDataModel);
        }

        @Override
        public void onError(EScheduleDataModel scheduleDataModel) {
            // onError shows the server's errmsg from the returned model, while onFailure shows a
            // fixed string. Both paths end in the empty state.
            super.onError(scheduleDataModel);
            showEmptyState();
            EsToastHelper.showError(scheduleDataModel.getErrmsg());
        }

        @Override
        public void onFailure(EScheduleDataModel scheduleDataModel) {
            super.onFailure(scheduleDataModel);
            EsToastHelper.showError(R.string.approval_load_list_failed);
            showEmptyState();
        }
    };


    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    /**
     * The back arrow finishes the whole host activity; it does not pop only this fragment.
     */
    private void goBack() {
        activity.finish();
    }
}
