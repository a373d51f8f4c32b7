/*
 * Lets the user choose an airport-pickup flight: type a flight number or tap one from stored
 * history, pick a day from a four-day wheel, then query the eFlightInfo API and return the chosen
 * FlightInfoModel to the caller through setResult. History rows come from FlightHistoryStore and
 * fill the adapter's flightList, and a footer row offers to clear them; a picked flight is saved
 * back to that store just before the activity finishes. Control runs from the input listeners into
 * showTimePopup, whose confirm button calls getFlightInfo; on success either a transfer wheel or
 * onPickedFlight leads to finishWithFlight. Fields such as lastSelectedPickIndex, selectFlightNo
 * and selectedDepartDate carry state between these steps and into the result intent.
 */
package com.didi.es.biz.flight;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.base.BaseCarActivity;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.base.util.DateTimeUtil;
import com.didi.es.biz.config.AppConfig.UserFuncConfig;
import com.didi.es.biz.flight.adapter.FlightListAdapter;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.ui.popwindow.EsRoundCornerSimpleWheelPopup;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.EFlightInfoModel;
import com.didi.es.car.model.EFlightListModel;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.DateOption;
import com.didi.es.psngr.esbase.util.TimeUtil2;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlightSearchActivity extends BaseCarActivity implements View.OnClickListener {
    /**
     * Extra keys for the result intent; KEY_SELECTED_FLIGHT_NUMBER and
     * KEY_SELECTED_FLIGHT_TIME_INDEX are also read from the launching intent in initData to
     * prefill the number and the day label.
     */
    public static final String KEY_FLIGHT_RESULT = "KEY_FLIGHT_RESULT";
    public static final String KEY_SELECTED_FLIGHT_NUMBER = "KEY_SELECTED_FLIGHT_NUMBER";
    public static final String KEY_SELECTED_FLIGHT_TIME_INDEX = "KEY_SELECTED_FLIGHT_TIME_INDEX";
    public static final String KEY_OUT_TIME = "outtime";
    private EditText etInputNumber;
    private ListView flightListView;
    private FlightListAdapter flightAdapter;
    private ImageView imgInputNumberClear;
    private RelativeLayout loadingView;
    private LinearLayout failView;
    private LinearLayout listLayout;
    // 滚动选择器
    private EsRoundCornerSimpleWheelPopup mWheelPopup;
    private TextView tvInputTime;
    /**
     * Latest history read from FlightHistoryStore, highest ID first; its contents are copied into
     * flightList.
     */
    private List<EFlightListModel.FlightModel> requestFlightList;
    /**
     * The list passed to FlightListAdapter; the shown code changes it only in place, with clear
     * and addAll, and never reassigns it after initData.
     */
    private ArrayList<EFlightListModel.FlightModel> flightList;
    /**
     * Four day labels from genFirstDays, for yesterday, today, tomorrow and the day after, at
     * indexes 0 to 3.
     */
    private String[] firstDays;
    private View inputDateLayout;
    private String searchFlightNo;
    /**
     * Wheel index of the chosen day in firstDays; it defaults to 1 (today) and is returned to the
     * caller so a later launch can restore it.
     */
    private int lastSelectedPickIndex;
    /**
     * Set just before a list tap writes into etInputNumber, so afterTextChanged skips that one
     * programmatic change.
     */
    private boolean isFresh;
    private LinearLayout footView;
    private Button confirmBtn;
    private String selectFlightNo;//用户选择的flightNo
    private String selectedDepartDate;//用户选择的出发日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener and initData because both use the views it looks
        // up; showContentLayout then makes the list area the visible state.
        setContentView(R.layout.activity_flight_search);
        initView();
        initListener();
        initData();
        showContentLayout();
    }

    private void initView() {
        initTitleBar();
        etInputNumber = (EditText) findViewById(R.id.flight_et_input_number);
        imgInputNumberClear = (ImageView) findViewById(R.id.flight_img_input_number_clear);
        flightListView = (ListView) findViewById(R.id.flight_list);
        listLayout = (LinearLayout) findViewById(R.id.flight_list_layout);
        failView = (LinearLayout) findViewById(R.id.flight_search_fail);
        loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        tvInputTime = (TextView) findView(R.id.flight_tv_input_time);
        inputDateLayout = findViewById(R.id.flight_input_time_layout);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        // Footer row that clears history; it is inflated with no parent and attached to the list
        // only while history exists.
        footView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_foot, null);
        footView.setDividerDrawable(null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the shown list, removes the footer, then deletes every stored history
                // row, so the history is also gone from later queries.
                flightList.clear();
                refreshList(flightList);
                flightListView.removeFooterView(footView);
                FlightHistoryStore.getInstance().deleteAllFlights();
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.flight_tv_input_time) {
            showTimePopup();
        } else if (view.getId() == R.id.flight_et_input_number) {
            // Tapping the number field restores the cursor hidden by showTimePopup, closes any
            // open day wheel and hides the date row so the user can edit.
            etInputNumber.setCursorVisible(true);
            if (mWheelPopup != null) {
                mWheelPopup.dismiss();
            }
            inputDateLayout.setVisibility(View.GONE);
        } else if (view.getId() == R.id.flight_img_input_number_clear) {
            CommonUtil2.hideSoftInput(FlightSearchActivity.this, etInputNumber);
            if (mWheelPopup != null) {
                mWheelPopup.dismiss();
            }
            etInputNumber.setText("");
            // Clearing the input reloads history and shows it again; the footer is added only if
            // none is attached, so repeated clears do not stack footers.
            requestFlightList = FlightHistoryStore.getInstance().queryFlights(false);
            if (requestFlightList != null && requestFlightList.size() > 0) {
                saveOverflowFlights(requestFlightList, 10);
                flightList.clear();
                flightList.addAll(requestFlightList);
                if (flightListView.getFooterViewsCount() == 0) {
                    flightListView.addFooterView(footView);
                }
            }
            hideView(inputDateLayout);
        } else if (view.getId() == R.id.confirmBtn) {
            // With an empty number, confirm ends the screen with RESULT_OK (-1) and an intent
            // carrying no extras; otherwise it opens the day wheel.
            if (TextUtils.isEmpty(etInputNumber.getText().toString())) {
                Intent intent = new Intent();
                setResult(-1, intent);
                finish();
                return;
            }
            showTimePopup();
        }
    }

    /**
     * 删除超过规定个数历史的航班号
     */
    private void saveOverflowFlights(List<EFlightListModel.FlightModel> requestFlightList, int maxNumber) {
        // Null input, or a cap of 1 or less, returns without touching the store.
        if (requestFlightList == null) {
            return;
        }
        if (maxNumber <= 1) {
            return;
        }
        if (requestFlightList.size() > maxNumber) {
            List<EFlightListModel.FlightModel> overFlowList = requestFlightList.subList(maxNumber - 1, maxNumber);
            FlightHistoryStore.getInstance().deleteFlights(overFlowList);
            // Clearing the subList view also removes the same elements from requestFlightList, so
            // the later copy into flightList no longer contains them.
            overFlowList.clear();
        }
    }

    private void initTitleBar() {
        EsTitleBar titleBar = (EsTitleBar) findViewById(R.id.flight_title_bar);
        titleBar.setTitle(R.string.flight_information);
        // The title-bar back icon finishes without setting a result.
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Prefills the number from the launching intent and puts the caret after its last
        // character.
        String flightNo = getIntent().getStringExtra(KEY_SELECTED_FLIGHT_NUMBER);
        if (!TextUtils.isEmpty(flightNo)) {
            etInputNumber.setText(flightNo);
            etInputNumber.setSelection(flightNo.length());
        }
        etInputNumber.requestFocus();
        CommonUtil2.showSoftInput2(this, etInputNumber);
        firstDays = genFirstDays();
        // A stored index is used only inside 0 to 3; for example, 5 or the default -1 leaves the
        // label unchanged and falls back to 1, today.
        lastSelectedPickIndex = getIntent().getIntExtra(KEY_SELECTED_FLIGHT_TIME_INDEX, -1);
        if (lastSelectedPickIndex > -1 && lastSelectedPickIndex < firstDays.length) {
            tvInputTime.setText(firstDays[lastSelectedPickIndex]);
        } else {
            lastSelectedPickIndex = 1;
        }
        flightList = new ArrayList<>();
        requestFlightList = FlightHistoryStore.getInstance().queryFlights(false);
        if (requestFlightList != null && requestFlightList.size() > 0) {
            saveOverflowFlights(requestFlightList, 10);
            flightList.addAll(requestFlightList);
            // The footer is added before setAdapter, which older ListView versions require, and
            // only when history rows exist.
            flightListView.addFooterView(footView);
        }
        flightAdapter = new FlightListAdapter(this, flightList);
        flightListView.setAdapter(flightAdapter);
    }

    private void initListener() {
        // Clicks on the root view also reach onClick but match none of its branches.
        findViewById(R.id.flight_root).setOnClickListener(this);
        etInputNumber.setOnClickListener(this);
        tvInputTime.setOnClickListener(this);
        imgInputNumberClear.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The keyboard search action behaves like the confirm button: an empty number finishes
        // with RESULT_OK and no extras, otherwise the day wheel opens; returning true consumes the
        // action.
        etInputNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etInputNumber.getText().toString())) {
                        Intent intent = new Intent();
                        setResult(-1, intent);
                        finish();
                    } else {
                        showTimePopup();
                    }
                    return true;
                }
                return false;
            }
        });

        etInputNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A text change caused by a list tap is ignored once and the flag is reset, so the
                // clear icon keeps its current state.
                if (isFresh) {
                    isFresh = false;
                    return;
                }
                String content = s.toString();
                String trim = content.trim();
                // The clear icon shows only when the text has non-whitespace characters; input of
                // only spaces hides it.
                if (!TextUtils.isEmpty(trim)) {
                    showView(imgInputNumberClear);
                } else {
                    hideView(imgInputNumberClear);
                }
            }
        });
        flightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isFresh = true;
                // The position indexes flightList directly, so it must line up with the adapter's
                // rows.
                final EFlightListModel.FlightModel flightModel = flightList.get(position);
                if (null == flightModel) {
                    return;
                }
                // Fills the input with the tapped number, hides the list and opens the day wheel
                // at once.
                etInputNumber.setText(flightModel.flightNo);
                etInputNumber.setSelection(flightModel.flightNo.length());
                hideView(listLayout);
                showTimePopup();
            }
        });
    }

    private void refreshList(List<EFlightListModel.FlightModel> flightModelList) {
        // flightList is cleared before copying, so passing flightList itself leaves it empty; a
        // null argument also just empties it.
        if (flightList != null) {
            flightList.clear();
            if (flightModelList != null) {
                flightList.addAll(flightModelList);
            }
            flightAdapter.notifyDataSetChanged();
            showContentLayout();
        }
    }

    //虚拟手动SUG。
    private void addArtificialSug(String flightNo) {
        // Wraps a typed number in a one-item list so it shows as a row without server data.
        List<EFlightListModel.FlightModel> sugList = new ArrayList<>(1);
        EFlightListModel.FlightModel flightModel = new EFlightListModel.FlightModel();
        flightModel.flightNo = flightNo;
        sugList.add(flightModel);
        refreshList(sugList);
    }

    private void getFlightInfo(final String flightNo, final String date) {
        RequestParams params = new RequestParams();
        AppLogger.info("FlightSug", "get flight info");
        params.setApiName("eFlightInfo");
        // The request is sent as the airport-pickup service type; the depart date is added only
        // when it is non-empty.
        params.put("service_type", ServiceType.PickupAtAirport.value());
        params.put("flight_no", flightNo);
        if (!TextUtils.isEmpty(date)) {
            params.put("flight_depart_date", date);
        }
        // Recorded before the request so finishWithFlight can return the number and date that were
        // queried.
        selectFlightNo = flightNo;
        selectedDepartDate = date;
        // The service field from the base activity is created on first use.
        if (mCarCommService == null) {
            mCarCommService = new BannerService();
        }
        mCarCommService.getCommApi().request(params, new HttpCallback2<EFlightInfoModel>() {
            @Override
            public void onSuccess(EFlightInfoModel eFlightInfoModel) {
                AppLogger.info("FlightSug", "flight info is sucess");
                // Skips all UI work once the activity has finished, since the response can arrive
                // after the user leaves.
                if (FlightSearchActivity.this.isFinished) {
                    return;
                }
                // A missing or empty result list shows a not-found toast and stops here.
                if (eFlightInfoModel == null || eFlightInfoModel.getFlightInfo() == null || eFlightInfoModel.getFlightInfo().isEmpty()) {
                    AppLogger.info("FlightSug", "flight info is null");
                    EsToastHelper.showMessage("未找到指定日期的航班，请核对信息");
                    return;
                }
                AppLogger.info("FlightSug", "flight info set list");
                // Without a date, the first result is shown as a single list row; with a date, the
                // response leads on to a pick.
                if (TextUtils.isEmpty(date)) {
                    EFlightListModel.FlightModel flightModel = new EFlightListModel.FlightModel();
                    FlightInfoModel info = eFlightInfoModel.getFlightInfo().get(0);
                    flightModel.setFlightNo(info.getFlightNo());
                    flightModel.setAirportDepartName(info.getAirportDepartName());
                    flightModel.setAirportArrivedName(info.getAirportArrivedName());
                    List<EFlightListModel.FlightModel> flightModelList = new ArrayList<>();
                    flightModelList.add(flightModel);
                    refreshList(flightModelList);
                } else {
                    // Drops the response when the first result's flight number differs, ignoring
                    // case, from what the input now holds, for example when the user edited the
                    // text while the request was pending.
                    if (eFlightInfoModel == null || eFlightInfoModel.getFlightInfo() == null || eFlightInfoModel.getFlightInfo().isEmpty()
                            || !eFlightInfoModel.getFlightInfo().get(0).getFlightNo().equalsIgnoreCase(etInputNumber.getText().toString())) {
                        return;
                    }
                    // isTransfer == 1 lets the user pick among all returned entries from a wheel;
                    // any other value uses the first entry directly.
                    if (eFlightInfoModel.getIsTransfer() == 1) {
                        //转机选择流程
                        AppLogger.info("TAG", "flight_info: " + eFlightInfoModel.getFlightInfo());
                        showTransferPickDialog(eFlightInfoModel.getFlightInfo());
                    } else {
                        onPickedFlight(eFlightInfoModel.getFlightInfo().get(0));
                    }
                }
            }

            @Override
            public void onError(EFlightInfoModel eFlightInfoModel) {
                super.onError(eFlightInfoModel);
                // Both error paths toast the server's errmsg and show nothing when the model is
                // null.
                if (eFlightInfoModel != null) {
                    EsToastHelper.showMessage(eFlightInfoModel.getErrmsg());
                }
            }

            @Override
            public void onFail(EFlightInfoModel eFlightInfoModel) {
                super.onFail(eFlightInfoModel);
                if (eFlightInfoModel != null) {
                    EsToastHelper.showMessage(eFlightInfoModel.getErrmsg());
                }
            }
        }, false);
    }

    /**
     * A fresh Calendar each pass keeps the offsets from adding up: i-1 gives -1, 0, 1 and 2 days;
     * MONTH is zero-based, so January becomes 1 before formatting.
     */
    private String[] genFirstDays() {
        String[] fristDays = new String[4];
        for (int i = 0; i < 4; i++) {
            Calendar calendar = Calendar.getInstance(DateTimeUtil.getEastEightZone());
            calendar.add(Calendar.DATE, i - 1);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            fristDays[i] = getString(R.string.flight_time_format_str, month, day);
        }
        return fristDays;
    }

    /**
     * 显示时间对话框
     */
    private void showTimePopup() {
        // Hides the cursor, list, date row and keyboard so the wheel is the only active input; the
        // number-field branch in onClick undoes the cursor and wheel parts.
        etInputNumber.setCursorVisible(false);
        hideView(listLayout);
        hideView(inputDateLayout);
        CommonUtil2.hideSoftInput(FlightSearchActivity.this, etInputNumber);

        List<String> list = new ArrayList<>();
        for (int i = 0; i < firstDays.length; i++) {
            list.add(firstDays[i]);
        }
        ProductControllerStyleManager styleManager = ProductControllerStyleManager.getInstance();
        styleManager.init(this);
        // A new popup is built on every call and stored in mWheelPopup, which onClick dismisses.
        mWheelPopup = new EsRoundCornerSimpleWheelPopup();
        // The title depends on whether DateTimeUtil reports the device as being in the east-eight
        // zone, the same zone genFirstDays uses for its labels.
        if (!DateTimeUtil.isEastEightZone()) {
            mWheelPopup.setTitle(getResources().getString(R.string.flight_arrive_date_china_timezone));
        } else {
            mWheelPopup.setTitle(getResources().getString(R.string.flight_arrive_date));
        }
        mWheelPopup.setMessage(getResources().getString(R.string.flight_arrive_date_message));
        mWheelPopup.setItems(list);
        // Restores the last chosen day, or 1 (today) on first use.
        mWheelPopup.setSelectedIndex(lastSelectedPickIndex);
        mWheelPopup.setConfirmButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String leftItem = mWheelPopup.getSelectedItem();
                lastSelectedPickIndex = mWheelPopup.getSelectedIndex();
                // Subtracting 1 maps the wheel index to the day offset used in genFirstDays: index
                // 0 gives -1, index 1 gives 0, index 3 gives 2.
                DateOption option = createDateOption(lastSelectedPickIndex - 1);
                long timeMills = option.getTimeMillis();
                if (!TextUtils.isEmpty(leftItem)) {
                    tvInputTime.setText(leftItem);
                }
                // Upper-cases the number before the request; an empty number or a timeMillis of -1
                // stops after the label has been updated.
                String flightNo = etInputNumber.getText().toString().toUpperCase();
                if (TextUtils.isEmpty(flightNo)) {
                    return;
                }
                if (timeMills == -1) {
                    return;
                }
                String departDate = TimeUtil2.formatDate("", timeMills);
                getFlightInfo(flightNo, departDate);
            }
        });
        mWheelPopup.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the day wheel finishes the whole activity, not just the popup.
                finish();
            }
        });
        mWheelPopup.show(getSupportFragmentManager(), "FlightSearchActivity");
    }

    /**
     * Sets the time to midnight (hour and minute 0) on the offset day and passes UserFuncConfig's
     * time offset to DateOption.
     */
    private DateOption createDateOption(int indexDate) {
        DateOption option = new DateOption(UserFuncConfig.getTimeOffset());
        option.setDayIndex(indexDate);
        option.setHour(0);
        option.setMinute(0);
        return option;
    }

    private void showTransferPickDialog(final List<FlightInfoModel> flightInfoList) {
        if (flightInfoList == null) {
            return;
        }

        int size = flightInfoList.size();
        final String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            FlightInfoModel flightInfoModel = flightInfoList.get(i);
            // Each label is fromCity-toCity followed by the formatted departure-to-arrival range,
            // built in flightInfoList's order so a wheel index maps back to the same element.
            items[i] = flightInfoModel.getFromCity()
                    + "-"
                    + flightInfoModel.getToCity()
                    + " "
                    + DateTimeUtil.formatDateRange(
                    DateTimeUtil.parseDateTime(flightInfoModel
                            .getAirDepartTime()),
                    DateTimeUtil.parseDateTime(flightInfoModel
                            .getAirArrivedTime()));
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
        final EsRoundCornerSimpleWheelPopup popup = new EsRoundCornerSimpleWheelPopup();
        popup.setTitle(getResources().getString(R.string.flight_transfer));
        popup.setItems(list);
        popup.setConfirmButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightInfoModel filghtInfoModel = flightInfoList.get(popup.getSelectedIndex());
                if (null == filghtInfoModel) {
                    return;
                }
                onPickedFlight(filghtInfoModel);
            }
        });
        popup.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the day wheel, cancel finishes the activity.
                finish();
            }
        });
        popup.show(getSupportFragmentManager(), "FlightSearchActivity");
    }

    private void onPickedFlight(FlightInfoModel chooseFlightInfoModel) {
        // getIsSupport 0 takes the booking path; any other value only shows the not-supported
        // dialog and leaves the screen open.
        if (chooseFlightInfoModel.getIsSupport() == 0) {
            //选择具体航班
            String landTime = chooseFlightInfoModel.getAirArrivedTime();
            TimeUtil2.getDayTime(DateTimeUtil.parseDateTimeSafe(landTime), 0, UserFuncConfig.getTimeOffset());
            // Status 2 asks for confirmation before returning with outtime true, and statuses 0
            // and 1 return with outtime false; for any other status the screen stays open.
            if (chooseFlightInfoModel.status == 2) {
                showArrivedDialog(chooseFlightInfoModel);
            } else if (chooseFlightInfoModel.status == -1) {
                EsToastHelper.showMessage("");
            } else if (chooseFlightInfoModel.status == 0 || chooseFlightInfoModel.status == 1){
                long timeMills = DateTimeUtil.parseDateTimeSafe(landTime);
                // The booking-window toast does not stop the flow; finishWithFlight still runs for
                // statuses 0 and 1.
                if(!TimeUtil2.isWithinBookingDays(System.currentTimeMillis(), timeMills)){
                    EsToastHelper.showMessage("仅支持预约三天内的用车");
                }
                //未到达或者不确定状态，可以跳转
                finishWithFlight(chooseFlightInfoModel, false);
            }
        } else {
            showNoSupportDialog();
        }
    }

    private void finishWithFlight(final FlightInfoModel chooseFlightInfoModel, boolean outtime) {
        // History is saved before finishing, so the flight shows up in later history queries.
        saveFlightHistory(chooseFlightInfoModel);
        Intent intent = new Intent();
        // The result holds the FlightInfoModel, the chosen day index, the outtime flag, and the
        // number and date from the last getFlightInfo call, under RESULT_OK (-1).
        intent.putExtra(KEY_FLIGHT_RESULT, chooseFlightInfoModel);
        intent.putExtra(KEY_SELECTED_FLIGHT_TIME_INDEX, lastSelectedPickIndex);
        intent.putExtra(KEY_OUT_TIME, outtime);
        intent.putExtra("flight_depart_date", selectedDepartDate);
        intent.putExtra("flight_no", selectFlightNo);
        setResult(-1, intent);
        finish();
    }

    /**
     * 保存航班信息历史
     */
    private void saveFlightHistory(FlightInfoModel flightInfoModel) {
        // Copies only the number and airport names, the fields the history table stores.
        EFlightListModel.FlightModel flightModel = new EFlightListModel.FlightModel();
        flightModel.setFlightNo(flightInfoModel.getFlightNo());
        flightModel.setAirportDepartName(flightInfoModel.getAirportDepartName());
        flightModel.setAirportArrivedName(flightInfoModel.getAirportArrivedName());
        FlightHistoryStore.getInstance().saveFlight(flightModel);
    }

    private void showNoSupportDialog() {
        DialogHelper.showSingleButtonDialog(CommonDialog.IconType.INFO, R.string.flight_transfer_pick_not_support,
                R.string.dialog_sure, true, null);
    }

    private void showArrivedDialog(final FlightInfoModel chooseFlightInfoModel) {
        // Only the positive click is overridden; it returns the flight with outtime true.
        DialogHelper.showTwoButtonDialog(CommonDialog.IconType.INFO, R.string.flight_transfer_pick_arrived, R.string.flight_transfer_pick_not_support_btn,
                R.string.cancel, true, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        //已到达，仍然跳转外租
                        finishWithFlight(chooseFlightInfoModel, true);
                    }
                });
    }

    /**
     * The three state methods each leave exactly one of the loading, failure and list views
     * visible.
     */
    private void showLoadingState() {
        showView(loadingView);
        hideView(failView);
        hideView(listLayout);
    }

    private void showFailState() {
        hideView(loadingView);
        showView(failView);
        hideView(listLayout);
    }

    private void showContentLayout() {
        hideView(loadingView);
        hideView(failView);
        showView(listLayout);
    }

    /**
     * Null-safe; the GONE used by hideView also frees the view's layout space, unlike INVISIBLE.
     */
    private void showView(View view) {
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new configuration after the base class has handled it.
        TraceLogger.trace(getClass().getSimpleName(), "onConfigurationChanged",
                "newConfig=" + newConfig);

    }
}
