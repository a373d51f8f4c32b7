/*
 * Drives a real-time car-hailing order form: setupViews reads the launching intent, or a
 * reassignment order, to fill addresses, passenger, rules and scene, and every price-affecting
 * change pushes a new price model into the form view. buildPriceModel caches the model it builds,
 * and submission and the dynamic-price screen reuse that cache. Submission runs checkPriceValid,
 * which may divert to a dynamic-price screen, and then submitOrder packs the form into an
 * OrderRequest for the host callback. Contact, note and dynamic-price screens are started with
 * request codes 7001, 7017 and 7018. An event-bus subscriber keeps the selected rule in step with
 * payment-status events.
 */
package com.didi.biz.order.creator;

import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.didi.biz.activity.NoteWebActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.config.FeatureConfig.ConfigUtils;
import com.didi.biz.config.FeatureConfig.DefaultCarType;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.adapter.RuleAdapter;
import com.didi.biz.order.cartype.CarPackageInfo;
import com.didi.biz.order.cartype.CarPayPriceModel;
import com.didi.biz.order.creator.bean.PassengerInfo;
import com.didi.biz.order.creator.bean.Rule;
import com.didi.biz.renwoxing.PayStyleChecker;
import com.didi.biz.ui.popwindow.RulePopup;
import com.didi.biz.ui.view.CallCarAddressInput;
import com.didi.biz.ui.view.CallCarFormInput;
import com.didi.biz.ui.view.PayRemindView;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.model.Address;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.model.EPayStatusModel;
import com.didi.es.model.EPreCalcModel;
import com.didi.es.model.Passenger;
import com.didi.es.model.PayRemind;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.h;
import com.didichuxing.apollo.sdk.k;
import com.didichuxing.apollo.sdk.n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Fields such as addressInput, fromAddress, toAddress, cityId and callback are not declared here
 * and are inherited from BaseRealtimeFragment.
 */
public class FragmentFormInput extends BaseRealtimeFragment {

    /**
     * Time of the last price-related activity; onResume reprices when more than 30000 ms have
     * passed since then.
     */
    private long lastPriceTime = 0;
    private CallCarFormInput callCarFormInput;
    private Button submitButton;
    private PassengerInfo passengerInfo;
    /**
     * Set once the rule popup has been opened, so choosing the business settlement note auto-opens
     * the rule view at most once.
     */
    private boolean ruleShown;
    private PayRemindView payRemindView;
    private View topClickEntry;
    private View bottomClickEntry;
    private View carFormInputView;

    /**
     * Last model from buildPriceModel; in this class it is only replaced when buildPriceModel runs
     * again, and submitOrder and onPriceCalculated reuse it.
     */
    private CarPayPriceModel cachedPriceModel;
    /**
     * Taken from the dynamic price in checkPriceValid or passed into onPriceUpdated, then sent
     * with the order.
     */
    private String priceMd5;
    private String noteName;
    private String noteDesc;
    /**
     * Whether a note is mandatory; submit opens the note page instead of ordering while this is
     * true and noteName is empty.
     */
    private boolean noteTextHint;
    private SceneId sceneId;
    protected ArrayList<Rule> rules;
    private Rule selectedRule;
    /**
     * Captured from the form in checkPriceValid; submitOrder reads this field rather than the
     * form, so it holds whatever the last check stored.
     */
    private String payStyle = "";
    private String ruleId = "";

