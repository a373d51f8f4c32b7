/*
 * Drives one row of the order form. The bound ItemType decides the row's icon, its hint, whether
 * the right arrow shows, which picker or navigator a tap opens, and which stored value
 * validateItem checks. bindItem must run before onClick or validateItem, because both switch on
 * itemType, and a switch on a null enum throws NullPointerException. Picked values come back
 * through the setters, onPassengerSelect, onRuleSelected and the rent-duration Handler. Each
 * stores its value, rewrites the title text and, for time, duration and rule, notifies the owning
 * BaseFragment. Most tap branches and several validation branches dereference that fragment, so
 * setBaseFragment has to be called first.
 */
package com.didi.biz.order.creator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.flight.model.FlightInfoModel;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.adapter.RuleAdapter;
import com.didi.biz.order.creator.bean.PassengerInfo;
import com.didi.biz.order.creator.bean.Rule;
import com.didi.biz.ui.picker.UseTimePicker;
import com.didi.biz.ui.popwindow.RulePopup;
import com.didi.es.analytics.Analytics;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.main.ui.view.BaseView;
import com.didi.es.model.Address;
import com.didi.es.model.AirPortModel;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.DateUtil;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;

/**
 * 下单Item View，对应一个表单item
 */

public class CreatorItemView extends BaseView implements View.OnClickListener, RuleSelectListener2 {
    /**
     * Message code for rent-duration picker results. It carries the same number as the
     * IT_RENT_TIME request code, 3008.
     */
    private static final int TV_WHAT_RENT_CAR_DURATION = 3008;    // 用车时长

    /**
     * {@link ItemType}Item类型，不同的类型关联不同的icon和hint
     */
    public enum ItemType {
        IT_FROM_AUTHORITY(R.drawable.common_icon_card_quanxian, R.string.rule_select, true, 3009),
        IT_WHO_USE_CAR(R.drawable.list_icon_people, R.string.who_to_go, true, 3001),
        IT_USE_TIME(R.drawable.list_icon_time, R.string.when_to_go, false, 3002),
        IT_FROM_ADDR(R.drawable.addr_from, R.string.set_where_to_from, false, 3003),
        IT_FROM_ADDR_PICKUP_AIRPORT(R.drawable.addr_from, R.string.from_which_airport, false, 3004),
        IT_TO_ADDR(R.drawable.addr_to, R.string.set_where_to_go, false, 3005),
        IT_TO_ADDR_SEND_TO_AIRPORT(R.drawable.addr_to, R.string.to_which_airport, false, 3006),
        IT_FLIGHT_SELECT(R.drawable.list_icon_flight, R.string.flight_care_info, false, 3007),
        IT_RENT_TIME(R.drawable.list_icon_car_s, R.string.hint_rent_car_duration, false, 3008),
        IT_DELAY_TIME(R.drawable.c_ic_list_time,R.string.hint_free_wait_time, true, 3010);

        private int itemIconResId;  // 表单Item 的图标id
        private int hintResId;      // 表单Item的提示信息id
        private boolean showRightArrowIcon; // Item去右侧箭头，以表示可以点击
        /**
         * Passed as the request code to the CreatorNavigator select calls. The ten constants use
         * the distinct values 3001 to 3010.
         */
        private int requestCode;

        ItemType(int itemIcoRs, int hintRs, boolean showRightArrowIcon, int requestCode) {
            this.itemIconResId = itemIcoRs;
            this.hintResId = hintRs;
            this.showRightArrowIcon = showRightArrowIcon;
            this.requestCode = requestCode;
        }

        public int itemIconResId() {
            return itemIconResId;
        }

        public int hintResId() {
            return hintResId;
        }

        public boolean showRightArrowIcon() {
            return showRightArrowIcon;
        }

        public int requestCode() {
            return requestCode;
        }
    }

    private Context context;

    private ItemType itemType;

    private TextView titleView;
    private TextView subTitleView;
    private ImageView iconView; // item left icon, 对应 itemType.itemIconResId
    private ImageView rightArrowView;
    private ProgressBar loadingBar;
    private TextView rightTitleView;
    private ServiceType serviceType;


