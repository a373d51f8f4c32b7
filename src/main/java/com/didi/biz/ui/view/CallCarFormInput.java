/*
 * Builds the call-car form: it inflates its layout and binds the passenger, remark and rule rows,
 * the booking and airport tabs, the car-type list, the price and pay-style panel, and an upgrade
 * banner that can take the remark row's place. Row and tab clicks go through clickHandler and
 * dispatchClick to the ClickListener as an EventCode, while CarPriceController callbacks go to the
 * FormInputListener. Construction registers the view on the default EventBus, whose tagged
 * subscribers update the dynamic price, the certain price, the selected car type and the upgrade
 * banner. release() unregisters it and frees the controller and selector. initCarTypes must run
 * before the car-type getters return anything.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.cartype.CarPackageInfo;
import com.didi.biz.order.cartype.CarPayPriceModel;
import com.didi.biz.order.cartype.CarPriceController;
import com.didi.biz.order.cartype.CarPriceView;
import com.didi.biz.order.cartype.CarTypeSelector;
import com.didi.biz.order.cartype.CarTypesView;
import com.didi.biz.order.creator.bean.PassengerInfo;
import com.didi.biz.order.creator.bean.Rule;
import com.didi.biz.renwoxing.UpgradeDialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.EPayStatusModel;
import com.didi.es.model.EPreCalcModel;
import com.didi.es.model.PayRemind;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CallCarFormInput extends RelativeLayout {

    private View bookButton;
    private View airportButton;
    private TextView remarkText;

    private View ruleView;

    private TextView passengerNameText;
    private TextView passengerPhoneText;

    private TextView ruleText;
    private ImageView ruleArrow;

    private View noAirportTab;
    private View nowNoAirportButton;
    private View bookNoAirportButton;

    private View nowButton;

    private ArrayList<Rule> rules;

    private Rule currentRule;

    private View passengerInfoView;

    /**
     * Tells the ClickListener which control was clicked: RULE comes from the rule row, PASSENAGER
     * from the passenger row, REAMARKS from the remark row, BOOK from either booking tab, and
     * AIRPORT from the airport tab.
     */
    public enum EventCode {

        PASSENAGER,
        REAMARKS,
        PAYSTYLE,
        RULE,
        BOOK,
        AIRPORT
    }

    public interface ClickListener {

        void onClick(View view, EventCode eventCode);

    }

    ;

    /**
     * Receives what the price panel reports: onFormCleared on a price confirm, onRemindChanged on
     * a pay remind, and onNoteChanged with the new pay style string.
     */
    public interface FormInputListener {

        void onFormCleared();

        void onRemindChanged(PayRemind remind);

        void onNoteChanged(String payStyle);

    }

    /**
     * Each constructor ends in setUp, so every instance inflates, binds and registers on the event
     * bus exactly once.
     */
    public CallCarFormInput(Context context) {

        super(context);
        setUp();
    }

    public CallCarFormInput(Context context, AttributeSet attrs) {

        super(context, attrs);
        setUp();
    }

    public CallCarFormInput(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setUp();
    }

    private View tabRoot;

    /**
     * Inflation must come before bindViews, which looks up the inflated children. Registering on
     * the default EventBus holds a reference to this view until release() unregisters it.
     */
    private void setUp() {

        LayoutInflater.from(getContext()).inflate(R.layout.call_car_form_input_view, this, true);
        bindViews();
        EventBus.getDefault().register(this);
    }

    /**
     * Fills the passenger row. A null passenger shows the select-passenger prompt and no phone.
     * The passed object's name is overwritten when its phone equals the logged-in user's phone, so
     * the caller sees that change too.
     */
    public void setPassengerInfo(PassengerInfo passengerInfo, SceneId sceneId) {

        if (null != passengerInfo) {

            StringBuffer passengerPhoneBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(passengerInfo.phone)) {

                passengerPhoneBuffer.append(passengerInfo.phone.trim());
            }

            // Only phones longer than 8 characters after trimming are masked, which also
            // guarantees that indexes 3 to 6 exist. For example, 12345678901 becomes 123****8901,
            // while an 8-character number is shown unmasked.
            if (passengerPhoneBuffer.length() > 8) {

                for (int i = 3; i < 7; i++) {

                    passengerPhoneBuffer.setCharAt(i, '*');
                }
            }

            // Compares the untrimmed phone with the logged-in user's phone, so surrounding spaces
            // make the two differ.
            if (passengerInfo.phone != null && passengerInfo.phone.equals(ConfigManager.getInstance().getUserPhone())) {


                if (SceneId.REPLACE.equals(sceneId)) {
                    // 更改乘车人功能，当前人为登录人时显示 - 选择乘车人
                    passengerInfo.name = getResources().getString(R.string.select_passenger);
                    // In the replace scene the phone line is blanked, leaving only the prompt as
                    // the name.
                    passengerPhoneBuffer = new StringBuffer();

                } else {

                    // 当前人为登录人时，显示 - 自己
                    passengerInfo.name = getResources().getString(R.string.default_passenger_name);
                }
            }

            passengerNameText.setText(passengerInfo.name);
            passengerPhoneText.setText(passengerPhoneBuffer.toString());
        } else {

            passengerNameText.setText(R.string.select_passenger);
            passengerPhoneText.setText("");
        }
    }

    /**
     * Shows the group note and the note together on the remark row. A note alone gives
     * note.trim(), a group note alone is shown unchanged, and both give groupNote, a space, then
     * the trimmed note; for example "Team" and " late " become "Team late". Any shown text clears
     * the hint.
     */
    public void setNote(String groupNote, String note, boolean required) {

        Logger.debug("setNote groupName=" + groupNote + ",noteDesc=" + note + ",required=" + required);
        if (TextUtils.isEmpty(groupNote) && TextUtils.isEmpty(note)) {

            // Both parts are empty here, so the text is emptied first; setNoteTextHint checks the
            // text and then sets the required or optional hint.
            remarkText.setText(groupNote);
            setNoteTextHint(required);
        } else {

            // Built for every non-empty case but used only when both parts are present.
            String newGroupNote = groupNote + " " + (TextUtils.isEmpty(note) ? "" : note.trim());
            String desc = groupNote;

            if (TextUtils.isEmpty(groupNote)) {

                desc = note.trim();
            } else {

                if (!TextUtils.isEmpty(note)) {

                    desc = newGroupNote;
                }

            }

            remarkText.setHint("");
            remarkText.setText(desc);

        }
    }

    /**
     * Sets a hint only while the remark text is empty: the note title followed by the required or
     * optional word in parentheses. Otherwise the hint is cleared.
     */
    public void setNoteTextHint(boolean required) {

        if (TextUtils.isEmpty(remarkText.getText())) {

            String hintPromptStr = getResources().getString(required ? R.string.edit_text_required : R.string.edit_text_optional);
            Resources res = getResources();
            String hint = res.getString(R.string.user_car_note_title) + " (" + hintPromptStr + ")";
            remarkText.setHint(hint);
            return;
        }

        remarkText.setHint("");
    }


    public void setRuleInfo(Rule info) {

        // A null rule leaves the previous rule name on screen.
        if (null != info) ruleText.setText(info.getRuleName());
    }

    public void setRules(ArrayList<Rule> rules) {

        this.rules = rules;
    }

    public Rule getCurrentRule() {
        return currentRule;
    }

    public void setOnClickListener(ClickListener cl) {

        clickListener = cl;
    }

    public void setOnFormInputChangedListener(FormInputListener listener) {

        this.formInputListener = listener;
    }

    /**
     * Looks up the children of the inflated layout and attaches clickHandler to the rows and tabs.
     * initCarPrice runs last because it also needs views from the same layout.
     */
    private void bindViews() {
        tabRoot = findViewById(R.id.rl_tab);
        noAirportTab = findViewById(R.id.rl_no_airport_tab);

        nowButton = findViewById(R.id.lvNow);

        bookButton = findViewById(R.id.lvBook);

        airportButton = findViewById(R.id.lvAirport);
        nowNoAirportButton = findViewById(R.id.lvNowNoAirport);
        nowNoAirportButton.setOnClickListener(clickHandler);

        bookNoAirportButton = findViewById(R.id.lvBookNoAirport);
        bookNoAirportButton.setOnClickListener(clickHandler);

        remarkView = findViewById(R.id.rtRemark);

        upgradeCarRoot = findViewById(R.id.upgrade_car_root);
        upgradeCarIcon = (ImageView) findViewById(R.id.upgrade_car_icon);
        upgradeCarDes = (TextView) findViewById(R.id.upgrade_car_des);
        upgradeCarRedirect = (TextView) findViewById(R.id.upgrade_car_redirect);
        // The redirect link acts only after an upgrade-note event has stored a model with an
        // upgrade remind. It selects the first listed car type, as the event handler does, then
        // swaps the banner back to the remark row.
        upgradeCarRedirect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payStatusModel != null && payStatusModel.getUpgradeRemind() != null) {
                    onDoCarTypeUpgrade(payStatusModel.getUpgradeRemind().mUpgradeCarTypes);
                    upgradeCarRoot.setVisibility(View.GONE);
                    remarkView.setVisibility(View.VISIBLE);
                }
            }
        });

        remarkText = (TextView) findViewById(R.id.tvRemark);
        passengerNameText = (TextView) findViewById(R.id.tvPassenger);
        passengerPhoneText = (TextView) findViewById(R.id.tvPassengerPhone);
        ruleText = (TextView) findViewById(R.id.tvRule);
        ruleView = findViewById(R.id.rtRule);
        ruleArrow = (ImageView) findViewById(R.id.ivRuleArrow);

        passengerInfoView = findViewById(R.id.rtPassengerInfo);
        passengerInfoView.setOnClickListener(clickHandler);
        findViewById(R.id.rtRemark).setOnClickListener(clickHandler);
        ruleView.setOnClickListener(clickHandler);
        bookButton.setOnClickListener(clickHandler);
        airportButton.setOnClickListener(clickHandler);

        initCarPrice();
    }

    /**
     * Maps a clicked view's id to an EventCode and hands it to dispatchClick.
     */
    View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {

                case R.id.rtRule:
                    dispatchClick(v, EventCode.RULE);
                    break;
                case R.id.rtPassengerInfo:

                    // The passenger row opens only when the order-for-other type is non-zero; a
                    // value of 0 shows a toast and sends no event.
                    int callCarForOtherType = ConfigManager.getInstance().getOrderForOtherType();
                    if (callCarForOtherType == 0) {

                        ToastHelper.showShortInfoRes(R.string.can_not_call_car_for_other);

                    } else {

                        dispatchClick(v, EventCode.PASSENAGER);
                    }

                    break;

                case R.id.rtRemark:

                    dispatchClick(v, EventCode.REAMARKS);
                    break;
                case R.id.lvBook:
                    dispatchClick(v, EventCode.BOOK);
                    break;

                case R.id.lvAirport:
                    dispatchClick(v, EventCode.AIRPORT);
                    break;
                case R.id.lvBookNoAirport:
                    dispatchClick(v, EventCode.BOOK);
                    break;
            }
        }
    };

    private TextView upgradeCarDes;
    private TextView upgradeCarRedirect;
    private ImageView upgradeCarIcon;
    private View upgradeCarRoot;
    private View remarkView;
    /**
     * Last model received from the upgrade-note event, null included; the redirect click reads it.
     */
    private EPayStatusModel payStatusModel;

    /**
     * 车型
     **/
    private CarTypesView carTypesView;

    /**
     * 支付方式
     **/
    private CarPriceController carPriceManager;

    /**
     * Forwards pay-style changes and pay reminds to the FormInputListener; with no listener set
     * they are dropped.
     */
    CarPriceView.PayStyleChangeListener priceListener = new CarPriceView.PayStyleChangeListener() {

        @Override
        public void onPayStyleChanged(final String style) {

            if (formInputListener != null) {

                formInputListener.onNoteChanged(style);
            }

        }

        @Override
        public void onPayRemind(PayRemind remind) {

            if (formInputListener != null) {

                formInputListener.onRemindChanged(remind);
            }
        }
    };

    /**
     * A confirmed price is reported as onFormCleared.
     */
    CarPriceView.PriceConfirmListener priceCallback = new CarPriceView.PriceConfirmListener() {

        @Override
        public void onConfirm() {

            if (null != formInputListener) {

                formInputListener.onFormCleared();
            }
        }

    };

    private CarTypeSelector carTypeSelector;

    /**
     * The controller is tied to the realtime service and this class's name, and both callbacks are
     * attached here during construction. carTypesView is only looked up here; the selector that
     * drives it is built later by initCarTypes.
     */
    private void initCarPrice() {

        carTypesView = (CarTypesView) findViewById(R.id.cartypes_layout);
        CarPriceView p = (CarPriceView) findViewById(R.id.carprice_layout);
        carPriceManager = new CarPriceController(p, ServiceType.Realtime.mId, getClass().getName());
        carPriceManager.setPayStyleChangeListener(priceListener);
        carPriceManager.setPriceConfirmListener(priceCallback);
    }

    /**
     * A null or empty id string falls back to the app's default car type ids. Until this runs,
     * getCarId and getDefaultCarId return null and setDefaultCarTypeId does nothing.
     */
    public void initCarTypes(String defaultCarTypeIds) {

        carTypeSelector = new CarTypeSelector(
                carTypesView, TextUtils.isEmpty(defaultCarTypeIds) ? AppConfigHolder.getDefaultCarTypeIds() : defaultCarTypeIds,
                ServiceType.Realtime.mId,
                true,
                getClass().getName());
    }

    /**
     * 获取当前选中的车型
     */
    public CarTypeInfo getCarId() {

        if (carTypeSelector != null) {
            return carTypeSelector.getSelectedCarType();
        }
        return null;
    }

    /**
     * 获取默认选中的车型
     */
    public CarTypeInfo getDefaultCarId() {

        if (carTypeSelector != null) {
            return carTypeSelector.getDefaultCarType();
        }

        return null;
    }

    /**
     * 重新设置默认车型
     */
    public void setDefaultCarTypeId(int carId) {

        if (carTypeSelector != null) {
            carTypeSelector.setDefaultCarTypeId(carId);
        }
    }

    /**
     * Returns null after release(), just as the other controller getters here return null or false
     * then.
     */
    public CarPackageInfo getCarPrice() {

        if (carPriceManager != null) {

            return carPriceManager.getPriceInfo();
        }
        return null;

    }

    /**
     * 设置支付方式是否自动刷新
     */
    public void setPayStyleAutoRefresh(boolean enable) {

        if (carPriceManager != null) {

            carPriceManager.setPayStyleAutoRefresh(enable);
        }
    }

    public String getPayStyle() {

        if (carPriceManager != null) {

            return carPriceManager.getPayStyle();
        }

        return null;
    }

    /**
     * Turns auto refresh on before setting the style, so a style set here always leaves auto
     * refresh enabled.
     */
    public void setPayStyle(String style) {

        if (carPriceManager != null) {

            carPriceManager.setPayStyleAutoRefresh(true);
            carPriceManager.setPayStyle(style);
        }
    }

    public boolean isAutoRefresh() {

        if (carPriceManager != null) return carPriceManager.isAutoRefresh();
        return false;
    }

    public void setCarPayPrice(CarPayPriceModel price) {

        if (carPriceManager != null) {

            carPriceManager.loadPrice(price);
        }
    }

    public boolean hasCertainPrice() {

        if (carPriceManager != null) {

            return carPriceManager.hasCertainPrice();
        }

        return false;
    }

    public View getRtRuleView() {

        return ruleView;
    }

    /**
     * Unregisters from the event bus first, then releases and drops the controller and selector.
     * Afterwards the getters return null or false.
     */
    public void release() {

        EventBus.getDefault().unregister(this);
        if (carPriceManager != null) {

            carPriceManager.release();
        }
        carPriceManager = null;

        if (carTypeSelector != null) {

            carTypeSelector.release();
        }
        carTypeSelector = null;
    }

    /**
     * Only DynamicPrice payloads reach the controller; other objects and null are ignored.
     */
    @Subscriber(tag = "ACTION_MESSAGE_PRECALC_UPDATE")
    private void onEBOrderPreCalcUpdated(Object stat) {

        if (stat != null) {

            if (stat instanceof EPreCalcModel.DynamicPrice) {

                if (carPriceManager != null) {

                    carPriceManager.updateDynamicPrice((EPreCalcModel.DynamicPrice) stat);
                }
            }
        }
    }

    /**
     * Selects only the first entry of a comma-separated level list; for example "3,5" selects car
     * type 3. A non-numeric first entry throws inside the try and is ignored, leaving the
     * selection as it was. The banner's redirect click also calls this directly.
     */
    @Keep
    @Subscriber(tag = "ACTION_MESSAGE_DO_CAR_TYPE_UPGRADE")
    private void onDoCarTypeUpgrade(String upgradeLevel) {

        Logger.debug("onDoCarTypeUpgrade, upgradeLevels=" + upgradeLevel);
        if (!TextUtils.isEmpty(upgradeLevel)) {

            String[] arr = upgradeLevel.split(",");
            if (arr != null && arr.length > 0) {

                if (!StringUtils.isEmpty(arr[0])) {

                    try {

                        int carType = Integer.valueOf(arr[0]);
                        carTypesView.selectCarType(carType);

                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Stores the model, null included, then decides the banner and dialog. With pay style "0" and
     * a non-empty mMessage, or style "1" and a non-empty mPersonalMessage, that message is shown
     * in a dialog and on the banner, which replaces the remark row. For example, style "0" with
     * message "Upgrade?" and an empty redirect shows the select icon and no link text.
     */
    @Keep
    @Subscriber(tag = "ACTION_MESSAGE_CAR_TYPE_UPGRADE_NOTE")
    private void onCarTypeUpgradeNote(EPayStatusModel payStatusModel) {

        Logger.debug("onCarTypeUpgradeNote, payStatusModel=" + payStatusModel);
        this.payStatusModel = payStatusModel;
        if (payStatusModel != null && payStatusModel.getUpgradeRemind() != null && carPriceManager != null) {
            boolean showDialog =
                    !StringUtils.isEmpty(payStatusModel.getUpgradeRemind().mMessage) && "0".equals(carPriceManager.getPayStyle());
            boolean showCompanyPay =
                    !StringUtils.isEmpty(payStatusModel.getUpgradeRemind().mPersonalMessage) && "1".equals(carPriceManager.getPayStyle());
            String upgradeDesc = "";
            if (showDialog) {
                upgradeDesc = payStatusModel.getUpgradeRemind().mMessage;
            } else if (showCompanyPay) {
                upgradeDesc = payStatusModel.getUpgradeRemind().mPersonalMessage;
            }

            if (!StringUtils.isEmpty(upgradeDesc)) {

                UpgradeDialogHelper.showUpgradeDialog(upgradeDesc,
                        payStatusModel.getUpgradeRemind().mRedirect, getContext().getString(R.string.cancel),
                        payStatusModel.getUpgradeRemind().mUpgradeCarTypes);
            }

            if (showDialog || showCompanyPay) {

                remarkView.setVisibility(View.GONE);
                upgradeCarRoot.setVisibility(View.VISIBLE);
                String redirect = payStatusModel.getUpgradeRemind().mRedirect;

                if (!TextUtils.isEmpty(upgradeDesc)) {

                    upgradeCarDes.setText(upgradeDesc);
                } else {

                    upgradeCarDes.setText("");
                }

                if (!StringUtils.isEmpty(redirect)) {

                    upgradeCarIcon.setImageResource(R.drawable.upgrade_car_normal);
                    upgradeCarRedirect.setText(redirect);
                } else {

                    upgradeCarIcon.setImageResource(R.drawable.upgrade_car_select);
                    upgradeCarRedirect.setText("");
                }

            } else {

                // When neither message applies, the remark row comes back only for pay style "1";
                // other styles keep the visibility set before.
                if (carPriceManager != null && "1".equals(carPriceManager.getPayStyle())) {

                    remarkView.setVisibility(View.VISIBLE);
                    upgradeCarRoot.setVisibility(View.GONE);
                }
            }
        } else {

            // A null model, a missing upgrade remind or a released controller always restores the
            // remark row and hides the banner.
            remarkView.setVisibility(View.VISIBLE);
            upgradeCarRoot.setVisibility(View.GONE);
        }
    }

    /**
     * With pay style "0" and a selected car type, isFixedPrice 1 marks the price certain and any
     * other value marks it uncertain; with no selected type nothing changes. Any other pay style
     * marks it uncertain. For style "0", carTypeSelector is read without a null check, so
     * initCarTypes must have run.
     */
    @Keep
    @Subscriber(tag = "ACTION_MESSAGE_CAR_TYPE_CERTAIN_PRICE")
    private void onIsCertainPrice(EPayStatusModel payStatus) {

        if (payStatus != null) {

            if (carPriceManager != null) {
                if ("0".equals(carPriceManager.getPayStyle())) {
                    if (carTypeSelector.getSelectedCarType() != null) {
                        if (payStatus.isFixedPrice == 1) {
                            carPriceManager.markPriceCertain();
                        } else {
                            carPriceManager.markPriceUncertain();
                        }
                    }

                } else {
                    carPriceManager.markPriceUncertain();
                }
            }
        }
    }

    private ClickListener clickListener;

    private FormInputListener formInputListener;

    /**
     * Clicks are dropped while no ClickListener is set.
     */
    private void dispatchClick(View v, EventCode code) {

        if (clickListener != null) {

            clickListener.onClick(v, code);
        }
    }

    /**
     * 设置是否机场tab显示
     *
     * @param displayAirportTab
     */
    public void setTabMode(boolean displayAirportTab) {

        // After each call exactly one of the airport tab row and the no-airport tab row is
        // visible.
        if (displayAirportTab) {

            tabRoot.setVisibility(View.VISIBLE);
            noAirportTab.setVisibility(View.GONE);

        } else {

            tabRoot.setVisibility(View.GONE);
            noAirportTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否乘车人可见
     *
     * @param displayPassengerInfo
     */
    public void setPassengerVisible(boolean displayPassengerInfo) {

        // Hiding the row makes isLocked return true.
        if (displayPassengerInfo) {

            passengerInfoView.setVisibility(View.VISIBLE);
        } else {

            passengerInfoView.setVisibility(View.GONE);
        }
    }

    /** Whether the passenger is fixed: the form shows no passenger row to choose another. */
    public boolean isLocked() {
        // Any state other than VISIBLE, INVISIBLE included, counts as locked.
        return passengerInfoView.getVisibility() != View.VISIBLE;
    }

    public View getPassengerView() {

        return passengerInfoView;
    }

    /**
     * 设置规则箭头可见
     *
     * @param visible
     */
    public void setRuleArrowVisible(boolean visible) {

        if (visible) {

            ruleArrow.setVisibility(View.VISIBLE);
        } else {

            ruleArrow.setVisibility(View.GONE);
        }
    }

}
