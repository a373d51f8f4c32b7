/*
 * Collects the settings for a batch of ride coupons and submits them through the coupon API. The
 * settings are a valid date range, a daily time window, start and end addresses, a car type and a
 * note. Every picker callback writes its value into the shared OrderStore singleton, and
 * makeCoupons later reads all of them back from there to build the request. The host
 * DjcMainActivity supplies the create button and is kept in djcActivity, which validation and the
 * budget callback rely on. A failed request can route through a budget web page, whose result
 * returns through onActivityResult and is stored for the next attempt. A subscription made in
 * onCreateView for web share events is released in onDestroyView.
 */
package com.didi.es.biz.daijiaoche.sendcoupons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.app.AppCore;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.base.http.model.RequestParams;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.location.LocationManager2;
import com.didi.es.base.location.LocationUtil;
import com.didi.es.base.ui.widget.EsToastHelper;
import com.didi.es.base.web.models.Budget;
import com.didi.es.biz.addr.search.SearchAddressActivity;
import com.didi.es.biz.addr.search.SearchConfig;
import com.didi.es.biz.config.helper.CarTypeConfig;
import com.didi.es.biz.config.helper.ConfigUtils;
import com.didi.es.biz.daijiaoche.DjcMainActivity;
import com.didi.es.biz.daijiaoche.util.AddressFormatter;
import com.didi.es.biz.daijiaoche.store.OrderStore;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.biz.http.model.Address;
import com.didi.es.biz.http.model.CarTypeInfo;
import com.didi.es.biz.http.model.EMakeCouponsModel;
import com.didi.es.biz.http.model.EUserProfileModel;
import com.didi.es.biz.ordercreator.CarType;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.biz.ordercreator.cartype.CarTypePresenter;
import com.didi.es.biz.ordercreator.cartype.CarTypeSelectListener;
import com.didi.es.biz.ordercreator.cartype.CarTypesView;
import com.didi.es.biz.rpchttp.service.ApiService;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.biz.sidebar.MenuItemModel;
import com.didi.es.biz.sidebar.SidebarMenuProvider;
import com.didi.es.biz.ui.datepicker.DateRangePickerPopup;
import com.didi.es.biz.ui.datepicker.DateRangePickerWheel;
import com.didi.es.biz.ui.datepicker.HMRangePickerPopup;
import com.didi.es.biz.ui.view.NoteSelectItemView;
import com.didi.es.biz.web.activity.BudgetWebActivity;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.biz.web.activity.WebEvent;
import com.didi.es.psngr.R;
import com.didi.sdk.view.dialog.AlertDialogFragment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for the date-range and hour-minute pickers, so the popups call back
 * into onRangeSelected, onTimeRangeSelected and onUnlimitedSelected.
 */
public class SendCouponsFragment extends Fragment implements DateRangePickerPopup.DateRangeSelectedListener, HMRangePickerPopup.HMRangeSelectedListener {

    /**
     * The request codes must stay distinct from each other and from 1, which onActivityResult
     * treats as the note result.
     */
    private static final int REQUEST_CODE_ADDRESS_FROM = 200;

    private static final int REQUEST_CODE_ADDRESS_TO = 300;

    private static final int REQUEST_CODE_BUDGET = 500;

    /**
     * A singleton shared with the rest of the flow, so values chosen earlier survive view
     * recreation and are replayed by the init methods.
     */
    private final OrderStore orderStore = OrderStore.getInstance();

    private ApiService apiService = new ApiServiceImpl();

    private View rootView;

    /**
     * Assigned only in initCreateButton, and only when the host is a DjcMainActivity; checkInput
     * and onBudgetResult call through it.
     */
    private DjcMainActivity djcActivity;

    //出发地
    private TextView fromText;

    private View fromRootView;

    //目的地
    private TextView toText;

    private View toRootView;

    //日期
    private TextView dateText;

    private View dateRootView;

    //时间
    private TextView timeText;

    private View timeRootView;

    //车型
    private CarTypesView carTypesView;

    private CarTypePresenter carTypePresenter;

    //备注
    private NoteSelectItemView noteView;

