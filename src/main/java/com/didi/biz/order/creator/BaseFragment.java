/*
 * Shared base for the order-creation pages, choosing a booking, airport pickup, airport drop-off
 * or rental service type from the concrete subclass. onCreate reads the reassigned order, scene
 * and rule list from the launching intent and registers on the event bus; onActivityCreated
 * restores a reassigned order, hooks pay-style changes and picks a default car type. Condition
 * callbacks from conditionsView refresh priceManager and then call the subclass's requestPrecalc
 * with a reason code. The subclass must set conditionsView, carTypeModel, priceManager and
 * noteView before onActivityCreated, because they are used there and later without null checks.
 * lastRefreshTime rate-limits the estimate refresh that onResume triggers.
 */
package com.didi.biz.order.creator;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Button;

import com.didi.approval.request.ApprovalRequester;
import com.didi.biz.config.FeatureConfig.ConfigUtils;
import com.didi.biz.config.FeatureConfig.DefaultCarType;
import com.didi.biz.flight.model.FlightInfoModel;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.CallType;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.cartype.CarPackageInfo;
import com.didi.biz.order.cartype.CarPayPriceModel;
import com.didi.biz.order.cartype.CarPriceController;
import com.didi.biz.order.cartype.CarPriceRequester;
import com.didi.biz.order.cartype.CarPriceView;
import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.biz.order.cartype.CarTypeSelector;
import com.didi.biz.order.cartype.CarTypesView;
import com.didi.biz.order.creator.bean.ERuleListModel;
import com.didi.biz.order.creator.bean.PassengerInfo;
import com.didi.biz.order.creator.bean.Rule;
import com.didi.biz.order.error.OrderErrorHandler;
import com.didi.biz.reassign.ReassignmentHelper;
import com.didi.biz.renwoxing.PayStyleChecker;
import com.didi.biz.renwoxing.RenWoXingHelper;
import com.didi.biz.ui.view.MakeOrderConditionsView;
import com.didi.biz.ui.view.NoteSelectItemView;
import com.didi.biz.ui.view.PayRemindView;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.location.LocationHelper;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.BaseApplication;
import com.didi.es.main.holder.AppConfigHolder;
import com.didi.es.model.Address;
import com.didi.es.model.AirPortModel;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.EAirportListModel;
import com.didi.es.model.ECarTypeListModel;
import com.didi.es.model.EMakeOrderModel;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.model.EPayStatusModel;
import com.didi.es.model.EPreCalcModel;
import com.didi.es.model.EReverseGeoModel;
import com.didi.es.model.PayRemind;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.pay.model.Settlement;
import com.didi.es.psngr.R;
import com.didi.es.service.HttpClient;
import com.didi.es.service.ConfigService;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.DateUtil;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.didichuxing.apollo.sdk.ApolloCallback;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloResult;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.es.comp.swarm.city.CityChangeNotifier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class BaseFragment extends Fragment implements OrderConditionListener, OrderSelectListener, OrderItemListener {

    /**
     * Page widgets owned by the subclass; most methods here dereference conditionsView and
     * noteView directly, so they must be set before onActivityCreated runs.
     */
    protected MakeOrderConditionsView conditionsView;
    protected CarTypesView carTypesView;
    protected CarPriceView carPriceView;
    protected NoteSelectItemView noteView;
    /**
     * Guards the automatic opening of the rule chooser on a switch to business settlement, so it
     * happens at most once per fragment instance.
     */
    private boolean upgradePromptShown;

    /**
     * Forced to false in onCreate regardless of intent or saved state.
     */
    protected boolean guestForSelf;
    /**
     * Starts as "0" and is switched to the personal-pay value only by onMakeOrderError when the
     * server returns that mark.
     */
    protected String orderMark = "0";

    /**
     * Copied into a new HashMap when error 1697 opens the budget page, so it must be non-null by
     * the time an order fails with that code.
     */
    protected RequestParams requestParams;
    /**
     * Car type selection for the page; released in onDestroyView together with priceManager.
     */
    protected CarTypeSelector carTypeModel;
    /**
     * Holds the current estimate and pay style; validateOrder, fillPayPriceModel and the price
     * getters read from it, and refreshPrecalc is a no-op on it while it is null.
     */
    protected CarPriceController priceManager;
    /** The page's own listener to the estimate, when it has one. */
    protected CarPriceRequester.CarPriceListener carPriceListener;
    /**
     * Set by applyRule to either the chosen rule's id or a non-"0" default pay style string.
     */
    protected String ruleId;
    protected SceneId sceneId;
    /**
     * Epoch milliseconds of the last estimate refresh; set in onCreate, refreshPrecalc and
     * markRefreshed, and compared in onResume against a 30-second window.
     */
    private long lastRefreshTime = 0;
    /**
     * Comes from the "rule_list" intent extra, or is replaced by the server list in
     * ruleListListener when the intent carried none.
     */
    protected ArrayList<Rule> rules;
    /**
     * Filled in place by fillPayPriceModel; getPayPriceModel asks the subclass's updateCarType to
     * supply it when it is still null.
     */
    protected CarPayPriceModel payPriceModel;
    protected Button submitButton;
    /**
     * Reassigned order from the "order" extra; kept only when its service type matches this page,
     * and when present it suppresses locating and airport loading in useLocalFromAddr and
     * loadAirportFromAddr.
     */
    protected EOrderInfoModel orderInfo = null;
    protected ReassignmentHelper reassignHelper;
    protected boolean reassigning = false;
    protected int requestCount = 0;
    protected ServiceType serviceType;
    /**
     * Reset and filled by validateOrder from the estimate's dynamic price, before the
     * dynamic-price page is shown.
     */
    protected String dynamicPriceMd5;
    /**
     * Optional; updatePayRemind skips it while null.
     */
    protected PayRemindView payRemindView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guestForSelf = false;
        Logger.info("BaseFragment onCreate guestForSelf=" + guestForSelf);
        // getActivity is attached during onCreate, so the launching intent can be read here.
        Intent intent = getActivity().getIntent();
        orderInfo = (EOrderInfoModel) intent.getParcelableExtra("order");
        if (orderInfo != null) {
            DebugLog.record("BaseFragment", "reassignment", "reassignment order=" + orderInfo);
        }
        // Must run before the comparison below, which reads serviceType.mId; a concrete page has
        // to be one of the four classes initServiceType checks.
        initServiceType();
        int orderServiceType = intent.getIntExtra("orderServiceType", -1);
        // The reassigned order is dropped when the extra is missing (-1) or names another service
        // type, e.g. a booking page opened with an airport order starts empty instead of restoring
        // it.
        if (orderServiceType == -1 || orderServiceType != serviceType.mId) {
            orderInfo = null;
        }
        // Starting the clock here keeps the onResume that follows creation from firing a second
        // estimate within 30 seconds.
        lastRefreshTime = System.currentTimeMillis();
        sceneId = (SceneId) intent.getSerializableExtra("sceneTypeId");
        rules = intent.getParcelableArrayListExtra("rule_list");
        // Registration is needed for the two @Subscriber methods; any Throwable is only printed,
        // leaving the page working without bus events.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Both checkers are singletons, so their state from a previous page is cleared for each
        // new one.
        RenWoXingHelper.getInstance().reset();
        PayStyleChecker.getInstance().reset();
    }

    /**
     * With rules at hand, auto-selects the first one only for travel or business scenes or when
     * exactly one exists, otherwise the user picks; with no rules it shows the removed-rule dialog
     * when no scene is known, or fetches the scene's rules, whose listener calls back here.
     */
    public void selectRule() {
        if (rules != null && rules.size() > 0) {
            if (SceneId.TRAVEL.equals(sceneId) || SceneId.BUSINESS.equals(sceneId) || rules.size() == 1) {
                Intent data = new Intent();
                data.putExtra("rule_key", rules.get(0));
                conditionsView.onSelectDataResult(3009, data, this);
            }
        } else if (sceneId == null) {
            RealtimeActivity.showErrorDialog(getActivity(), getString(R.string.rule_removed_title), getString(R.string.rule_removed_conten));
        } else {
            requestRules(ruleListListener, false);
        }
    }

    /**
     * Created at field initialisation; requestRules recreates it if it has been set to null.
     */
    ApprovalRequester ruleRequester = new ApprovalRequester();
    protected void requestRules(ResponseListener<ERuleListModel> listener,boolean isShow){
        RequestParams params = new RequestParams();
        // sceneId must be non-null here; selectRule only reaches this call when it is.
        params.put("scene_id", sceneId.getScenId());
        if(ruleRequester == null){
            ruleRequester = new ApprovalRequester();
        }
        ruleRequester.requestRuleList(params,listener,isShow);
    }

    /**
     * On success with at least one rule it stores the list and re-enters selectRule, which then
     * takes its non-empty branch, so the two do not loop; a null model or empty list shows the
     * removed-rule dialog.
     */
    protected ResponseListener<ERuleListModel> ruleListListener = new ResponseListener<ERuleListModel>() {

        @Override
        public void onSuccess(ERuleListModel model) {
            if(model != null) {
                rules = model.getData();
                if(rules != null && rules.size() >= 1) {
                    selectRule();
                }else{
                    RealtimeActivity.showErrorDialog(getActivity(), getString(R.string.rule_removed_title), getString(R.string.rule_removed_conten));
                }
            }else{
                RealtimeActivity.showErrorDialog(getActivity(), getString(R.string.rule_removed_title), getString(R.string.rule_removed_conten));
            }
        }

        @Override
        public void onError(ERuleListModel model) {
            super.onError(model);
            // A server error is reported twice: as a short toast and as the title of the error
            // dialog.
            ToastHelper.showShortInfo(model.getErrmsg());
            RealtimeActivity.showErrorDialog(getActivity(), model.getErrmsg(), null);
        }

        @Override
        public void onFailure(ERuleListModel model) {
            super.onFailure(model);
            RealtimeActivity.showErrorDialog(getActivity(), getString(R.string.net_work_error_content), null);
        }
    };

    /**
     * Manual refresh from the price view: shows progress and asks for an estimate with reason 2.
     */
    CarPriceView.RefreshListener priceRefreshListener = new CarPriceView.RefreshListener() {
        @Override
        public void onRefresh() {
            refreshPrecalc(true);
            requestPrecalc(2);
        }
    };

    /**
     * Called by getPayPriceModel when payPriceModel is still null, with the currently selected car
     * type.
     */
    public abstract void updateCarType(CarTypeInfo carType);

    /**
     * Asks for the estimate again; readyType tells what changed (0 start, 1 end, 2 refresh, 3 time,
     * 4 passenger, 6 back on the page, 7 rental duration).
     */
    public abstract void requestPrecalc(int readyType);

    /** Opens the budget page that stopped the order, with the order's parameters. */
    public abstract void openBudgetUrl(String url, HashMap<String, Object> params);

    /**
     * Returns the live list, not a copy.
     */
    public List<Rule> getRules() {
        return rules;
    }

    private void initServiceType() {
        // The first matching instanceof wins; if none matches, serviceType stays null and is
        // dereferenced by the log line below.
        if (this instanceof FragmentBooking)
            serviceType = ServiceType.Booking;
        else if (this instanceof FragmentPickAtAirport)
            serviceType = ServiceType.PickupAtAirport;
        else if (this instanceof FragmentSendToAirport)
            serviceType = ServiceType.SendToAirport;
        else if (this instanceof FragmentRent)
            serviceType = ServiceType.RentCar;

        Logger.info("initServiceType=" + serviceType.toString());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // By now the subclass's onCreateView has run, so the views and controllers used below are
        // expected to be set.
        super.onActivityCreated(savedInstanceState);

        Logger.info("reassignment BaseFragemnt onActivityCreated order" + orderInfo);
        if (orderInfo != null) {
            String activityName = ActivityStack.getInstance().getTopActivityName();
            DebugLog.record(activityName, "reassignment", "serviceType=" + serviceType
                    + ", order=" + orderInfo);
            // Rebuilds the page conditions from the reassigned order, then copies its note into
            // the note view when the order has one.
            reassignHelper = new ReassignmentHelper(orderInfo, conditionsView, this);
            reassignHelper.restore();
            EOrderInfoModel.Note note = orderInfo.getNote();
            if (note != null)
                noteView.updateNote(note.getNoteName(), note.getNoteDesc());
        }
        // Company settlement recomputes whether a note is required; business settlement clears
        // that requirement and may open the rule chooser; any other pay style leaves the note view
        // as it is.
        priceManager.setPayStyleChangeListener(new CarPriceView.PayStyleChangeListener() {
            @Override
            public void onPayStyleChanged(String payStyle) {
                if (payStyle.equals(ResourceUtils.getString(R.string.settlement_type_company))) {
                    boolean isNoteMust = false;
                    if (serviceType == ServiceType.Booking) {

                        // Booking decides by the passenger's call type: getCallType returning 0
                        // maps to isNoteRequired(1), anything else to isNoteRequired(2); the other
                        // services always use 2.
                        isNoteMust = ConfigUtils.isNoteRequired(
                                ConfigUtils.getCallType(conditionsView.getCurPassenger().phone) == 0 ? 1 : 2);
                    } else {

                        isNoteMust = ConfigUtils.isNoteRequired(2);
                    }
                    noteView.setIsMust(isNoteMust);
                } else if (payStyle.equals(ResourceUtils.getString(R.string.settlement_type_business))) {
                    noteView.setIsMust(false);

                    // Opens the rule chooser only when more than one rule exists, it has not been
                    // auto-opened before, item 3009 is present and its popup is not already
                    // showing; the flag below stops repeats.
                    if (rules != null && rules.size() > 1 && !upgradePromptShown && conditionsView != null
                            && conditionsView.getRcToCreatorItemView() != null &&
                            conditionsView.getRcToCreatorItemView().get(3009) != null &&
                            !conditionsView.getRcToCreatorItemView().get(3009).isRulePopupShown()) {
                        conditionsView.getRcToCreatorItemView().get(3009).performClick();
                        upgradePromptShown = true;
                    }
                }
            }

            @Override
            public void onPayRemind(PayRemind payRemind) {
                updatePayRemind(payRemind);
            }
        });

//Apollo应用默认车型
        if (orderInfo != null && orderInfo.getOrderDetail() != null) {
            // A reassigned order keeps its own car type; otherwise a remote toggle may pick the
            // configured default.
            carTypeModel.setSelectedCarType(orderInfo.getOrderDetail().getCarTypeId());
        } else {
            try {
                // Exceptions thrown while building the toggle request are printed and leave the
                // current car type selection untouched.
                loadDefaultCarType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadDefaultCarType() {
        // The toggle is evaluated against the common request parameters, each turned into a
        // string, with the common set initialised first if it is still empty.
        Map<String, String> paramR = new HashMap<String, String>();
        RequestParams requestParams = new RequestParams();
        if (RequestParams.commonParams.isEmpty()) {
            requestParams.initCommonParams();
        }
        for (Map.Entry<String, Object> entry : requestParams.getParams().entrySet()) {
            paramR.put(entry.getKey(), "" + entry.getValue());
        }
        // Only an allowed experiment changes the selection; a null result or a disallowed one
        // leaves it as is.
        ApolloSdk.fetchToggle("es_app_default_car_type", paramR, 10000, 10000, new ApolloCallback() {
            @Override
            public void onResult(ApolloResult apolloResult) {
                if (apolloResult != null) {
                    ApolloExperiment experiment = apolloResult.getExperiment();
                    if (experiment != null && experiment.isAllowed()) {
                        // The selection is posted to the UI thread because the callback's thread
                        // is not assumed to be the UI thread.
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                carTypeModel.setSelectedCarType(DefaultCarType.getCarTypeId());
                            }
                        });
                    }
                }
            }
        });
    }

    private void updatePayRemind(PayRemind payRemind) {
        if (payRemindView != null) {
            payRemindView.setPayRemind(payRemind);
        }
    }

    protected void refreshPrecalc(boolean showProgress) {
        // The clock is reset even when priceManager is null, which still postpones the next
        // onResume refresh.
        lastRefreshTime = System.currentTimeMillis();
        if (priceManager != null)
            priceManager.refresh(showProgress);
    }

    protected void applyRule(int itemType, Rule rule, String defaultPayStyle, boolean selfPay) {
        // An empty or "0" default pay style means the rule's own id is used; any other value, e.g.
        // "5", becomes ruleId itself.
        if (StringUtils.isEmpty(defaultPayStyle) || "0".equals(defaultPayStyle)) {
            ruleId = rule.getRuleId();
        } else {
            ruleId = defaultPayStyle;
        }

        // itemType doubles as the estimate reason code; a self-paid selection skips the estimate.
        if (!selfPay)
            requestPrecalc(itemType);
    }

    @Subscriber(tag = "ACTION_MESSAGE_PRECALC_UPDATE")
    private void onEBOrderPreCalcUpdated(Object model) {
        // The instanceof test also rejects null; other payload types on this tag are ignored.
        if (model != null && model instanceof EPreCalcModel.DynamicPrice && priceManager != null)
            priceManager.updateDynamicPrice((EPreCalcModel.DynamicPrice) model);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the controllers when the view goes; EventBus unregistration waits until
        // onDestroy, matching registration in onCreate.
        if (priceManager != null)
            priceManager.release();
        if (carTypeModel != null)
            carTypeModel.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Airport pickup takes the city from the pickup airport, other services from the start
     * address; either way an absent or empty city falls back to the current city, and "" is
     * returned when that is empty too.
     */
    public String getCityId2() {
        String cityId = "";
        switch (serviceType) {
            case PickupAtAirport:
                AirPortModel airport = conditionsView.getPicupAirport();
                if (airport != null) {
                    cityId = airport.getCityId();
                    if (StringUtils.isEmpty(cityId)) {
                        String config = AppConfigHolder.getCurrentCityId();
                        if (!StringUtils.isEmpty(config))
                            cityId = config;
                    }
                } else {
                    String config = AppConfigHolder.getCurrentCityId();
                    if (!StringUtils.isEmpty(config))
                        cityId = config;
                }
                break;
            default:
                Address addr = conditionsView.getFromAddr();
                if (addr != null) {
                    cityId = addr.getCityId();
                    if (StringUtils.isEmpty(cityId)) {
                        String config = AppConfigHolder.getCurrentCityId();
                        if (!StringUtils.isEmpty(config))
                            cityId = config;
                    }
                } else {
                    String config = AppConfigHolder.getCurrentCityId();
                    if (!StringUtils.isEmpty(config))
                        cityId = config;
                }
                break;
        }
        return cityId;
    }

    /**
     * 生成用车时间的展示文本。
     *
     * @param useCarTime 格式为 type,yyyy.MM.dd HH:mm
     */
    protected String formatUseCarTime(String useCarTime) {
        StringBuilder sb = new StringBuilder();
        // The first part is the time type label and the second the yyyy.MM.dd HH:mm stamp; a first
        // part contained in the "now" label yields just that label.
        String s[] = useCarTime.split(",");
        if (s.length > 0 && getString(R.string.date_time_now).contains(s[0])) {
            sb.append(getString(R.string.date_time_now));
        } else {
            if (s.length > 1) {
                // For a "today" label only its second space-separated word is kept; if it has none
                // the exception is printed and only the time follows.
                if (s[0].contains(getString(R.string.date_time_today))) {
                    try {
                        sb.append(s[0].split(" ")[1]).append(" ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    sb.append(s[0]).append(" ");
                }
                // Index 11 of yyyy.MM.dd HH:mm is the first hour digit, so this appends HH:mm; a
                // single non-"now" part yields "".
                sb.append(s[1].substring(11));
            }
        }
        return sb.toString();
    }

    /**
     * 生成“今天|HH:mm”、“明天|HH:mm”或“后天|HH:mm”形式的出发时间，其他日期返回null。
     *
     * @param useCarTime 格式为 type,yyyy.MM.dd HH:mm
     */
    public String formatDepartTime(String useCarTime) {
        String s[] = useCarTime.split(",");
        String now = getString(R.string.date_time_now);
        String today = getString(R.string.date_time_today);
        String tomorrow = getString(R.string.date_time_tomorrow);
        String afterTomorrow = getString(R.string.date_time_after_tomorrow);

        // "Now" is rendered as the today label with the current time, taken from the device clock
        // minus the configured offset.
        if (s.length > 0 && now.contains(s[0])) {
            long curSystemTime = System.currentTimeMillis() - ConfigUtils.getTimeOffset();
            return com.didi.es.psngr.esbase.util.TimeUtil2.format(today + "|HH:mm", curSystemTime);
        } else if (s.length < 2) {
            return null;
        } else {
            // Characters 8 to 10 of yyyy.MM.dd are the two-digit day, which is compared with
            // today, tomorrow and the day after, each zero-padded.
            String pattern = s[1].substring(8, 10);
            // Days are reckoned in the service's zone (GMT+8), as the picker names them and the server reads them.
            Calendar cal = Calendar.getInstance(com.didi.es.psngr.esbase.util.TimeUtil2.getTimeZone());
            cal.setTimeInMillis(System.currentTimeMillis() - ConfigUtils.getTimeOffset());
            int date = cal.get(Calendar.DAY_OF_MONTH);
            // E.g. the 9th becomes "09", so a stamp whose day is "09" gives the today label plus
            // HH:mm.
            String todayDate = date < 10 ? "0" + date : "" + date;

            if (pattern.equals(todayDate)) {
                String strToday = today + "|" + s[1].substring(11);
                return strToday;
            }

            {
                // Calendar.add rolls across month ends, so when today is the 31st the next day
                // compared is "01".
                cal.add(Calendar.DAY_OF_MONTH, 1);
                date = cal.get(Calendar.DAY_OF_MONTH);
                todayDate = date < 10 ? "0" + date : "" + date;
                if (pattern.equals(todayDate)) {
                    String strTomorrow = tomorrow + "|" + s[1].substring(11);
                    return strTomorrow;
                }
            }

            {
                cal.add(Calendar.DAY_OF_MONTH, 1);
                date = cal.get(Calendar.DAY_OF_MONTH);
                todayDate = date < 10 ? "0" + date : "" + date;
                if (pattern.equals(todayDate)) {
                    String strTomorrow = afterTomorrow + "|" + s[1].substring(11);
                    return strTomorrow;
                }
            }
            // Days further ahead than the day after tomorrow give null, which fillPayPriceModel
            // stores as departtime.
            return null;
        }
    }

    protected void fillPayPriceModel() {
        // Does nothing until both the conditions view and the pay model exist; priceManager must
        // be non-null past this point.
        if (conditionsView == null || payPriceModel == null) return;

        String useCarTime = conditionsView.getUseCarTime();
        if (!StringUtils.isEmpty(useCarTime)){
            payPriceModel.departtime = formatDepartTime(useCarTime);
            // Only booking and the two airport services also get the departure as epoch seconds;
            // rental and a non-positive parse leave departTimeLong unchanged.
            if(serviceType == ServiceType.Booking
                    || serviceType == ServiceType.PickupAtAirport
                    || serviceType == ServiceType.SendToAirport) {
                  long departTimeLong = DateUtil.toTimeMillis(useCarTime);
                if(departTimeLong > 0){
                  // DateUtil returns milliseconds, so dividing by 1000 gives seconds, stored as a
                  // string.
                  payPriceModel.departTimeLong = departTimeLong/1000 + "";
                }
            }
        }
        else payPriceModel.departtime = "";
        PassengerInfo passenger = conditionsView.getCurPassenger();
        if (passenger != null)
            payPriceModel.passengerPhone = passenger.phone;
        if (priceManager.getPriceInfo() != null) {
            payPriceModel.prePrice = priceManager.getPriceInfo().price;
            String certainPrice = priceManager.getPriceInfo().certainPrice;
            // An empty certain price keeps whatever value the model already held.
            if (!StringUtils.isEmpty(certainPrice))
                payPriceModel.certainPrice = certainPrice;
        }
    }

    public int getTimeTypeIndex(String useCarTime) {
        // 0 for a "now" time, 1 for any scheduled one.
        return useCarTime.contains(getString(R.string.date_time_now)) ? 0 : 1;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // conditionsView must be set here; onResume uses it without a check.
        String useCarTime = conditionsView.getUseCarTime();

        Logger.info("BaseFragment onResume lastRefreshPayStyle=" + lastRefreshTime);
        if (!StringUtils.isEmpty(useCarTime)) {
            if (useCarTime.contains(getString(R.string.date_time_now))) {
                // A "now" time is rewritten to the current HH:mm in the service zone and pushed
                // back into item 3002, the same item onDepartTimeChanged updates.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
                format.setTimeZone(com.didi.es.psngr.esbase.util.TimeUtil2.getTimeZone());
                long curSystemTime = System.currentTimeMillis() - ConfigUtils.getTimeOffset();
                useCarTime = getString(R.string.date_time_now) + "," + format.format(new Date(curSystemTime));
                Intent data = new Intent();
                data.putExtra("useCarTime", useCarTime);
                conditionsView.onSelectDataResult(3002, data, this);
            }
        }

        // Returning after more than 30 seconds asks for a fresh estimate with reason 6, e.g. 45
        // seconds away triggers it and 10 seconds does not.
        if (System.currentTimeMillis() - lastRefreshTime > 30000L) {
            Logger.info("BaseFragment onResume do refreshPayStyle");
            requestPrecalc(6);
        }
    }

    /**
     * 校验下单条件，不满足时弹出对应的错误提示。
     */
    public boolean validateOrder() {
        // Checks run in order and stop at the first failure: conditions, car type, estimate, pay
        // style, note, then the dynamic price.
        if (!conditionsView.isAllValid(true)) {
            return false;
        }

        if (carTypeModel.getSelectedCarType() == null) {
            // 当前车型不存在而无法预算，弹出错误提示。
            ToastHelper.showInfoRes(R.string.select_car_type);
            // 发现了车型不存在的问题后，异步去拉下车型，车型拉取成功后自动触发refresh precalc。
            Address address = null ;
            // The city for reloading car types comes from the pickup airport for airport pickup
            // and from the start address for the other services; carTypeListListener then
            // re-requests the estimate.
            switch (serviceType) {
                case Booking:
                    address = conditionsView.getFromAddr();
                    break;
                case PickupAtAirport:
                    address = conditionsView.getPicupAirport().getAddressObj();
                    break;
                case SendToAirport:
                    address = conditionsView.getFromAddr();
                    break;
                case RentCar:
                    address = conditionsView.getFromAddr();
                    break;
                default:
                    break;
            }
            if(address != null){
                CarTypeManager.loadCarTypes(address.getCityId(), carTypeListListener);
            }
            return false;
        }
        CarPackageInfo info = priceManager.getPriceInfo();
        if (info == null || StringUtils.isEmpty(info.price)) {
            // 看看预算有没有出来，如果还没有出来，弹出错误提示。
            ToastHelper.showShortInfoRes(R.string.precalc_get_fail_message);
            return false;
        }

        String payStyle = priceManager.getPayStyle();
        if (StringUtils.isEmpty(payStyle)) {
            // 看看支付方式是否选择上了，如果当前支付方式为空，弹出错误提示。
            ToastHelper.showShortInfoRes(R.string.pay_style_get_fail_message);
            return false;
        }

        // 看看有没有备注，如果备注是必填，还没有填弹出错误。
        if (!noteView.validateNote(true))
            return false;

        // A pay style PayStyleChecker recognises passes at once, before the dynamic-price check
        // and without touching dynamicPriceMd5.
        if (PayStyleChecker.getInstance().isRenwoxingPayStyle(priceManager.getPayStyle())) {
            return true;
        }

        dynamicPriceMd5 = "";
        if (info.dynamicPrice != null)
            dynamicPriceMd5 = info.dynamicPrice.getDynamicPriceMd5();

        // A flagged dynamic price opens the confirmation page instead of submitting, with its md5
        // already saved above.
        if (info.dynamicFlag == 1) {
            showDynamicPrice(info.dynamicPrice);
            return false;
        }

        return true;
    }

    public void showDynamicPrice(EPreCalcModel.DynamicPrice dynamicPrice) {
        // Opens the confirmation page with request code 7018; getPayPriceModel may call
        // updateCarType on the way.
        DynamicAdjustPriceActivity.startFromFragment(this, dynamicPrice, getPayPriceModel(), 7018);
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onPayStyleChanged(String newStyle, String oldStyle) {
    }


    protected SceneId getSceneId() {
        return sceneId;
    }

    public CarPayPriceModel getPayPriceModel() {
        // Returns null when carTypeModel is null or updateCarType does not set payPriceModel.
        if (payPriceModel == null && carTypeModel != null) {
            updateCarType(carTypeModel.getSelectedCarType());
        }
        return payPriceModel;
    }

    @Override
    public void onCityChanged(String oldCityId, String newCityId) {
        DebugLog.record("BaseFragment", "common", "onFromCityChange:::serviceType=" + serviceType
                + ",oldCityId=" + oldCityId+",newCityId="+newCityId);
        Logger.info("CurCityId=" + newCityId);

        // Car types are reloaded for the new city; the notifier gets the holder's current city
        // alongside the old and new ids.
        CarTypeManager.loadCarTypes( newCityId,carTypeListListener);
        CityChangeNotifier.notifyCityChanged(AppConfigHolder.getCurrentCityId(), oldCityId, newCityId);

    }

    @Override
    public void onFromAddrChanged(Address fromAddr) {
        DebugLog.record("BaseFragment", "common", "onFromAddrChanged:::serviceType=" + serviceType + ",fromAddr=" + fromAddr);

        // Airport pickup ties car types to the airport's city and code rather than to the address;
        // every service then re-estimates with reason 0.
        if (serviceType == ServiceType.PickupAtAirport) {
            AirPortModel model = conditionsView.getPicupAirport();
            if (model != null) {
                Logger.debug("carTypestest  onFromAddrChanged setCarTypes cityId=" + model.getCityId() + ",code=" + model.getCode());
                carTypeModel.setCarTypes(model.getCityId(), model.getCode(), null);
            }
        }
        refreshPrecalc(true);
        requestPrecalc(0);
    }

    @Override
    public void onToAddrChanged(Address toAddr) {
        DebugLog.record("BaseFragment", "common", "onToAddrChange:::serviceType=" + serviceType + ",toAddr=" + toAddr);
        refreshPrecalc(true);
        requestPrecalc(1);
    }

    @Override
    public void onDepartTimeChanged(String useCarTime) {
        DebugLog.record("BaseFragment", "common", "onDepartTimeChanged:::serviceType=" + serviceType + ",useCarTime=" + useCarTime);
        Intent data = new Intent();
        data.putExtra("useCarTime", useCarTime);
        conditionsView.onSelectDataResult(3002, data, this);
        // Rental only resets the refresh clock on a new time; other services re-estimate with
        // reason 3.
        if (serviceType == ServiceType.RentCar) {
            markRefreshed(true);
        } else {
            refreshPrecalc(true);
            requestPrecalc(3);
        }
    }

    @Override
    public void onPickupAirportChanged(AirPortModel fromAirport, boolean selfPay) {
        // Self-paid or null airports leave car types unchanged, and no estimate is requested here.
        if (!selfPay && fromAirport != null){
             carTypeModel.setCarTypes(fromAirport.getCityId(),fromAirport.getCode(),null);
        }
    }

    @Override
    public void onSendAirportChanged(AirPortModel toAirport, boolean selfPay) {
        if (!selfPay && toAirport != null) {
            carTypeModel.setCarTypes(toAirport.getCityId(),toAirport.getCode(),null);
        }
    }

    @Override
    public void onPassengerChanged(PassengerInfo newContact) {
        DebugLog.record("BaseFragment", "common", "onContactChanged:::serviceType=" + serviceType + ",newContact=" + newContact);
        boolean isNoteMust = false;
        // Same note rule as the company-settlement branch of the pay-style listener, except any
        // pay style other than "0" forces the note optional; booking needs newContact to be
        // non-null.
        if (serviceType == ServiceType.Booking) {
            isNoteMust = ConfigUtils.isNoteRequired(ConfigUtils.getCallType(newContact.phone) == 0 ? 1 : 2);
        } else {
            isNoteMust = ConfigUtils.isNoteRequired(2);
        }
        if (!"0".equals(priceManager.getPayStyle())) {
            isNoteMust = false;
        }

        noteView.setIsMust(isNoteMust);
        requestPrecalc(4);
    }

    /**
     * Only clears the requirement; it never sets it back to true.
     */
    protected void resetIsMust(){
        if (!"0".equals(priceManager.getPayStyle())) {
            noteView.setIsMust(false);
        }
    }

    public void onRentDurationChanged(String rentCarDuration) {
        DebugLog.record("BaseFragment", "common", "onRentDurationChange:::serviceType=" + serviceType
                + ",rentCarDuration=" + rentCarDuration);

        Address addr = conditionsView.getFromAddr();
        // Car types are reloaded by city and duration only when both are non-empty; the estimate
        // with reason 7 is requested regardless.
        if (addr != null && !TextUtils.isEmpty(addr.getCityId()) && !StringUtils.isEmpty(rentCarDuration)
                ) {
            carTypeModel.setCarTypes(addr.getCityId(), null, rentCarDuration);
        }
        refreshPrecalc(true);
        requestPrecalc(7);
    }

    public void onMakeOrderError(EMakeOrderModel model) {
        Logger.error("onError result=" + model);
        switch (model.getErrcode()){
            case 1669:
            case 1685:
            case 1686:
            case 1691:
            case 1692:
            case 1693:
                // When the server's order mark equals the personal-pay value, the page switches
                // orderMark and the pay style to personal pay and opens the pre-confirm page;
                // otherwise the server message is shown in an alert.
                if(model.getOrderMark()!=null&&model.getOrderMark().equals("" + Settlement.PERSIONAL_PAY.value())){
                    orderMark =  "" + Settlement.PERSIONAL_PAY.value();
                    setPayStyle("" + Settlement.PERSIONAL_PAY.value());
                    openPreConfirm(model.getPayRemind(),false);
                }else{
                    DialogHelper.showAlert(ResourceUtils.getString(R.string.make_order_err_title), model.getErrmsg(), null,
                            ResourceUtils.getString(R.string.dialog_btn_i_know), false, null);
                }
                break;
            case 1704:
                openPreConfirm(model.getPayRemind(),true);
                break;
            case 1697:
                // The budget page gets a copy of requestParams' map, so later changes to
                // requestParams do not affect it.
                openBudgetUrl(model.getBudgetUrl(), new HashMap<>(requestParams.getParams()));
                break;
            case 1703:
                // Makes the note mandatory, shows the validation error, and stores the requirement
                // for the passenger's call type so later orders keep it.
                ToastHelper.showInfo(model.getErrmsg());
                noteView.setIsMust(true);
                noteView.validateNote(true);
                ConfigUtils.setNoteRequired(CallType.from(ConfigUtils.getCallType(conditionsView.getCurPassenger().phone)).mID);
                break;
            case 10015:
                showPriceIfNeeded(true);
                break;
            default:
                // Other codes go to the shared handler, which needs the host activity to be a
                // BaseActivity.
                OrderErrorHandler.handle((BaseActivity) getActivity(), model);
                break;
        }
    }

    private void openPreConfirm(PayRemind payRemind,boolean isOverOrderFee){
        // Request code 7020; the over-fee flag is passed as 1 or 0.
        MakeOrderPreConfirm.startForFragmentResult(this,payRemind,isOverOrderFee?1:0,7020);
    }

    public void showPriceIfNeeded(boolean okToShow) {
        if (okToShow)
            showDynamicPrice(null);
    }

    public String getPayStyle() {
        return priceManager.getPayStyle();
    }

    public CarPackageInfo getPriceInfo() {
        return priceManager.getPriceInfo();
    }

    /***
     * 获取车型id
     */
    public int getCarTypeId2(){
        // Falls back to the default car type, and to -1 when neither exists.
        CarTypeInfo carTypeInfo = carTypeModel.getSelectedCarType();
        if (carTypeInfo == null)
            carTypeInfo = carTypeModel.getDefaultCarType();
        return carTypeInfo == null ? -1 : carTypeInfo.getCarTypeId();
    }
    public int getDefaultCarTypeId(){
        CarTypeInfo carTypeInfo =  carTypeModel.getDefaultCarType();
        return carTypeInfo==null?-1:carTypeInfo.getCarTypeId();
    }

    public String getPrice() {
        // These three read the estimate without a null check, so they need an estimate to exist,
        // as validateOrder ensures before submitting.
        return priceManager.getPriceInfo().price;
    }

    public String getPriceTag() {
        return priceManager.getPriceInfo().priceTag;
    }

    public String getCertainPrice() {
        return priceManager.getPriceInfo().certainPrice;
    }

    public void setPayStyle(String payStyle) {
        priceManager.setPayStyle(payStyle);
    }

    @Override
    public void onFlightSelected(FlightInfoModel flightInfo) {

    }

    @Override
    public void onDelayTimeChanged(int delayTime) {
        // The delay arrives as an int and is pushed into item 3010 under "delayTime".
        Intent data = new Intent();
        data.putExtra("delayTime", delayTime);
        conditionsView.onSelectDataResult(3010, data, this);
    }

    public void markRefreshed(boolean checkPriceInfoAvl) {
        // Resets the refresh clock, postponing onResume's estimate refresh by 30 seconds.
        lastRefreshTime = System.currentTimeMillis();
    }

    protected void useLocalFromAddr() {
        // Reassigned orders keep their restored start address; new ones use the cached current
        // address while location has not refreshed, otherwise locate afresh.
        if (orderInfo == null && conditionsView != null) {

            boolean useAppHolder = false;
            if (!LocationHelper.getInstance().isLocationRefreshed()) {
                Address addrConf = AppConfigHolder.getCurrentAddress();
                if (addrConf != null) {
                    useAppHolder = true;
                    conditionsView.updateItemValue(CreatorItemView.ItemType.IT_FROM_ADDR, addrConf);
                }
            }

            if (!useAppHolder)
                locateFromAddr();
        }
    }

    protected void loadAirportFromAddr() {
        // Reassigned orders keep their restored airport; new ones load the current city's
        // airports.
        if(orderInfo == null) {
            requestAirports(AppConfigHolder.getCurrentCityId(),serviceType);
        }
    }


    private ResponseListener<ECarTypeListModel> carTypeListListener = new ResponseListener<ECarTypeListModel>() {

        @Override
        public void onSuccess(ECarTypeListModel model) {
            // A non-null car type list re-estimates with reason 2, then airport services reload
            // car types for their selected airport once its item (3004 pickup, 3006 drop-off) is
            // valid.
            if (model != null) {
                refreshPrecalc(true);
                requestPrecalc(2);
                switch (serviceType) {
                    case PickupAtAirport:
                        if (conditionsView.areItemsValid(new Integer[]{3004})) {
                            AirPortModel airport = conditionsView.getPicupAirport();
                            carTypeModel.setCarTypes(airport.getCityId(), airport.getCode(), null);
                        }
                        break;
                    case SendToAirport:
                        if (conditionsView.areItemsValid(new Integer[]{3006})) {
                            AirPortModel airport = conditionsView.getSendAirport();
                            carTypeModel.setCarTypes(airport.getCityId(), airport.getCode(), null);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void setPickupAirport(AirPortModel airport) {
        // Passing null clears the pickup airport item.
        if (conditionsView != null) {
            conditionsView.updateItemValue(CreatorItemView.ItemType.IT_FROM_ADDR_PICKUP_AIRPORT, airport);
        }
    }
    private void requestAirports(final String cityId,ServiceType serviceType) {
        RequestParams params = new RequestParams();
        params.setMethod("eAirportList");
        params.put("city_id", (Object) cityId);
        params.put("service_type",serviceType.value());
        HttpClient.getInstance().send(params, EAirportListModel.class, new ResponseListener<EAirportListModel>() {
            @Override
            public void onSuccess(EAirportListModel model) {
                if (model != null ) {
                    // The list is tagged with the requested city, and the first airport becomes
                    // the pickup airport; an empty list, an error or a failure clears it, while a
                    // null model changes nothing.
                    model.setCityIdForList(cityId);
                    List<AirPortModel> airportList = model.getAirList();
                    if (airportList != null && !airportList.isEmpty()) {
                        AirPortModel airport = airportList.get(0);
                        setPickupAirport(airport);
                    }else{
                        setPickupAirport(null);
                    }
                }
            }

            @Override
            public void onError(EAirportListModel model) {
                super.onError(model);
                setPickupAirport(null);
            }

            @Override
            public void onFailure(EAirportListModel model) {
                super.onFailure(model);
                setPickupAirport(null);
            }
        });
    }
    /**
     * 定位起点位置。
     */
    private void locateFromAddr() {
        // Needs a network and a location fix; either coordinate being exactly 0.0 counts as no fix
        // and clears the start address.
        if (ClickUtils.isNetworkConnected(BaseApplication.getInstance()) && !(LocationHelper.getInstance().getLatitude() == 0.0 || LocationHelper.getInstance().getLongitude() == 0.0)) {
            ConfigService service = new ConfigService();
            RequestParams params = new RequestParams();
            params.setMethod("eReverseGeo");
            params.put("product_line", 1);
            params.put("toponly", 1);
            service.request(params, new ResponseListener<EReverseGeoModel>() {

                @Override
                public void onError(EReverseGeoModel model) {
                    // Errors are handled like failures, clearing the start address item.
                    onFailure(model);
                }

                @Override
                public void onFailure(EReverseGeoModel model) {
                    if (conditionsView != null)
                        conditionsView.updateItemValue(CreatorItemView.ItemType.IT_FROM_ADDR, null);
                }

                @Override
                public void onSuccess(EReverseGeoModel model) {
                    // The first reverse-geocoded address becomes the current address and the last
                    // location is confirmed; an empty list leaves the start address unchanged.
                    if (model != null && model.getAddrList() != null && !model.getAddrList().isEmpty()) {
                        AppConfigHolder.setCurrentAddress(model.getAddrList().get(0));
                        LocationHelper.getInstance().setConfirmedLocation(LocationHelper.getInstance().getLastLocation());

                        if (conditionsView != null)
                            conditionsView.updateItemValue(CreatorItemView.ItemType.IT_FROM_ADDR, AppConfigHolder.getCurrentAddress());
                    }
                }
            });
        } else {
            if (conditionsView != null)
                conditionsView.updateItemValue(CreatorItemView.ItemType.IT_FROM_ADDR, null);
        }
    }

    @Subscriber(tag = "ACTION_MESSAGE_EPAY_ORDER_STATUS")
    @Keep
    private void onCarTypeUpgradeNote(EPayStatusModel payStatusModel) {
        Logger.info("onCarTypeUpgradeNote, payStatusModel=" + payStatusModel);
        String ruleId = null;
        // Uses the pay status rule id when it is non-empty and not "0", else the only rule when
        // exactly one exists.
        if (payStatusModel != null && !StringUtils.isEmpty(payStatusModel.mRuleId) && !"0".equals(payStatusModel.mRuleId))
            ruleId = payStatusModel.mRuleId;
        else if (rules != null && rules.size() == 1)
            ruleId = rules.get(0).getRuleId();

        if (rules != null && rules.size() > 0) {

            Rule rule = null;
            if (!StringUtils.isEmpty(ruleId)) {
                for (Rule r : rules) {
                    if (ruleId.equals(r.getRuleId())) {
                        rule = r;
                        break;
                    }
                }
            }

            // A found rule is selected through item 3009 with a flag marking it as coming from pay
            // status; no match changes nothing.
            if (rule != null) {
                Intent data = new Intent();
                data.putExtra("rule_key", rule);
                data.putExtra("rule_from_pay_status", true);
                conditionsView.onSelectDataResult(3009, data, this);
            }
        }

    }

    public boolean isRuleEnabled() {
        // The base page always reports rules as enabled.
        return true;
    }

}