    /**
     * Binds the form views and their listeners; the price timer starts here so the first onResume
     * does not reprice immediately.
     */
    @Override
    protected void onContentViewCreated(View contentView) {

        topClickEntry = contentView.findViewById(R.id.rtTopClickEntry);
        bottomClickEntry = contentView.findViewById(R.id.rtBottomClickEntry);
        payRemindView = (PayRemindView) contentView.findViewById(R.id.payRemindView);
        carFormInputView = contentView.findViewById(R.id.rtCarFormInput);

        addressInput = (CallCarAddressInput) contentView.findViewById(R.id.callCarAddrInput);
        addressInput.setClickListener(new CallCarAddressInput.OnAddressClickListener() {
            @Override
            public void onClick(View view, CallCarAddressInput.EventCode event) {
                if (event.equals(CallCarAddressInput.EventCode.FROM)) {
                    Analytics.trackEvent("zeusapp_x_call_from2_ck");
                    openFromAddressPicker();
                } else if (event.equals(CallCarAddressInput.EventCode.TO)) {
                    Analytics.trackEvent("zeusapp_x_call_dest2_ck");
                    openToAddressPicker();
                }
            }
        });
        callCarFormInput = (CallCarFormInput) contentView.findViewById(R.id.callCarFormInput);
        callCarFormInput.setOnFormInputChangedListener(formInputListener);
        callCarFormInput.setOnClickListener(new CallCarFormInput.ClickListener() {

            @Override
            public void onClick(View view, CallCarFormInput.EventCode eventType) {
                // The passenger entry opens the contact picker through onReady, and the remarks
                // entry opens the note page through onCancel.
                if(eventType == CallCarFormInput.EventCode.PASSENAGER) {
                    Analytics.trackEvent("zeusapp_x_call_passenger_ck");
                    onReady();
                } else if (eventType == CallCarFormInput.EventCode.REAMARKS) {
                    Analytics.trackEvent("zeusapp_x_call_remark_ck");
                    onCancel();
                } else if (eventType == CallCarFormInput.EventCode.PAYSTYLE) {

                } else if (eventType == CallCarFormInput.EventCode.RULE) {
                    // BUSINESS and TRAVEL scenes have their rule fixed to the first one by
                    // setSceneId, so the popup opens only in other scenes.
                    if (!SceneId.BUSINESS.equals(sceneId) && !SceneId.TRAVEL.equals(sceneId)) {
                        // The popup preselects the form's current rule when it has one; otherwise
                        // it preselects the last rule chosen here.
                        if (callCarFormInput.getCurrentRule() != null) {
                            selectedRule = callCarFormInput.getCurrentRule();
                        }
                        final RulePopup popup = new RulePopup();
                        popup.setAdapter(new RuleAdapter(getActivity(), rules, selectedRule));
                        popup.setRuleListener(new RuleSelectListener2() {
                            @Override
                            public void onRuleSelected(Rule rule, String other, boolean back) {
                                // A null pick is ignored and leaves the popup open; picking the
                                // already selected rule closes it without repricing.
                                if (rule == null) return;
                                popup.dismiss();
                                if (rule.equals(selectedRule))
                                    return;
                                callCarFormInput.setRuleInfo(rule);
                                selectedRule = rule;
                                // The rule id is stored and forwarded to the host before
                                // repricing, because buildPriceModel reads ruleId.
                                setRuleId(rule.getRuleId());
                                refreshPrice();
                            }
                        });
                        popup.show(getFragmentManager(), "tag");
                        ruleShown = true;
                    }
                } else if (eventType == CallCarFormInput.EventCode.BOOK) {
                    // Booking and airport pickup open a fresh creator with the same scene and rule
                    // list.
                    CreatorMainActivity.startCreator(ActivityStack.getInstance().getTopActivity(), ServiceType.Booking.value(), sceneId, true,rules);
                } else if (eventType == CallCarFormInput.EventCode.AIRPORT) {
                    CreatorMainActivity.startCreator(ActivityStack.getInstance().getTopActivity(), ServiceType.PickupAtAirport.value(), sceneId, true,rules);
                }
            }
        });

        submitButton = (Button) contentView.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped so one tap cannot submit twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Analytics.trackEvent("zeusapp_x_call_callorder_ck");
                // A missing required note is handled first; then addresses and passenger are
                // checked, each helper prompting the user; price validity is checked last.
                if (noteTextHint && TextUtils.isEmpty(noteName)) {
                    onCancel();
                } else if (hasPickupAndDest() && hasPassenger()) {
                    if (!checkPriceValid()) {
                        return;
                    }
                    submitOrder();
                }
            }
        });
        lastPriceTime = System.currentTimeMillis();
    }

    /**
     * Returns true when the order may go out. A priceType below 1 means no car type is chosen, and
     * an empty prePrice means the estimate failed.
     */
    private boolean checkPriceValid() {
        CarPackageInfo carPackageInfo = callCarFormInput.getCarPrice();
        if (carPackageInfo == null || carPackageInfo.priceType < 1) {
            ToastHelper.showShortInfoRes(R.string.select_car_type);
            return false;
        }

        if (TextUtils.isEmpty(carPackageInfo.prePrice)) {
            ToastHelper.showShortInfoRes(R.string.precalc_get_fail_message);
            return false;
        }

        payStyle = callCarFormInput.getPayStyle();
        if (TextUtils.isEmpty(payStyle)) {
            ToastHelper.showShortInfoRes(R.string.pay_style_get_fail_message);
            return false;
        }

        // Renwoxing pay styles pass here, before priceMd5 is read, so priceMd5 keeps its previous
        // value for them.
        if (PayStyleChecker.getInstance().isRenwoxingPayStyle(payStyle))//renwoxing limit
            return true;
        priceMd5 = carPackageInfo.dynamicPrice != null ? carPackageInfo.dynamicPrice.getDynamicPriceMd5() : "";

        // Status 1 opens the dynamic-price screen and blocks this submission. With any other
        // status the order proceeds with the md5 just stored.
        if (carPackageInfo.priceStatus == 1) {
            onPriceCalculated(carPackageInfo.dynamicPrice);
            return false;
        }
        return true;
    }

    /**
     * Builds the OrderRequest from fields and the form's current package. It relies on
     * checkPriceValid or onPriceUpdated having set payStyle and priceMd5 first.
     */
    private void submitOrder() {
        OrderRequest request = new OrderRequest();
        request.pickupAddress = fromAddress;
        request.destAddress = toAddress;
        request.noteName = noteName;
        request.noteDesc = noteDesc;
        // With no chosen passenger the default one is used and kept in the field. The default is
        // null in the REPLACE scene, so the user is asked to pick someone.
        passengerInfo = passengerInfo == null ? createDefaultPassenger() : passengerInfo;
        if (passengerInfo == null) {
            ToastHelper.showLongInfoRes(R.string.select_passenger);
            return;
        }
        Passenger passenger = new Passenger();
        passenger.setNickname(passengerInfo.name);
        passenger.setPhone(passengerInfo.phone);
        request.passenger = passenger;
        // The form is nulled in onDestroyView, so a late call stops here instead of failing.
        if (callCarFormInput == null) return;

        CarPackageInfo carPackageInfo = callCarFormInput.getCarPrice();
        if (carPackageInfo == null) return;

        request.payStyle = payStyle;
        request.priceType = carPackageInfo.priceType;
        if (callCarFormInput.getDefaultCarId() != null)
            request.defaultCarTypeId = callCarFormInput.getDefaultCarId().getCarTypeId();
        request.prePrice = carPackageInfo.prePrice;
        request.priceMd5 = priceMd5;
        // Reusing the cache sends the model the last price refresh used. A rebuild happens only
        // when none exists, and it needs a selected car id.
        request.priceModel = cachedPriceModel == null ? buildPriceModel() : cachedPriceModel;
        request.carPrice = carPackageInfo;
        callback.onOrderRequest(request);
    }

    /**
     * Writes the new price and md5 into the form's current package, restarts the price timer and
     * submits at once when both addresses exist. The passenger is not checked, so submitOrder
     * falls back to the default one.
     */
    @Override
    protected void onPriceUpdated(String priceMd5, String price) {
        lastPriceTime = System.currentTimeMillis();
        CarPackageInfo carPacketInfo = callCarFormInput.getCarPrice();
        if (carPacketInfo != null) {
            carPacketInfo.prePrice = price;
            this.priceMd5 = priceMd5;
        }

        if (hasPickupAndDest()) {
            submitOrder();
        }
    }

    /**
     * Does nothing until both addresses, the form and a passenger are present. With no car chosen
     * the form's price is cleared; otherwise a fresh model, which also refreshes the cache, is
     * pushed to the form.
     */
    private void refreshPrice() {
        if (fromAddress == null || toAddress == null || callCarFormInput == null || passengerInfo == null) {
            return;
        }
        if (callCarFormInput.getCarId() == null) {
            callCarFormInput.setCarPayPrice(null);
        }else{
            callCarFormInput.setCarPayPrice(buildPriceModel());
        }
    }

    /**
     * Needs a selected car id and a pickup address, or it throws NullPointerException. The city
     * comes from the pickup address, and prePrice and func are filled only when a passenger is
     * set.
     */
    public CarPayPriceModel buildPriceModel() {

        CarPayPriceModel model = new CarPayPriceModel();
        model.carid = callCarFormInput.getCarId().getCarTypeId();
        model.from = fromAddress;
        model.to = toAddress;
        model.cityid = fromAddress.getCityId();
        model.sertype = ServiceType.Realtime.mId;
        model.changetype = false;
        model.ruleId = ruleId;
        model.sceneId = sceneId;

        if (passengerInfo != null) {
            model.func = ConfigUtils.getFunc(passengerInfo.phone);
            model.passengerPhone = passengerInfo.phone;
            CarPackageInfo packetInfo = callCarFormInput.getCarPrice();
            if (packetInfo != null) {
                model.prePrice = packetInfo.prePrice;
            }
        }
        model.isRealtime = 0;
        cachedPriceModel = model;
        return model;
    }

    public void setPayStyle(String payStyle) {
        callCarFormInput.setPayStyle(payStyle);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_callcar_form_input, parent, false);
    }

    @Override
    protected void setupViews() {
        // Without an intent or extras there is nothing to order, so the screen backs out after 300
        // ms.
        Intent intent = getActivity().getIntent();
        if (intent == null || intent.getExtras() == null) {
            finishAfterDelay();
            return;
        }
        // A reassignment order fills the form by itself and returns early, so the cartype, scene
        // and rule extras are not read on that path.
        if(initReassignOrder(intent))
            return;

        // A cartype of -1, meaning absent, makes setDefaultCarType skip the explicit car and rely
        // on the remote default.
        final int carType = intent.getIntExtra("cartype", -1);
        sceneId = (SceneId) intent.getSerializableExtra("sceneTypeId");
        rules = intent.getParcelableArrayListExtra("rule_list");

        applyDefaultPassenger();

        toAddress = intent.getParcelableExtra("to");
        fromAddress = intent.getParcelableExtra("from");
        // Car types load for the pickup city, or the app's default city when there is no pickup
        // address.
        callCarFormInput.initCarTypes(fromAddress != null ? fromAddress.getCityId() : AppConfigHolder.getDefaultCityId());
        // Addresses and the car type are applied only when both ends exist; otherwise
        // hasPickupAndDest shows a toast.
        if (hasPickupAndDest()) {
            cityId = fromAddress.getCityId();
            setDefaultCarType(carType);
            updateFromAddress(fromAddress);
            addressInput.setAddressFrom(fromAddress);
            addressInput.setAddressTo(toAddress);
        }
        // Rules are applied before the scene, because setSceneId reads rules.get(0) in BUSINESS
        // and TRAVEL scenes, so those scenes need a non-empty list.
        applyRules(rules);
        setSceneId(sceneId);

        EventBus.getDefault().register(this);
    }

    /**
     * A positive id selects that car and reports it to the host. The remote default is then
     * requested in every case and may override the choice later; its exceptions are only printed.
     */
    private void setDefaultCarType(int carSplitId) {
        if (carSplitId > 0) {
            callCarFormInput.setDefaultCarTypeId(carSplitId);
            CarTypeInfo defaultCarId = callCarFormInput.getCarId();
            callback.onCarTypeSelected(defaultCarId);
        }

        /** 加载ABTest默认车型 */
        try {
            loadDefaultCarType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the intent carries no order, so the normal path runs. It returns true
     * otherwise, including when an address is missing, in which case the screen backs out after
     * 300 ms.
     */
    private boolean initReassignOrder(Intent intent) {
        EOrderInfoModel reassignmentOrder = intent.getParcelableExtra("order");
        if (reassignmentOrder == null) {
            DebugLog.log("FragmentFormInput", "isReassignmentOrder", "Reassignment order is null...");
            return false;
        }

        Address fromAddress = reassignmentOrder.parseFromAddr();
        Address toAddress = reassignmentOrder.parseToAddr();
        if (fromAddress == null || toAddress == null) {
            finishAfterDelay();
            DebugLog.log("FragmentFormInput", "isReassignmentOrder", "fAddr or tAddr is null...");
            return true;
        }

        this.toAddress = toAddress;
        this.fromAddress = fromAddress;
        addressInput.setAddressTo(toAddress);
        addressInput.setAddressFrom(fromAddress);
        this.cityId = fromAddress.getCityId();

        setDefaultCarType(reassignmentOrder.getOrderDetail().getCarTypeId());

        if (reassignmentOrder.getPassengerInfo() != null) {
            PassengerInfo reassignmentPassenger = new PassengerInfo();
            reassignmentPassenger.phone = reassignmentOrder.getPassengerInfo().getPhone();
            reassignmentPassenger.name = reassignmentOrder.getPassengerInfo().getNickname();
            // The order's passenger is used only when both phone and name are non-empty; otherwise
            // the default passenger is applied.
            if (!TextUtils.isEmpty(reassignmentPassenger.phone) && !TextUtils.isEmpty(reassignmentPassenger.name)) {
                passengerInfo = reassignmentPassenger;
                noteTextHint = isNoteRequired(passengerInfo);
                callCarFormInput.setPassengerInfo(passengerInfo, sceneId);
            } else {
                applyDefaultPassenger();
            }
        } else {
            applyDefaultPassenger();
        }

        EOrderInfoModel.Note note = reassignmentOrder.getNote();
        // The note is restored when either its name or its description is non-empty.
        if (note != null && (!TextUtils.isEmpty(note.getNoteName()) || !TextUtils.isEmpty(note.getNoteDesc()))) {
            onNoteUpdated(note.getNoteName(), note.getNoteDesc());
        }
        refreshPrice();
        return true;
    }

    private void applyDefaultPassenger() {
        PassengerInfo passengerInfo = createDefaultPassenger();
        onContactPicked(passengerInfo);
    }

    /**
     * Returns null in the REPLACE scene, which orders for someone else. Otherwise it returns the
     * user's own phone under the default name and updates noteTextHint as a side effect.
     */
    private PassengerInfo createDefaultPassenger() {
        PassengerInfo defaultPassenger = null;
        if (!SceneId.REPLACE.equals(sceneId)) {
            defaultPassenger = new PassengerInfo();
            defaultPassenger.name = getResources().getString(R.string.default_passenger_name);
            defaultPassenger.phone = ConfigManager.getInstance().getPhone();
            noteTextHint = isNoteRequired(defaultPassenger);
        }
        return defaultPassenger;
    }

    @Override
    public void onCarTypeCleared() {
        // Repricing after a car-type reset needs both addresses and at least one rule. When they
        // are present, pay-style auto refresh is enabled, the timer restarts and the price is
        // refreshed.
        boolean available = fromAddress != null && toAddress != null && rules != null && rules.size() > 0;
        if (available) {
            if (callCarFormInput != null) {
                callCarFormInput.setPayStyleAutoRefresh(true);
            }
            lastPriceTime = System.currentTimeMillis();
            refreshPrice();
        }

    }

    /**
     * Reports the layout height again after the remind is set, since applyContentHeight adds the
     * remind view's height while it is visible.
     */
    private void showPayRemind(PayRemind payRemind) {
        if (payRemindView != null) {
            payRemindView.setPayRemind(payRemind);
            refreshLayoutHeight();
        }
    }

    @Override
    public void onFromAddressChanged(Address address) {
        super.onFromAddressChanged(address);
        if (callback != null)
            callback.onFromAddressChanged(address);
    }

    @Override
    public void updateToAddress(Address address) {
        // A new destination changes the price, so the car type is treated as cleared and repriced.
        super.updateToAddress(address);
        addressInput.setAddressTo(address);
        onCarTypeCleared();
    }

    @Override
    public void onReady() {
        CreatorNavigator.startContactPicker(this, 7001);
    }

    @Override
    protected void onToggleApplied(boolean open) {
        // Opening the toggle shows the dynamic-price screen with no price. Closing it reprices
        // only when the form already holds a certain price.
        if (open) {
            onPriceCalculated((EPreCalcModel.DynamicPrice) null);
        } else {
            if (callCarFormInput != null && callCarFormInput.hasCertainPrice()) {
                refreshPrice();
            }
        }
    }

    @Override
    public void onPriceCalculated(EPreCalcModel.DynamicPrice price) {
        // Starts DynamicAdjustPriceActivity with request code 7018, passing the cached model or,
        // without one, a freshly built model.
        DynamicAdjustPriceActivity.startFromFragment(FragmentFormInput.this, price, cachedPriceModel == null ? buildPriceModel() : cachedPriceModel, 7018);

    }

    @Override
    public void onContactPicked(PassengerInfo passengerInfo) {
        // A repeat of the current contact is ignored: phones are compared after trimming both
        // sides, and names by trimming only the new name.
        if (this.passengerInfo != null && passengerInfo != null
                && this.passengerInfo.phone.trim().equals(passengerInfo.phone.trim())
                && this.passengerInfo.name.equals(passengerInfo.name.trim())) {
            return;
        }
        // In the REPLACE scene the user's own phone is rejected with a toast and the passenger
        // becomes null, so the form shows no passenger and refreshPrice returns early.
        if (SceneId.REPLACE.equals(sceneId) && passengerInfo != null && passengerInfo.phone.trim().equals(ConfigManager.getInstance().getPhone())) {
            if (passengerInfo != null)
                ToastHelper.showLongInfoRes(R.string.cannot_call_car_for_self);
            passengerInfo = null;
        }
        this.passengerInfo = passengerInfo;
        callCarFormInput.setPassengerInfo(passengerInfo, sceneId);
        noteTextHint = isNoteRequired(passengerInfo);
        callCarFormInput.setNoteTextHint(noteTextHint);
        refreshPrice();
    }

    @Override
    public void onNoteUpdated(String noteName, String noteDesc) {
        this.noteName = noteName;
        this.noteDesc = noteDesc;
        callCarFormInput.setNote(noteName, noteDesc, noteTextHint);
    }

    /**
     * Config flag 1 applies when the passenger is the user and flag 2 when it is anyone else, with
     * a null passenger counting as someone else. With flag 1 on and flag 2 off, the user gets true
     * and others get false; with both off, everyone gets false.
     */
    private boolean isNoteRequired(PassengerInfo passenger) {
        boolean pickupFor = ConfigUtils.isNoteConfigEnabled(1);
        boolean noteRequired = ConfigUtils.isNoteConfigEnabled(2);
        boolean required = (pickupFor || noteRequired);
        if (!required)
            return false;
        String userPhone = ConfigManager.getInstance().getPhone();
        if (passenger == null || !userPhone.equals(passenger.phone))
            return noteRequired;
        return pickupFor;
    }

    /**
     * 显示必填
     */
    public void requireNote() {
        // Public entry that forces the note to be mandatory and opens the note page right away.
        noteTextHint = true;
        callCarFormInput.setNoteTextHint(noteTextHint);
        onCancel();
    }

    @Override
    public void onCancel() {
        // Opens NoteWebActivity with the current note and request code 7017.
        NoteWebActivity.startMe(FragmentFormInput.this, noteName, noteDesc, 1, "", 7017);
    }

    /**
     * Besides answering, this shows a toast when an address is missing, so callers should call it
     * only where the prompt is wanted.
     */
    private boolean hasPickupAndDest() {
        if (fromAddress == null || toAddress == null) {
            ToastHelper.showShortInfoRes(R.string.async_call_pos_not_null);
            return false;
        }
        return true;
    }

    private boolean hasPassenger() {
        if (passengerInfo == null) {
            // Simulates a tap on the passenger view, which routes through onReady to the contact
            // picker.
            callCarFormInput.getPassengerView().performClick();
            return false;
        }
        return true;
    }

    @Override
    public void onPageShown() {
        // Blocks touches on both entry views, then moves the address input up by its height plus
        // 100 and the form down by its own height. onPageHidden reverses both steps.
        setTouchBlocked(topClickEntry, true);
        setTouchBlocked(bottomClickEntry, true);
        animateTranslate(addressInput, 0f, 0f, 0f, -(addressInput.getHeight() + 100));
        animateTranslate(carFormInputView, 0f, 0f, 0f, carFormInputView.getHeight());
    }

    @Override
    public void onPageHidden() {
        setTouchBlocked(topClickEntry, false);
        setTouchBlocked(bottomClickEntry, false);
        animateTranslate(addressInput, 0f, 0f, -(addressInput.getHeight() + 100), 0f);
        animateTranslate(carFormInputView, 0f, 0f, carFormInputView.getHeight(), 0f);
    }

    @Override
    public void onDestroyView() {
        // The form is nulled so that delayed runnables and the car-type callback see null and
        // return.
        if (callCarFormInput != null) callCarFormInput.release();
        callCarFormInput = null;
        addressInput.setVisibility(View.GONE);
        carFormInputView.setVisibility(View.GONE);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLayoutHeight();
        // Reprices when more than 30000 ms have passed; 31 s since the last price activity
        // triggers it, 20 s does not.
        if (System.currentTimeMillis() - lastPriceTime > 30000) {
            refreshPrice();
        }
    }

    /**
     * Hides the address tabs, then reads view heights after 300 ms. The posted task returns if the
     * host or the form is gone by then.
     */
    private void refreshLayoutHeight() {
        if (addressInput != null)
            addressInput.setTabViewShow(View.GONE);
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback == null || callCarFormInput == null) return;
                //表单部分高度需要重新计算。
                int contentHeight = callCarFormInput.getHeight()
                        + submitButton.getHeight()
                        + 50;

                // For example, a form 400 px high and a button 120 px high give 400 + 120 + 50 =
                // 570, plus the remind view's height when it is shown.
                applyContentHeight(contentHeight);
            }
        }, 300);
    }

    private void applyContentHeight(int contentHeight) {
        if (payRemindView.getVisibility() == View.VISIBLE) {
            contentHeight += payRemindView.getHeight();
        }
        callback.onFragmentChanged(contentHeight, FragmentFormInput.class.getSimpleName());
    }

    private void finishAfterDelay() {
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have detached during the 300 ms delay, so the back press is
                // guarded.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }, 300);
    }

    /**
     * Stores the rule id used by buildPriceModel and passes it to the host when one is attached.
     */
    public void setRuleId(String ruleId){
        Logger.debug("paystyle=== setRuleId====ruleId="+ruleId);
        this.ruleId = ruleId;
        if(callback != null){
            callback.setRuleId(this.ruleId);
        }

    }

    public void setSceneId(SceneId sceneId ){
        this.sceneId = sceneId;
        // Tabs show for PICKUP_OR_SEND and REPLACE, and the passenger row only for REPLACE.
        // BUSINESS and TRAVEL hide the rule arrow and fix the first rule, which fails if rules is
        // null or empty.
        if(SceneId.PICKUP_OR_SEND.equals(sceneId) || SceneId.REPLACE.equals(sceneId) ){
            callCarFormInput.setTabMode(true);
        }else {
            callCarFormInput.setTabMode(false);
        }
        if(SceneId.REPLACE.equals(sceneId)){
            callCarFormInput.setPassengerVisible(true);
        }else {
            callCarFormInput.setPassengerVisible(false);
        }
        if(SceneId.BUSINESS.equals(sceneId) || SceneId.TRAVEL.equals(sceneId)){
            callCarFormInput.setRuleArrowVisible(false);
            callCarFormInput.setRuleInfo(rules.get(0));
        }


    }
    protected SceneId getSceneId() {
        return sceneId;
    }

    /**
     * A null list leaves the form untouched. The first rule is auto-selected in TRAVEL or BUSINESS
     * scenes or when the list holds exactly one rule; otherwise the user picks through the popup.
     */
    private void applyRules(ArrayList<Rule> rules) {
        if (rules != null) {
            callCarFormInput.setRules(rules);
            if ((sceneId != null && (SceneId.TRAVEL.equals(sceneId) || SceneId.BUSINESS.equals(sceneId))) || rules.size() == 1) {
                selectedRule = rules.get(0);
                ruleId = rules.get(0).getRuleId();
                callCarFormInput.setRuleInfo(rules.get(0));
            }
        }

    }
    private CallCarFormInput.FormInputListener formInputListener = new CallCarFormInput.FormInputListener() {

        @Override
        public void onNoteChanged(String note) {
            // Empty notes are ignored. The business settlement type drops the note requirement
            // and, when there is more than one rule, opens the rule view once. The company
            // settlement type recomputes the requirement from the passenger.
            if(!TextUtils.isEmpty(note)){
                note = note.trim();
                if(note.equals(ResourceUtils.getString(R.string.settlement_type_business))){//公务
                    noteTextHint = false;
                    callCarFormInput.setNoteTextHint(noteTextHint);
                    if(rules!=null && rules.size()>1){
                        if(!ruleShown && callCarFormInput != null && callCarFormInput.getRtRuleView() != null){
                            callCarFormInput.getRtRuleView().performClick();
                            ruleShown = true;
                        }

                    }

                }else if(note.equals(ResourceUtils.getString(R.string.settlement_type_company))){
                    noteTextHint = isNoteRequired(passengerInfo);
                    callCarFormInput.setNoteTextHint(noteTextHint);
                }
                if(callback!=null){
                    // Any non-empty note also reports to the host whether the passenger is the
                    // user. A locked or destroyed form reports false.
                    boolean isSelf = passengerInfo != null && passengerInfo.phone.equals(ConfigManager.getInstance().getPhone());
                    isSelf = callCarFormInput==null || callCarFormInput.isLocked()?false:isSelf;
                    callback.onToggleChanged(isSelf);
                }

            }
        }

        @Override
        public void onFormCleared() {
            onCarTypeCleared();

        }

        @Override
        public void onRemindChanged(PayRemind payRemind) {
            showPayRemind(payRemind);
        }
    };

    @Subscriber(tag = "ACTION_MESSAGE_EPAY_ORDER_STATUS")
    @Keep
    private void onCarTypeUpgradeNote(EPayStatusModel noticeModel) {
        if (noticeModel != null) {
            // An empty or "0" rule id selects the sole rule when exactly one exists and reports it
            // to the host, without updating the ruleId field.
            if (noticeModel != null && StringUtils.isEmpty(noticeModel.mRuleId)
                    || "0".equals(noticeModel.mRuleId)) {
                if(rules!=null && rules.size() == 1){
                    selectedRule = rules.get(0);
                    callCarFormInput.setRuleInfo(selectedRule);
                    if(callback != null && selectedRule != null){
                        callback.setRuleId(selectedRule.getRuleId());
                    }
                }

            } else {
                // Otherwise the matching rule, found by id, becomes selected and is reported. The
                // form then gets the list and the selection again, which stays the previous rule
                // when nothing matches.
                if (!StringUtils.isEmpty(noticeModel.mRuleId) && rules != null) {
                    for (Rule rule : rules) {
                        if (noticeModel.mRuleId.equals(rule.getRuleId())) {
                            selectedRule = rule;
                            ruleId = selectedRule.getRuleId();
                            if(callback != null && selectedRule != null){
                                callback.setRuleId(selectedRule.getRuleId());
                            }
                            break;
                        }
                    }

                }
                callCarFormInput.setRules(rules);
                callCarFormInput.setRuleInfo(selectedRule);
            }
        }
    }
    /**
     * 从ABtest中加载车型
     */
    private void loadDefaultCarType() {
        // Every default request parameter is copied into the map with its value turned into a
        // string; the defaults are initialized first when empty.
        HashMap map = new HashMap();
        RequestParams params = new RequestParams();
        if (RequestParams.defaults.isEmpty()) {
            params.initDefaults();
        }
        for (Map.Entry entry : params.toMap().entrySet()) {
            map.put(entry.getKey(), "" + entry.getValue());
        }

        a_2.a("es_app_default_car_type",map, 10000, 10000, new h() {
            @Override
            public void a(n apolloResult) {
                if (apolloResult != null) {
                    k experiment = apolloResult.a();
                    if (experiment != null && experiment.b()) {

                        // A qualifying result posts work to the main thread. It skips if the form
                        // has been destroyed, otherwise it applies DefaultCarType's id and reports
                        // the resulting car to the host.
                        ThreadUtil.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callCarFormInput == null) return;
                                callCarFormInput.setDefaultCarTypeId(DefaultCarType.getCarTypeId());
                                CarTypeInfo defaultCarId = callCarFormInput.getCarId();
                                callback.onCarTypeSelected(defaultCarId);
                            }
                        });

                    }
                }
            }
        });
    }
    /**
     * Data carrier filled by submitOrder and handed to the host through callback.onOrderRequest.
     */
    public class OrderRequest {
        public Address pickupAddress;
        public Address destAddress;
        public Passenger passenger;
        public String noteName;
        public String noteDesc;
        public int priceType;
        public String payStyle;
        public int defaultCarTypeId;
        public String prePrice;
        public String priceMd5;
        public CarPayPriceModel priceModel;
        public CarPackageInfo carPrice;
    }
}