    /**
     * Currently chosen rule. onRuleSelected compares against it to skip a repeat choice, and a
     * null value fails IT_FROM_AUTHORITY validation.
     */
    private Rule rule;
    /**
     * Set to true when the rule popup opens, and never cleared anywhere in this class.
     */
    private boolean rulePopupShown;

    private PassengerInfo passenger;
    private FlightInfoModel flightInfo;
    private Address fromAddr;
    private Address toAddr;
    private AirPortModel airPortModel;
    private String useCarTime;
    private String rentCarDuration;
    /**
     * Read through getDelayMinute and changed only by setDelayMinute.
     */
    private int delayMinute = 10;   //默认10min

    /**
     * Receives the Message that onClick hands to DurationPickerTask. For TV_WHAT_RENT_CAR_DURATION
     * it reads the Bundle key "result", defaulting to an empty string, into rentCarDuration.
     * Unlike setRentCarDuration, it applies and reports an empty value too, and an empty value
     * then fails IT_RENT_TIME validation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TV_WHAT_RENT_CAR_DURATION:
                    Bundle data = msg.getData();
                    if (data != null) {
                        rentCarDuration = data.getString("result","");
                        titleView.setText(ResourceUtils.formatString(R.string.rent_car_duration_prefix, rentCarDuration));
                        if (fragment != null) {
                            fragment.onRentDurationChanged(rentCarDuration);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Owning form fragment. It receives changes and supplies the activity, scene, rules and city
     * id; it must be set before the user can tap the row.
     */
    protected BaseFragment fragment;

    public CreatorItemView(Context context) {
        super(context);
        this.context = context;
        // initViews is overridable, so a subclass override runs inside this super constructor,
        // before the subclass's own field initializers.
        initViews();
    }

    public CreatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CreatorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void setBaseFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void initViews(){
        iconView = (ImageView) findViewById(R.id.itemIconIV);
        titleView = (TextView) findViewById(R.id.itemTitleTV);
        subTitleView = (TextView) findViewById(R.id.itemSubTitleTV);
        rightArrowView = (ImageView) findViewById(R.id.itemRightArrowIV);
        rightTitleView = (TextView) findViewById(R.id.itemRightTitleTV);
        loadingBar = (ProgressBar) findViewById(R.id.from_progress_loading);
        setOnClickListener(this);
    }