    /**
     * Kept in a field so that unregisterShareEvent can pass the same instance back to the
     * publisher.
     */
    private BaseEventPublisher.OnEventListener<WebEvent> shareEventListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_djc_send_coupons, container, false);

        // Each init binds its own views and replays the stored OrderStore values; initCreateButton
        // runs after the fields exist and sets djcActivity, which the button's validation needs.
        initDate();
        initTime();
        initFromAddress();
        initToAddress();
        initCarTypes();
        initNote();
        initCreateButton();
        registerShareEvent();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is built in initCarTypes and is released together with the view.
        if (carTypePresenter != null) {
            carTypePresenter.destroy();
        }
        // Pairs with registerShareEvent in onCreateView; otherwise the publisher keeps calling a
        // listener that uses this fragment after its view is gone.
        unregisterShareEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave both the text and the stored values unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The note picker's result is parsed by noteView itself, and the parsed note is then
        // copied into the store.
        if (requestCode == 1) {
            noteView.setNote(data);
            orderStore.setNote(noteView.getNote());
        } else if (requestCode == REQUEST_CODE_ADDRESS_FROM) {
            if (data == null) {
                return;
            }

            Address address = data.getParcelableExtra("result");
            if (address == null) {
                return;
            }

            fromText.setText(AddressFormatter.getInstance().format(getContext(), address));
            fromText.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));

            // With no previous start address, the currently located city serves as the old city
            // for the comparison.
            Address oldAddress = orderStore.getFromAddress();
            String oldCityID;
            if (oldAddress == null) {
                oldCityID = LocationUtil.getCurrentCityId();
            } else {
                oldCityID = oldAddress.getCityId();
            }

            String newCityID = address.getCityId();
            // 城市变化时重新加载车型
            if (!StringUtils.isEmpty(oldCityID) && !oldCityID.equals(newCityID)) {
                AppCore.getInstance().onCityChanged();
                carTypePresenter.updateLocation(address.getLat(), address.getLng());
                carTypePresenter.refreshCarTypes(address.getCityId(), null, null);
            }

            // Stored after the comparison, so getFromAddress above still returned the previous
            // address.
            orderStore.setFromAddress(address);
        } else if (requestCode == REQUEST_CODE_ADDRESS_TO) {
            if (data == null) {
                return;
            }

            Address address = data.getParcelableExtra("result");
            if (address == null) {
                return;
            }

            toText.setText(AddressFormatter.getInstance().format(getContext(), address));
            toText.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));

            orderStore.setToAddress(address);

        } else if (requestCode == REQUEST_CODE_BUDGET) {
            if (data == null) {
                return;
            }

            Budget result = (Budget) data.getSerializableExtra("budget_result_data");

            if (result == null) {
                return;
            }

            // Hands the chosen budget to the store and the activity; the user must press the
            // create button again to resubmit.
            onBudgetResult(result);
        }


    }

    //出发地
    private void initFromAddress() {
        fromRootView = rootView.findViewById(R.id.tv_valid_addr_from_root);
        fromText = (TextView) rootView.findViewById(R.id.tv_valid_addr_from);
        fromRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchAddressActivity.class);

                // Seeds the search page with the current start address, its coordinates and its
                // city, so the search opens around it.
                SearchConfig config = new SearchConfig();
                config.mAddressType = SearchConfig.AddressType.FromPoint;
                config.mServiceType = ServiceType.Booking;
                config.source = 3;

                Address address = orderStore.getFromAddress();
                if (address != null) {
                    config.mPoiLat = address.getLat();
                    config.mPoiLng = address.getLng();
                    config.mCityName = address.getCityName();
                    config.mCityID = address.getCityId();
                    config.mAddressFrom = address;
                }

                intent.putExtra("search_config", config);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS_FROM);
            }
        });

        // Fills the start field when the view is first created; the host may also call the public
        // refreshFromAddress later.
        refreshFromAddress();
    }

    public void refreshFromAddress() {
        // The address held by AppCore wins. Otherwise the located address is used, unless location
        // has failed. If neither exists, the text and the store are left as they are.
        Address address = AppCore.getInstance().getFromAddress();
        if (address != null) {
            //默认地址刷新
            orderStore.setFromAddress(address);
            fromText.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
            fromText.setText(AddressFormatter.getInstance().format(getContext(), address));
        } else {
            //当地址为空时，兜底使用定位地址
            if (!LocationManager2.getInstance().isLocationFailed()) {
                address = LocationUtil.getCurrentAddress();
                if (address != null) {
                    fromText.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
                    fromText.setText(AddressFormatter.getInstance().format(getContext(), address));
                    orderStore.setFromAddress(address);
                }
            }
        }
    }

    //目的地
    private void initToAddress() {
        toRootView = rootView.findViewById(R.id.tv_valid_addr_to_root);
        toText = (TextView) rootView.findViewById(R.id.tv_valid_addr_to);
        toRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchAddressActivity.class);

                // Unlike the start search, only the city and the previous destination are passed,
                // not coordinates.
                SearchConfig config = new SearchConfig();
                config.mAddressType = SearchConfig.AddressType.ToPoint;
                config.mServiceType = ServiceType.Booking;
                config.source = 3;

                Address address = orderStore.getToAddress();
                if (address != null) {
                    config.mCityID = address.getCityId();
                    config.mCityName = address.getCityName();
                    config.mAddressTo = address;
                }

                intent.putExtra("search_config", config);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS_TO);
            }
        });

        // Restores a destination chosen before the view was recreated.
        Address address = orderStore.getToAddress();
        if (address != null) {
            toText.setText(AddressFormatter.getInstance().format(getContext(), address));
            toText.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
        }
    }

    //按钮
    private void initCreateButton() {
        FragmentActivity fragmentActivity = getActivity();
        // The instanceof check also rejects null; with another host no button is wired and
        // djcActivity stays null.
        if (fragmentActivity == null || !(fragmentActivity instanceof DjcMainActivity)) {
            return;
        }

        djcActivity = (DjcMainActivity) fragmentActivity;
        djcActivity.setCreateButton("生成乘车券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent straight away only when a budget is already stored;
                // otherwise the user must first accept the confirmation dialog.
                if (checkInput()) {
                    if (hasNoBudget()) {
                        showUserConfirmDialog();
                    } else {
                        makeCoupons();
                    }
                }
            }
        });
    }

    //备注
    private void initNote() {
        noteView = (NoteSelectItemView) rootView.findViewById(R.id.noteSelectItemView);
        noteView.setFromFragment(this);
        // The stored note is replayed, and the required flag comes from ConfigUtils.
        noteView.setNoteInfo(orderStore.getNote());
        noteView.setIsMust(ConfigUtils.isRequired(2));
    }

    //车型
    private void initCarTypes() {
        // The class name is the shared key that ties the presenter to the selection callback
        // registered below.
        String fname = getClass().getName();
        carTypesView = (CarTypesView) rootView.findViewById(R.id.carTypesView);
        carTypesView.setBackgroundColor(getResources().getColor(com.sdk.address.R.color.white));
        AppCore appCore = AppCore.getInstance();
        // City and coordinates come from AppCore's start address when one is set, otherwise from
        // the current location, the same fallback order refreshFromAddress uses.
        String cityId = appCore.getFromAddress() != null ? appCore.getFromAddress().getCityId() : LocationUtil.getCurrentCityId();
        double lat = appCore.getFromAddress() != null ? appCore.getFromAddress().getLat() : LocationManager2.getInstance().getLat();
        double lng = appCore.getFromAddress() != null ? appCore.getFromAddress().getLng() : LocationManager2.getInstance().getLng();
        carTypePresenter = new CarTypePresenter(lat, lng, carTypesView, cityId, ServiceType.Booking.mId, false, fname);
        CarTypeSelectListener.register(fname, new CarTypeSelectListener.Callback() {
            @Override
            public void onCarTypeSelected(CarTypeInfo carTypeInfo) {
                // Every later selection in the view is mirrored into the store, which checkInput
                // and makeCoupons read.
                orderStore.setCarType(carTypeInfo);
            }
        });
        // Reapplies a car type already in the store before the default logic runs.
        if (orderStore.getCarType() != null) {
            carTypePresenter.selectCarType(orderStore.getCarType().getCarTypeId());
        }

        selectDefaultCarType();
        // Whatever the view now has selected, possibly null, becomes the stored car type.
        orderStore.setCarType(carTypesView.getSelectCar());
    }

    private void selectDefaultCarType() {
        // Selection priority: the stored car type, then the last used type id if it is in the
        // list, then ButterType, then EconomicType, then the configured default.
        if (orderStore.getCarType() != null) {
            carTypePresenter.selectCarType(orderStore.getCarType().getCarTypeId());//指定车型
        } else {
            List<CarTypeInfo> carList = carTypesView.getCarList();
            // With no list loaded, nothing is selected here, and the caller stores whatever the
            // view reports.
            if(carList == null){
                return;
            }
            int last = orderStore.getLastCarTypeId();
            boolean hasLastType = false;
            boolean hasButterType = false;
            boolean hasEconomicType = false;
            for (int i = 0; i < carList.size(); i++) {
                CarTypeInfo carTypeInfo = carList.get(i);
                if (carTypeInfo != null) {
                    // The else-if chain means an entry equal to the last id is not also counted as
                    // Butter or Economic. For example, with ids {last, Economic} in the list, the
                    // last id is selected.
                    if (carTypeInfo.getCarTypeId() == last)
                        hasLastType = true;
                    else if (carTypeInfo.getCarTypeId() == CarType.ButterType.getValue()) {
                        hasButterType = true;
                    } else if (carTypeInfo.getCarTypeId() == CarType.EconomicType.getValue()) {
                        hasEconomicType = true;
                    }
                }
            }

            if (hasLastType) {
                carTypePresenter.selectCarType(last);
            } else {
                if (hasButterType) {
                    carTypePresenter.selectCarType(CarType.ButterType.getValue());
                } else {
                    if (hasEconomicType) {
                        carTypePresenter.selectCarType(CarType.EconomicType.getValue());
                    } else {
                        carTypePresenter.selectCarType(CarTypeConfig.getDefaultCarType());//指定车型
                    }
                }

            }
        }
    }

    //日期时间

    private void initTime() {
        timeText = (TextView) rootView.findViewById(R.id.tv_valid_time);
        // Placeholder text that onTimeRangeSelected or onUnlimitedSelected overwrites just below.
        timeText.setText(AddressFormatter.getInstance().getDefaultTimeText());
        timeRootView = rootView.findViewById(R.id.tv_valid_time_root);
        timeRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HMRangePickerPopup hmRangePickerPopup = new HMRangePickerPopup();
                hmRangePickerPopup.setListener(SendCouponsFragment.this);
                hmRangePickerPopup.show(getFragmentManager(), "hm_pop");
            }
        });
        // A stored value of -1 in any field means no daily window, written by onUnlimitedSelected,
        // so the display falls back to unlimited.
        if (orderStore.getStartHour() >= 0 && orderStore.getStartMinute() >= 0
                && orderStore.getEndHour() >= 0 && orderStore.getEndMinute() >= 0) {
            onTimeRangeSelected(orderStore.getStartHour(),
                    orderStore.getStartMinute(),
                    orderStore.getEndHour(),
                    orderStore.getEndMinute());
        } else {
            onUnlimitedSelected();
        }
    }

    private void initDate() {
        dateText = (TextView) rootView.findViewById(R.id.tv_valid_date);
        dateText.setText(AddressFormatter.getInstance().getDefaultDateText());
        dateRootView = rootView.findViewById(R.id.tv_valid_date_root);
        dateRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DateRangePickerPopup rangePickerPopup = new DateRangePickerPopup();
                rangePickerPopup.setListener(SendCouponsFragment.this);
                rangePickerPopup.show(getFragmentManager(), "date_pop");
            }
        });
        // Replays the stored dates; if either is null, onRangeSelected returns early and the
        // default date text stays.
        onRangeSelected(orderStore.getStartDate(), orderStore.getEndDate());
    }

    @Override
    public void onRangeSelected(DateRangePickerWheel.DateItem startDate, DateRangePickerWheel.DateItem endDate) {
        // Both ends are required; a half-filled range is ignored and the store is left unchanged.
        if (startDate == null || endDate == null) {
            return;
        }
        String rangeStr = "有效日期: " + startDate.label + "-" + endDate.label;
        dateText.setText(rangeStr);
        orderStore.setStartDate(startDate);
        orderStore.setEndDate(endDate);
    }

    @Override
    public void onTimeRangeSelected(int startHour, int startMin, int endHour, int endMin) {
        if (startHour < 0 || startMin < 0 || endHour < 0 || endMin < 0) {
            return;
        }
        // %d adds no zero padding: 9, 5, 18, 30 shows as 9点5分-18点30分.
        String rangeStr = String.format("每日可用时间: %d点%d分-%d点%d分", startHour, startMin, endHour, endMin);
        timeText.setText(rangeStr);
        orderStore.setStartHour(startHour);
        orderStore.setStartMinute(startMin);
        orderStore.setEndHour(endHour);
        orderStore.setEndMinute(endMin);
    }

    @Override
    public void onUnlimitedSelected() {
        String rangeStr = "每日可用时间: 不限";
        timeText.setText(rangeStr);
        // The -1 sentinel is what initTime, getStartTime and getEndTime test for to detect no
        // daily window.
        orderStore.setStartHour(-1);
        orderStore.setStartMinute(-1);
        orderStore.setEndHour(-1);
        orderStore.setEndMinute(-1);
    }

    //条件判断

    private boolean checkInput() {
        // Checks run in order and stop at the first failure. A missing car type fails silently,
        // while the other checks open the screen that supplies the missing value.
        CarTypeInfo selectCar = orderStore.getCarType();
        if (selectCar == null) {
            return false;
        }

        if (orderStore.getAuthorizedUser() == null) {
            djcActivity.showAddAuthorizedUser();
            return false;
        }

        if (StringUtils.isEmpty(orderStore.getNickname()) || StringUtils.isEmpty(orderStore.getPhone())) {
            djcActivity.showEditAuthorizedUser();
            return false;
        }

        if (orderStore.getFromAddress() == null) {
            // A missing address opens the same search page as tapping the field.
            fromRootView.performClick();
            return false;
        }

        if (orderStore.getToAddress() == null) {
            toRootView.performClick();
            return false;
        }

        //filter note as needed
        if (!noteView.checkRequired(true)) {
            return false;
        }

        return true;
    }

    //生成车券
    private void makeCoupons() {
        // Declared final so the failure callback can forward the same parameters to the budget
        // page.
        final RequestParams requestParams = new RequestParams();
        // Both bounds are Unix timestamps in seconds, built from the stored dates and times.
        requestParams.put("start_date", Long.valueOf(getStartTime()));
        requestParams.put("end_date", Long.valueOf(getEndTime()));

        //from city ID
        requestParams.put("city_id", (Object) this.orderStore.getFromAddress().getCityId());
        //to city ID
        requestParams.put("to_city_id", (Object) this.orderStore.getToAddress().getCityId());
        //from city name
        requestParams.put("from_city_name", (Object) this.orderStore.getFromAddress().getCityName());
        //to city name
        requestParams.put("to_city_name", (Object) this.orderStore.getToAddress().getCityName());

        // When an address carries the any-address display name, fixed placeholder strings are sent
        // instead of its name and address.
        if (getString(R.string.approval_anyaddr).equals(orderStore.getFromAddress().getDisplayname())) {
            requestParams.put("poi_from_name", (Object) ("不限"));
            requestParams.put("poi_from_addr", (Object) ("不限"));
        } else {
            requestParams.put("poi_from_name", (Object) orderStore.getFromAddress().getDisplayname());
            requestParams.put("poi_from_addr", (Object) orderStore.getFromAddress().getAddress());
        }
        if (getString(R.string.approval_anyaddr).equals(orderStore.getToAddress().getDisplayname())) {
            requestParams.put("poi_to_name", (Object) ("不限"));
            requestParams.put("poi_to_addr", (Object) ("不限"));
        } else {
            requestParams.put("poi_to_name", (Object) orderStore.getToAddress().getDisplayname());
            requestParams.put("poi_to_addr", (Object) orderStore.getToAddress().getAddress());
        }

        requestParams.put("lat_from", Double.valueOf(orderStore.getFromAddress().getLat()));
        requestParams.put("lng_from", Double.valueOf(orderStore.getFromAddress().getLng()));
        requestParams.put("lat_to", Double.valueOf(orderStore.getToAddress().getLat()));
        requestParams.put("lng_to", Double.valueOf(orderStore.getToAddress().getLng()));
        requestParams.put("service_type", Integer.valueOf(ServiceType.Booking.mId));
        requestParams.put("car_selection", Integer.valueOf(orderStore.getCarType().getCarTypeId()));
        requestParams.put("user_phone", (Object) orderStore.getPhone());
        requestParams.put("user_nickname", (Object) orderStore.getNickname());
        // Budget fields are sent only after a budget has been chosen, and onFinish clears it after
        // each request.
        if (orderStore.getBudget() != null) {
            requestParams.put("budget_upload", (Object) ("1"));
            requestParams.put("budget_center_id", (Object) orderStore.getBudget().costCenterID);
            requestParams.put("budget_project_id", (Object) orderStore.getBudget().costTypeID);
            requestParams.put("budget_item_id", (Object) orderStore.getBudget().projectID);
        }
        requestParams.put("comment", (Object) (""));
        // Defaults to empty and is overwritten below only when the note has text.
        requestParams.put("remark", (Object) "");

        if (orderStore.getNote() != null) {
            // Each part is trimmed and null or empty becomes "". A name of " A " with no
            // description gives the remark "A|".
            String noteName = StringUtils.isEmpty(orderStore.getNote().getNoteName()) ? "" : orderStore.getNote().getNoteName().trim();
            String noteDesc = StringUtils.isEmpty(orderStore.getNote().getNoteDesc()) ? "" : orderStore.getNote().getNoteDesc().trim();
            if (!StringUtils.isEmpty(noteName) || !StringUtils.isEmpty(noteDesc)) {
                requestParams.put("remark", (Object) (noteName
                        + "|"
                        + noteDesc));
            }
        }

        requestParams.put("sms_policy", (Object) "");
        requestParams.put("msg", (Object) "");
        requestParams.put("is_weixin", (Object) "");

        apiService.couponApi().makeCoupons(requestParams, new HttpCallback<EMakeCouponsModel>() {
            @Override
            public void onSuccess(EMakeCouponsModel eMakeCouponsModel) {
                if (eMakeCouponsModel != null
                        && !StringUtils.isEmpty(eMakeCouponsModel.getVoucherId())) {
                    // The voucher id is formatted into the detail URL; success without an id opens
                    // nothing.
                    WebActivity.start(getActivity(), String.format(ApiUrls.VOUCHER_DETAIL_URL, eMakeCouponsModel.getVoucherId()), "", false, 0);
                }
            }

            @Override
            public void onFail(EMakeCouponsModel eMakeCouponsModel) {
                super.onFail(eMakeCouponsModel);

                if (eMakeCouponsModel != null) {
                    // Errcode 1703 forces the note to be required and rechecks it, and 1697 opens
                    // the budget page with the same request parameters. Any other code shows the
                    // server message, if there is one.
                    if (eMakeCouponsModel.getErrcode() == 1703) {
                        noteView.setIsMust(true);
                        noteView.checkRequired(true);
                    } else if (eMakeCouponsModel.getErrcode() == 1697) {
                        //弹起下一个页面选择预算
                        openBudget(eMakeCouponsModel.getBudgetUrl(), requestParams.getParams());
                    } else {
                        if (!StringUtils.isEmpty(eMakeCouponsModel.getErrmsg())) {
                            EsToastHelper.showShort(eMakeCouponsModel.getErrmsg());
                        }
                    }
                }
            }

            @Override
            public void onFinish(EMakeCouponsModel eMakeCouponsModel) {
                // Clears the chosen budget once the request finishes, so a resubmission starts
                // without one.
                orderStore.setBudget((Budget) null);
            }
        });
    }

    private long getStartTime() {
        int year = 0;
        int month = 0;
        int day = 0;
        if (orderStore.getStartDate() != null) {
            year = orderStore.getStartDate().year;
            month = orderStore.getStartDate().month;
            day = orderStore.getStartDate().day;
        } else {
            // With no start date, today is used. Calendar.MONTH is 0-based, so the +1 matches the
            // 1-based month that toTimestamp converts back.
            Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH) + 1;
            day = now.get(Calendar.DAY_OF_MONTH);
        }

        int hour = 0;
        int minute = 0;
        // With no daily window, the start is midnight: 00:00:00.
        if (orderStore.getStartHour() >= 0 && orderStore.getStartMinute() >= 0) {
            hour = orderStore.getStartHour();
            minute = orderStore.getStartMinute();
        }

        long result = toTimestamp(year, month, day, hour, minute, 0);

        return result;
    }

    private long getEndTime() {
        int year = 0;
        int month = 0;
        int day = 0;
        if (orderStore.getEndDate() != null) {
            year = orderStore.getEndDate().year;
            month = orderStore.getEndDate().month;
            day = orderStore.getEndDate().day;
        } else {
            Calendar now = Calendar.getInstance();
            // With no end date, the end defaults to the day seven days from today.
            now.add(Calendar.DAY_OF_MONTH, 7);
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH) + 1;
            day = now.get(Calendar.DAY_OF_MONTH);
        }

        int hour = 0;
        int minute = 0;
        int second = 0;
        if (orderStore.getEndHour() >= 0 && orderStore.getEndMinute() >= 0) {
            hour = orderStore.getEndHour();
            minute = orderStore.getEndMinute();
        } else {
            // With no daily window, the end is the last second of the day, 23:59:59.
            hour = 23;
            minute = 59;
            second = 59;
        }

        long result = toTimestamp(year, month, day, hour, minute, second);

        return result;
    }

    private long toTimestamp(int year, int month, int day, int hour, int minute, int second) {
        //to timestamp
        Calendar cal = Calendar.getInstance();

        // Month 3 becomes index 2. The millisecond field keeps the current time's value, but
        // dividing by 1000 truncates it away.
        cal.set(year, month - 1, day, hour, minute, second);
        long time = cal.getTimeInMillis() / 1000;

        return time;
    }

    /**
     * 跳到预算页面
     *
     * @param budgetUrl
     * @param extra
     */
    public void openBudget(String budgetUrl, HashMap<String, Object> extra) {
        Address fromAddr = orderStore.getFromAddress();
        Address toAddr = orderStore.getToAddress();

        // Passes the failed request's parameters and both addresses; the chosen budget comes back
        // under REQUEST_CODE_BUDGET.
        BudgetWebActivity.startForResult(this, budgetUrl, extra, orderStore.getPageType(), fromAddr, toAddr, ServiceType.Booking.mId, "0", "0", "", null, true, REQUEST_CODE_BUDGET);
    }

    /**
     * 预算回调
     *
     * @param result
     */
    private void onBudgetResult(Budget result) {
        // Stores the budget so the next makeCoupons sends the budget fields, then notifies the
        // host activity.
        if (result == null) return;

        orderStore.setBudget(result);

        djcActivity.onBudgetSelected();
    }

    // 未选择预算时需要用户确认
    private boolean hasNoBudget() {
        // True when no budget is stored, which sends the create button through the confirmation
        // dialog first.
        return !(orderStore.getBudget() != null);
    }

    private void showUserConfirmDialog() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.djc_user_confirm_dialog, null);
        TextView tv3 = (TextView) popView.findViewById(R.id.tv_tip_3);
        // Highlights the text between braces in the tip string in orange.
        StringUtils.highlight(tv3, getString(R.string.djc_coupons_tips_3), "{", "}", new int[]{getResources().getColor(R.color.color_s_orange)});

        // The dialog cannot be cancelled. Accepting submits without a budget, and declining only
        // dismisses it.
        AlertDialogFragment dialog = new AlertDialogFragment.Builder(getActivity()).setCancelable(false)
                .setContentView(popView).setPositiveButton("接受", new AlertDialogFragment.OnClickListener() {

            @Override
            public void onClick(AlertDialogFragment fragment, View which) {
                fragment.dismiss();
                makeCoupons();
            }

        }).setPositiveButtonDefault().setNegativeButton("不接受", new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment fragment, View which) {
                fragment.dismiss();
            }
        }).create();
        dialog.show(getFragmentManager(), "user_confirm");
    }

    private void registerShareEvent() {
        shareEventListener = new BaseEventPublisher.OnEventListener<WebEvent>() {
            @Override
            public void onEvent(String key, WebEvent message) {
                // On a successful share, opens the URL of sidebar menu item "14". If it is absent,
                // the profile is fetched and the lookup is tried once more; if it is still absent,
                // nothing opens.
                if ("share_event_from_web_success".equals(key)) {

                    MenuItemModel model = SidebarMenuProvider.getMenuItem("14");
                    if (model != null && !TextUtils.isEmpty(model.getUrl())) {
                        WebActivity.start(getActivity(), model.getUrl(), "", false, 0);
                    } else {
                        apiService.userApi(new int[0]).getUserProfile(new HttpCallback<EUserProfileModel>() {
                            @Override
                            public void onSuccess(EUserProfileModel eUserProfileModel) {
                                MenuItemModel model = SidebarMenuProvider.getMenuItem("14");
                                if (model != null && !TextUtils.isEmpty(model.getUrl())) {
                                    WebActivity.start(getActivity(), model.getUrl(), "", false, 0);
                                }
                            }
                        }, true);
                    }


                }
            }
        };
        // Subscribes under the same key that the listener checks for and that unregisterShareEvent
        // uses.
        BaseEventPublisher.getPublisher().subscribe("share_event_from_web_success", shareEventListener);
    }

    private void unregisterShareEvent() {
        BaseEventPublisher.getPublisher().unsubscribe("share_event_from_web_success", shareEventListener);
    }
}