    /**
     * 创建表单Item
     *
     * @param itemType   表单Item类型
     * @param orderType  下单服务类型
     */
    public void bindItem(ItemType itemType, ServiceType orderType) {
        // A null type leaves the row and its previous itemType unchanged.
        if (itemType == null) {
            return;
        }

        this.iconView.setImageResource(itemType.itemIconResId);
        // Only the passenger and rule rows show the arrow. IT_DELAY_TIME also has the flag set but
        // lands in the else branch, so its arrow stays invisible. The passenger row keeps its
        // existing title text, while the other rows clear it.
        if (itemType.showRightArrowIcon && itemType == ItemType.IT_WHO_USE_CAR) {
            this.rightArrowView.setVisibility(View.VISIBLE);
            rightTitleView.setVisibility(View.GONE);
        } else if (itemType.showRightArrowIcon && itemType == ItemType.IT_FROM_AUTHORITY) {
            this.rightArrowView.setVisibility(View.VISIBLE);
            rightTitleView.setVisibility(View.INVISIBLE); // 权益选择Item
            titleView.setText("");
        } else {
            this.rightArrowView.setVisibility(View.INVISIBLE);
            rightTitleView.setVisibility(View.GONE);
            titleView.setText("");
        }

        // Origin-address rows start with the spinner showing and the title hidden. setFromAddr,
        // setAirPort or initInflater later swaps them back.
        switch (itemType) {
            case IT_FROM_AUTHORITY:
            case IT_WHO_USE_CAR:
            case IT_USE_TIME:
            case IT_TO_ADDR:
            case IT_TO_ADDR_SEND_TO_AIRPORT:
            case IT_FLIGHT_SELECT:
            case IT_RENT_TIME:
            case IT_DELAY_TIME:
                titleView.setVisibility(View.VISIBLE);
                titleView.setHint(itemType.hintResId);
                break;
            case IT_FROM_ADDR:
            case IT_FROM_ADDR_PICKUP_AIRPORT:
                loadingBar.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The type is stored only after the views are configured; an early return above keeps the
        // old type.
        this.itemType = itemType;
        this.serviceType = orderType;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.order_creator_item_view;
    }

    @Override
    public void onClick(View v) {
        // Each branch passes itemType.requestCode, so results return tagged with this row's code.
        switch (this.itemType) {
            case IT_WHO_USE_CAR:
                // The analytics events here and in the other branches fire only for Booking.
                if (serviceType == ServiceType.Booking) {
                    Analytics.trackEvent("zeusapp_x_reser_passenger1_ck");
                }
                CreatorNavigator.selectPassenger(fragment, itemType.requestCode);
                break;
            case IT_USE_TIME:
                if (serviceType == ServiceType.Booking) {
                    Analytics.trackEvent("zeusapp_x_reser_time_ck");
                }
                // The last constructor argument is true only for Booking orders.
                new UseTimePicker(fragment.getActivity(), getRootView(), fragment, serviceType == ServiceType.Booking).show();
                break;
            case IT_FROM_ADDR:
                if (serviceType == ServiceType.Booking) {
                    Analytics.trackEvent("zeusapp_x_reser_from3_ck");
                }
                CreatorNavigator.selectFromAddress(fragment, itemType.requestCode, fromAddr, serviceType);
                break;
            case IT_FROM_ADDR_PICKUP_AIRPORT:
                // With no airport chosen yet, the navigator gets null. Otherwise it gets the
                // airport's address object, with the model's city id and name copied onto it.
                Address tempAddr = null;
                if (airPortModel != null) {
                    tempAddr = airPortModel.getAddressObj();
                    tempAddr.setCityId(airPortModel.getCityId());
                    tempAddr.setCityName(airPortModel.getCityName());
                }
                CreatorNavigator.selectFromAirport(fragment, tempAddr, itemType.requestCode);
                break;
            case IT_TO_ADDR:
                if (serviceType == ServiceType.Booking) {
                    Analytics.trackEvent("zeusapp_x_reser_dest3_ck");
                }
                // With no destination yet, the search starts from the AppConfigHolder current
                // address.
                if(null==toAddr) {
                    CreatorNavigator.selectToAddress(fragment, itemType.requestCode, AppConfigHolder.getCurrentAddress(), serviceType);
                }else{
                    CreatorNavigator.selectToAddress(fragment, itemType.requestCode, toAddr, serviceType);
                }
                break;
            case IT_TO_ADDR_SEND_TO_AIRPORT:
                // With no airport chosen, the navigator gets a fresh Address carrying only the
                // current city id and name.
                Address toAirAddr;
                if (airPortModel == null) {
                    toAirAddr = new Address();
                    toAirAddr.setCityId(AppConfigHolder.getCityId());
                    toAirAddr.setCityName(AppConfigHolder.getCityName());
                } else {
                    toAirAddr = airPortModel.getAddressObj();
                }
                CreatorNavigator.selectToAirport(fragment, toAirAddr, itemType.requestCode);
                break;
            case IT_FLIGHT_SELECT:
                CreatorNavigator.selectFlight(fragment, itemType.requestCode);
                break;
            case IT_FROM_AUTHORITY:
                // The popup opens only when the scene is neither BUSINESS nor TRAVEL; otherwise a
                // tap does nothing. The adapter receives the current rule, and this view is the
                // listener, so a choice arrives in onRuleSelected.
                if (!SceneId.BUSINESS.equals(fragment.getSceneId())&&!SceneId.TRAVEL.equals(fragment.getSceneId())) {
                    RulePopup mRulePopup = new RulePopup();
                    mRulePopup.setAdapter(new RuleAdapter(fragment.getActivity(), fragment.getRules(), rule));
                    mRulePopup.setRuleListener(this);
                    mRulePopup.show(fragment.getFragmentManager(), "tag");
                    rulePopupShown = true;
                }
                break;
            case IT_RENT_TIME:
                // obtainMessage ties the message to this view's handler, so when it is sent,
                // handleMessage's rent-duration case reads its data.
                Message msg = handler.obtainMessage();
                msg.what = TV_WHAT_RENT_CAR_DURATION;

                DurationPickerTask rentDurationPickerTask;
                rentDurationPickerTask = new DurationPickerTask(fragment.getActivity(), this, msg, fragment != null ? fragment.getCityId2() : null);
                rentDurationPickerTask.show();
                break;

        }
    }


    /**
     * 验证Item,如果为必须填写且用户未填写则验证失败
     */
    public boolean validateItem(boolean showErrorHint) {
        // Types with no case, such as IT_DELAY_TIME, always pass. With showErrorHint set, most
        // failures call performClick, which re-runs onClick and reopens the matching picker.
        switch (itemType) {
            case IT_WHO_USE_CAR:
                // A passenger counts only if it has a non-empty userId.
                if (passenger == null || StringUtils.isEmpty(passenger.userId)) {
                    if (showErrorHint) {
                        performClick();
                    }
                    return false;
                }
                break;
            case IT_FROM_ADDR:
                // A missing origin fails in all cases, and only the hint differs. For a pickup
                // with no flight time and the rule enabled, a toast asks for a flight. Every other
                // case reopens the address picker.
                if (fromAddr == null || StringUtils.isEmpty(fromAddr.getDisplayname())) {

                    // The local shadows the field, but getUseCarTime returns that same field.
                    String useCarTime = getUseCarTime();
                    //若是接机服务且没有航班
                    if (serviceType == ServiceType.PickupAtAirport && TextUtils.isEmpty(useCarTime)) {
                        // 接机服务，若未选择航班
                        if (fragment.isRuleEnabled()) {
                            if (showErrorHint) {
                                ToastHelper.show(R.string.please_select_flight);
                            }
                        } else {
                            if (showErrorHint) {
                                performClick();
                            }
                        }
                    } else {
                        if (showErrorHint) {
                            performClick();
                        }
                    }
                    return false;
                }
                break;
            case IT_FROM_ADDR_PICKUP_AIRPORT:
                // With the rule enabled, an empty pickup airport still passes.
                if (airPortModel == null || StringUtils.isEmpty(airPortModel.getAirportName())) {
                    if (fragment.isRuleEnabled()) { // 权益， 不用填写From Address
                        return true;
                    } else {
                        if (showErrorHint) {
                            performClick();
                        }
                        return false;
                    }
                }
                break;
            case IT_FROM_AUTHORITY:
                // A rule row passes only once onRuleSelected has stored a rule.
                if (rule == null) {
                    if (showErrorHint) {
                        performClick();
                    }
                    return false;
                }
                break;
            case IT_USE_TIME:
                //指的是航班时间
                if (serviceType == ServiceType.PickupAtAirport) {
                    // For pickup, the time comes from the flight. An empty value always fails, but
                    // it shows a toast only when the rule is enabled and showErrorHint is set, and
                    // it never reopens a picker.
                    if (TextUtils.isEmpty(useCarTime)) {
                        //若权益必填，则提示选择航班
                        if (fragment.isRuleEnabled()) {
                            if (showErrorHint) {
                                ToastHelper.show(R.string.please_select_flight);
                            }
                        }
                        return false;
                    } else {
                        String nowStr = ResourceUtils.getString(R.string.date_time_now);
                        Logger.debug("useCarTime=" + useCarTime);
                        if (useCarTime.contains(nowStr)) { // 立即用车,不比较时间
                            // Do nothing
                        } else {
                            // An expired flight time shows a toast even when showErrorHint is
                            // false.
                            if (DateUtil.isExpired(DateUtil.parseTime(useCarTime), 0)) {
                                ToastHelper.show(R.string.flight_arrived_and_please_select_another_flight);
                                return false;
                            }
                        }
                        // Leaving the switch here keeps a valid pickup time out of the general
                        // check below.
                        break;
                    }
                }
                // Non-pickup services reach this general check directly from the if above.
                if (TextUtils.isEmpty(useCarTime)) {
                    if (showErrorHint) {
                        performClick();
                    }
                    return false;
                } else {
                    String nowStr = ResourceUtils.getString(R.string.date_time_now);
                    if (useCarTime.contains(nowStr)) { // 立即用车,不比较时间
                        // Do nothing
                    } else {
                        // An expired time always shows the overtime toast, and it reopens the
                        // picker only when showErrorHint is set.
                        if (DateUtil.isExpired(DateUtil.parseTime(useCarTime), 0)) {
                            ToastHelper.show(R.string.use_car_time_is_overtime);
                            if (showErrorHint) {
                                performClick();
                            }
                            return false;
                        }
                    }
                    break;
                }
            // Nothing falls through from the case above, because each path there breaks or
            // returns.
            case IT_TO_ADDR:
                if (toAddr == null || StringUtils.isEmpty(toAddr.getDisplayname())) {
                    if (showErrorHint) {
                        performClick();
                    }
                    return false;
                }
                break;
            case IT_TO_ADDR_SEND_TO_AIRPORT:
                if (airPortModel == null || StringUtils.isEmpty(airPortModel.getAirportName())) {
                    if (showErrorHint) {
                        performClick();
                    }
                    return false;
                }
                break;
            case IT_FLIGHT_SELECT:
                // The flight is required only for pickup with the rule enabled. It then must have
                // an arrival airport name.
                if (serviceType == ServiceType.PickupAtAirport && fragment.isRuleEnabled()) {

                    if (flightInfo == null || StringUtils.isEmpty(flightInfo.getAirportArrivedName())) {
                        if (showErrorHint) {
                            ToastHelper.show(R.string.please_select_flight);
                            performClick();
                        }
                        return false;
                    }
                }
                break;
            case IT_RENT_TIME:
                // An empty duration, including the empty string the handler may store, fails.
                if (StringUtils.isEmpty(rentCarDuration)) {
                    if (showErrorHint) {
                        performClick();
                    }
                    return false;
                }
                break;
            default:
                break;
        }
        // Reached by every passing case and every type without a rule.
        return true;
    }

    /**
     * 通讯录选择乘车人
     *
     * @param contact
     * @param sceneId 场景类型
     * @return PassengerInfo 之前选中的联系人
     */
    public PassengerInfo onPassengerSelect(PassengerInfo contact, SceneId sceneId) {
        // Returns the replaced passenger. It returns null when nothing was replaced, or when there
        // was no previous passenger.
        Logger.debug("onPassengerSelect contact=" + contact);
        PassengerInfo old = null;
        // In the REPLACE scene, choosing the current user is refused with a warning, and a null
        // contact only restores the hint. In both cases passenger stays unchanged.
        if (SceneId.REPLACE.equals(sceneId)) {
            if (contact != null) {
                if(!ConfigManager.getInstance().getUserId().equals(contact.userId)){
                    String result = contact.name;
                    // A name longer than five characters becomes its first four characters plus
                    // "...", so a six-letter name shows four letters and an ellipsis, while a
                    // five-letter name stays whole. contact.name must not be null.
                    if (contact.name.length() > 5) {
                        result = contact.name.substring(0, 4) + "...";
                    }
                    if (ConfigManager.getInstance().getUserId().equals(contact.userId)) {
                        result = ResourceUtils.getString(R.string.call_car_self);
                    }
                    titleView.setText(ResourceUtils.formatString(R.string.make_order_passenger_info,
                            result, ClickUtils.formatUserId(contact.userId)));
                    old = passenger;
                    passenger = contact;
                }else{
                    ToastHelper.showWarning(R.string.cannot_call_car_for_self);
                    titleView.setHint(ResourceUtils.getString(R.string.select_passenger));
                }
            } else {
                titleView.setHint(ResourceUtils.getString(R.string.select_passenger));
            }
        } else {
            if (contact == null) { // 默认用户为自己(注意空值判断)
                // The fallback contact is the signed-in user, built from the ConfigManager user id
                // and phone.
                contact = new PassengerInfo();
                contact.name = ResourceUtils.getString(R.string.myself_text);
                contact.userId = ConfigManager.getInstance().getUserId();
                contact.phone = ConfigManager.getInstance().getPhone();
            }
            String result = contact.name;
            if (contact.name.length() > 5) {
                result = contact.name.substring(0, 4) + "...";
            }

            // For the signed-in user, the call_car_self string replaces the name.
            if (ConfigManager.getInstance().getUserId().equals(contact.userId)) {
                result = ResourceUtils.getString(R.string.call_car_self);
            }
            // The title combines the display name with ClickUtils.formatUserId applied to the
            // contact's userId.
            titleView.setText(ResourceUtils.formatString(R.string.make_order_passenger_info,
                    result, ClickUtils.formatUserId(contact.userId)));
            old = passenger;
            passenger = contact;
        }
        return old;
    }

    /**
     * @param useCarTime 用车时间
     * @param depart     是否通知fragment用车时间变化
     */
    public void setUseCarTime(String useCarTime, boolean depart) {
        // An empty or null value clears both the field and the title.
        if (StringUtils.isEmpty(useCarTime)) {
            this.useCarTime = "";
            titleView.setText("");
        } else {
            this.useCarTime = useCarTime;
            // Without a fragment, the value is stored but the title is not formatted, and the
            // method returns before any notification.
            if (fragment == null) {
                return;
            }
            String useCarTimeFor = fragment.formatUseCarTime(useCarTime);
            titleView.setText(useCarTimeFor);

        }
        // With depart set, the fragment receives the raw argument, even when it was null and the
        // field became an empty string.
        if (depart) {
            fragment.onDepartTimeChanged(useCarTime);
        }
        Logger.debug("onUseCarTimeChange useCarTime=" + useCarTime);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 以下字段与ItemType.IT_FROM_ADDR,ItemType.IT_TO_ADDR对应
    // 选择上车地点，目的地
    ///////////////////////////////////////////////////////////////////////////
    public Address setFromAddr(Address fromAddr) {
        Address old = null;
        // A null argument is ignored and returns null, leaving the current origin.
        if(fromAddr==null){
            return old;
        }
        old = this.fromAddr;
        this.fromAddr = fromAddr;

        // Reverses bindItem's loading state by showing the title and hiding the spinner.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(fromAddr.getDisplayname());
        loadingBar.setVisibility(View.GONE);
        return old;
    }

    public Address setToAddr(Address toAddr) {
        // Returns the previous destination even when the argument is null and nothing changes.
        Address old = this.toAddr;
        if(toAddr!=null) {
            this.toAddr = toAddr;
            titleView.setText(this.toAddr.getDisplayname());
        }
        return old;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 以下字段与ItemType.IT_FLIGHT_SELECT对应
    // 选择航班
    ///////////////////////////////////////////////////////////////////////////

    public void initInflater() {
        // Before bindItem this does nothing. Afterwards it restores the hint and hides the
        // spinner, but it does not clear any title text already set.
        if (itemType != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setHint(itemType.hintResId);
            loadingBar.setVisibility(View.GONE);
        }
    }

    public void setRightArrowVisible(boolean visible) {
        if (visible) {
            rightArrowView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the row layout.
            rightArrowView.setVisibility(View.INVISIBLE);
        }
    }

    //设置航班信息
    public FlightInfoModel setFlightInfo(FlightInfoModel flightInfo) {

        FlightInfoModel old = null;
        // A null flight is ignored and returns null, leaving the stored flight and the subtitle as
        // they were.
        if (flightInfo == null) {
            return old;
        }
        old = this.flightInfo;
        this.flightInfo = flightInfo;
        titleView.setText(flightInfo.getFlightNo());
        //设置基础数据
        if (!StringUtils.isEmpty(flightInfo.getAirArrivedTime())) {
            // The arrival time is parsed and reformatted with the pattern shown into the
            // flight_item_format subtitle. Any exception leaves the subtitle's previous text and
            // visibility.
            try {
                //设置到达时间
                String arrivalTimeStr = DateUtil.format("MM\u6708dd\u65e5  HH:mm", DateUtil.parseDate(flightInfo.getAirArrivedTime()).getTime());
                String tip = ResourceUtils.formatString(R.string.flight_item_format, arrivalTimeStr, flightInfo.getAirportArrivedName());
                subTitleView.setText(tip);
                subTitleView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A flight with no arrival time hides the subtitle entirely.
            subTitleView.setText("");
            subTitleView.setVisibility(View.GONE);
        }

        return old;
    }

    //设置机场信息
    public AirPortModel setAirPort(AirPortModel airPortModel) {
        // There is no null check here: the argument must be non-null, because its airport name is
        // read for the title.
        AirPortModel old = this.airPortModel;
        this.airPortModel = airPortModel;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(airPortModel.getAirportName());
        loadingBar.setVisibility(View.GONE);
        return old;
    }

    /**
     * Unlike setAirPort, this leaves visibility and the spinner alone. Use it once the title is
     * already showing.
     */
    public AirPortModel updateAirPort(AirPortModel airPort) {
        AirPortModel old = this.airPortModel;
        this.airPortModel = airPort;
        titleView.setText(airPortModel.getAirportName());
        return old;
    }

    public Address getFromAddr(){
        return fromAddr;
    }

    public Address getToAddr(){
        return toAddr;
    }

    public FlightInfoModel getFlightInfoModel(){
        return flightInfo;
    }

    public void setPassenger(PassengerInfo passenger) {
        this.passenger = passenger;
    }

    public PassengerInfo getPassenger() {
        return passenger;
    }

    /**
     * 用车时间
     * @return
     */
    public String getUseCarTime() {
        return useCarTime;
    }

    /**
     * 用车时长
     * @return
     */
    public String getRentCarDuration() {
        return rentCarDuration;
    }

    /**
     * 机场类
     * @return
     */
    public AirPortModel getAirPortModel() {
        return airPortModel;
    }

    /**
     * 设置用车时长，区别于setUseCarTime
     *
     * @param rentDuration 用车时长
     */
    public void setRentCarDuration(String rentDuration) {
        // An empty value is ignored, so the stored duration, the title and the fragment stay
        // unchanged.
        if (!StringUtils.isEmpty(rentDuration)) {
            rentCarDuration = rentDuration;
            titleView.setText(ResourceUtils.formatString(R.string.rent_car_duration_prefix, rentCarDuration));

            if(fragment!=null) {
                fragment.onRentDurationChanged(rentDuration);
            }
        }

    }

    /**
     * 设置延迟时间
     * @param delayMinute
     */
    public void setDelayMinute(int delayMinute){
        // The text comes from delay_use_car_minute formatted with the minutes.
        // StringUtils.setHighlightText receives "{" and "}" as delimiters and a single yellow
        // colour.
        titleView.setVisibility(View.VISIBLE);
        int color = getResources().getColor(R.color.color_common_yellow_trip_bg);
        StringUtils.setHighlightText(titleView, ResourceUtils.formatString(R.string.delay_use_car_minute, delayMinute), "{", "}", new int[]{color});
        this.delayMinute = delayMinute;
    }

    /**
     * 获取延迟的分钟数
     * @return
     */
    public int getDelayMinute(){
        return delayMinute;
    }

    @Override
    public void onRuleSelected(Rule rule, String ruleId, boolean isAlone) {
        // A null rule, or one equal to the current rule, is ignored, so choosing the same rule
        // again does not call applyRule a second time.
        if (rule != null && !rule.equals(this.rule)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(rule.getRuleName());
            this.rule = rule;
            if (fragment != null) {
                // Passes the constant 5 as the first argument, along with the chosen rule's id and
                // alone flag.
                fragment.applyRule(5, rule, ruleId, isAlone);
            }
        }
    }

    public boolean isRulePopupShown(){
        return rulePopupShown;
    }

}
