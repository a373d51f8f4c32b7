/*
 * Restores a travel form from the config model into the shared FormStore, then moves the user on
 * toward confirmation. Approval orders on page 10001 go through restoreFromOrder, and
 * regulation-only orders go through applyOrderInfo. Both write addresses, scene, rule and creator
 * into FormStore, and may also touch DnlFormStore and RuleStore. Each path then either forwards to
 * a confirm page, asks for a booking time, or opens route selection. The listeners subscribed in
 * onAdd drive later steps: the address change event ends in swapAddresses. onRemove unsubscribes
 * both listeners.
 */
package com.didi.es.comp.confirm.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;
import com.didi.es.biz.ordercreator.creator.bean.Rule;
import com.didi.es.biz.travel.entry.model.TravelFormModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel;
import com.didi.es.data.ConfigManager;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.data.RuleStore;
import com.didi.es.fw.ui.picker.timepicker.TimePickerPopup;
import com.didi.es.fw.ui.picker.timepicker.TimePickerWheel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 恢复表单数据并自动跳转确认页
 */
public class ConfirmPresenter extends IPresenter<IView> {
    private static final String TAG = ConfirmPresenter.class.getSimpleName();
    /**
     * Boolean key that jumpToConfirm writes into the host fragment's arguments before it forwards
     * to page 10060.
     */
    public static final String JUMP_CONFIRM_KEY = "KEY_JUMP_CONFIRM";

    /**
     * The same singleton that swapAddresses reaches through FormStore.getInstance(); every restore
     * step writes into it.
     */
    private final FormStore orderData = FormStore.getInstance();
    /**
     * Kept for its pageId and fragment; onAdd stops at once when it is null.
     */
    private final ComponentContext page;


    /**
     * Subscribed only when a realtime regulation falls outside its valid period. A null value is
     * ignored, and true leaves the form unchanged. Only false switches the form to booking mode
     * and turns off current location.
     */
    BaseEventPublisher.OnEventListener<Boolean> bookingTimeListener = new BaseEventPublisher.OnEventListener<Boolean>() {

        @Override
        public void onEvent(String s, Boolean selected) {
            if (selected == null) {
                return;
            }

            if (!selected) {
                orderData.setUseCurrentLocation(false);
                DnlFormStore.getVersion().setMainTab(DNL_TabItem.TAB_MAIN_BOOKING);
            }
        }
    };

    /**
     * Subscribed only for approval orders. It passes the event's index to swapAddresses, where 0
     * keeps the depart-to-arrive order and any other value reverses it.
     */
    BaseEventPublisher.OnEventListener<Integer> addressListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer at) {
            swapAddresses(at);

        }
    };
    /**
     * Taken from ConfigManager once in the constructor. Each method that reads it returns early on
     * null, so without config onAdd subscribes nothing and writes nothing.
     */
    private final TravelFormModel orderInfo;


    public ConfirmPresenter(ComponentContext page) {
        super(page);
        this.page = page;
        orderInfo = ConfigManager.getInstance().getConfig();
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        if (orderInfo == null) {
            // 没有订单数据，不做任何处理
            return;
        }

        if (page == null) {
            // 上下文错误
            return;
        }

        // Only page 10001 restores data; 10030 just logs, and any other page id does nothing.
        switch (page.pageId) {
            case 10001: {
                AppLogger.d(TAG + " case PageId.PAGE_HOME...");

                // Approval wins: when both approval and regulation exist, only restoreFromOrder
                // runs.
                if (orderInfo.hasApproval()) {

                    // Subscribed before restoreFromOrder runs, which may itself call swapAddresses
                    // through openRouteSelector.
                    subscribe("event_on_from_to_addr_select_change", addressListener);

                    restoreFromOrder();

                } else if (orderInfo.hasRegulation()) {
                    TravelFormModel.RegulationInfo regulation = orderInfo.regulation;

                    // applyOrderInfo ends by calling jumpToConfirm, so the forward is requested
                    // before the time and tab settings below are written.
                    applyOrderInfo();

                    // realtime equal to 1 puts the form in booking mode with the regulation's
                    // depart date, hour and minute. Any other value selects the realtime tab with
                    // current location on.
                    if (regulation.realtime ==1 ) {
                        orderData.setUseCurrentLocation(false);
                        DnlFormStore.getVersion().setMainTab(DNL_TabItem.TAB_MAIN_BOOKING);
                        // toTimeValue carries only the date fields with a trailing 0; hour and
                        // minute go in as separate arguments.
                        orderData.setTimeParams(false, toTimeValue(regulation),
                                regulation.departHour, regulation.departMinute);
                        // 不在有效出发时间范围内
                        if (!orderInfo.isWithinValidPeriod()) {
                            // The listener reacts only when the picker reports false; the publish
                            // asks for the booking tab to be selected.
                            subscribe("event_form_booking_time_picker_selected", bookingTimeListener);
                            publish("EVENT_REALTIME_BOOKING_TAB_SELECT", DNL_TabItem.TAB_MAIN_BOOKING);
                        }
                    }  else {
                        DnlFormStore.getVersion().setMainTab(DNL_TabItem.TAB_MAIN_REALTIME);
                        orderData.setUseCurrentLocation(true);
                    }
                }


            }
            break;
            case 10030: {
                AppLogger.d(TAG + " case PageId.PAGE_CONFIRM...");
            }
            break;
        }


    }

    /**
     * Regulation path. It copies depart and arrive addresses and the scene into FormStore, saves
     * the regulation as the only rule with an empty pk id, and fills the creator. Forwarding comes
     * last, so all of this is written before the page changes.
     */
    private void applyOrderInfo() {

        if (orderInfo == null) {

            return;
        }

        TravelFormModel.RegulationInfo regulation = orderInfo.regulation;


        // 1. 恢复地址
        Address from = orderInfo.getDepartAddress();
        Address dest = orderInfo.getArriveAddress();

        orderData.setFromAddress(from);
        orderData.setToAddress(dest);

        // 2. 场景id
        SceneId sceneId = SceneId.from(orderInfo.sceneType);
        orderData.setSceneId(sceneId);

        // With an empty polId, saveRule also sets the poi name to an empty string.
        saveRule(regulation.regulationId, regulation.regulationName, "");

        saveCityInfo();

        jumpToConfirm(); // 最后跳转


    }

    /**
     * When CarPreferences reports support, it flags the host fragment's arguments with
     * JUMP_CONFIRM_KEY and forwards to page 10060 with the replace flag. Otherwise it forwards to
     * 10030 with an empty bundle.
     */
    private void jumpToConfirm() {
        Bundle bundle = new Bundle();

        if (CarPreferences.getInstance3().isSupported()) {

            Bundle arguments = getHostFragment().getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putBoolean(JUMP_CONFIRM_KEY, true);

            // Set back on the fragment because a Bundle created here would otherwise never be
            // attached.
            getHostFragment().setArguments(arguments);

            bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", true);// 替换当前页面
            forward(10060, bundle);
        } else {
            forward(10030, bundle);
        }

    }

    /**
     * Null regulation gives null. Otherwise it builds a TimeValue from year, month and day, with 0
     * as the fourth value.
     */
    private TimePickerWheel.TimeValue toTimeValue(TravelFormModel.RegulationInfo regulation) {

        if (regulation == null) {

            return null;
        }

        return new TimePickerWheel.TimeValue(regulation.departYear, regulation.departMonth, regulation.departDay,0);
    }


    /**
     * Does nothing when regulationId is empty, so no rule is stored or marked loaded. Otherwise it
     * puts a one-element list into RuleStore and marks rules loaded. It then records the rule in
     * FormStore, with its id as rule code and its pk id as poi name.
     */
    private void saveRule(String regulationId, String regulationName, String polId) { // 规则ID
        if (TextUtils.isEmpty(regulationId)) {
            return;
        }

        Rule rule = new Rule();

        rule.setRuleId(regulationId);
        rule.setRuleName(regulationName);

        rule.setRulePkId(polId); // pk id

        List<Rule> rules = new ArrayList<>();
        rules.add(rule);

        RuleStore.getInstance().setRules(rules);
        RuleStore.getInstance().setRulesLoaded(true);

        orderData.setRule(rule);
        orderData.setRuleCode(rule.getRuleId());
        orderData.setPoiName(rule.getRulePkId());

    }

    /**
     * Always replaces the budget note model, even when both values are null.
     */
    private void saveBudgetCenter(String budgetCenterId, String budgetCenterName) { // 预算中心 ID
        BudgetNoteModel noteModel = new BudgetNoteModel();

        noteModel.budgetCenterId = budgetCenterId;
        noteModel.budgetCenterName = budgetCenterName;

        orderData.setBudgetNoteModel(noteModel);
    }

    /**
     * Picks the creator (user name and phone). If the regulation carries a phone different from
     * the account phone, that regulation user overwrites any existing creator. Otherwise an
     * existing creator is kept, and one is built from the account only when none exists.
     */
    private void saveCityInfo() {
        if (orderInfo == null) {
            return;
        }
        if (orderInfo.hasRegulation()){
            TravelFormModel.RegulationInfo regulation = orderInfo.regulation;

            if (regulation.hasUserPhone()) {
                // A regulation phone equal to the account phone falls through to the account-based
                // fallback below.
                if (!regulation.userPhone.equals(CarPreferences.getInstance3().getPhone())) {
                    CreatorBean creator = new CreatorBean();

                    creator.userName = regulation.userName;
                    creator.userPhone = regulation.userPhone;

                    orderData.setCreatorBean(creator);

                    return;
                }
            }
        }


        // Keeps a creator already in FormStore instead of overwriting it with the account.
        if (orderData.getCreatorBean() != null) {
            return;
        }
        CreatorBean creator = new CreatorBean();

        creator.userName = CarPreferences.getInstance3().getUserName();
        creator.userPhone = CarPreferences.getInstance3().getPhone();
        orderData.setCreatorBean(creator);
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        // Both listeners are unsubscribed whether or not onAdd subscribed them.
        unsubscribe("event_form_booking_time_picker_selected", bookingTimeListener);
        unsubscribe("event_on_from_to_addr_select_change", addressListener);

        AppLogger.d(TAG + " onRemove...");
    }

    /**
     * Approval path. It saves the approval rule with its title and pk id, and keeps an existing
     * scene id or derives one from sceneType. It stores the budget center, uses the requisition id
     * as tip message and the pk id as poi name. It then either asks for a time or opens route
     * selection.
     */
    private void restoreFromOrder() {
        if (orderInfo == null) {
            return;
        }

        TravelFormModel.ApprovalRule approvalRule = orderInfo.approvalRule;

        //审批规则
        saveRule(approvalRule.regulationId, approvalRule.title, approvalRule.rulePkId); // 保存规则

        // 场景设置
        SceneId sceptId = orderData.getSceneId();
        if (sceptId == null) {
            SceneId sceneId = SceneId.from(orderInfo.sceneType);
            orderData.setSceneId(sceneId);
        } else {
            orderData.setSceneId(sceptId);
        }

        saveBudgetCenter(approvalRule.budgetCenterId, approvalRule.budgetCenterName);

        orderData.setTipMessage(approvalRule.requisitionId);
        orderData.setPoiName(approvalRule.rulePkId);

        // The default car level id is stored as its string form.
        orderData.setCarpoolNotice(String.valueOf(approvalRule.defaultCarLevelId));

        // With guest mode on, no creator is filled here; swapAddresses later checks whether one
        // exists.
        if (!DnlFormStore.getVersion().isEnableGuest()) {
            saveCityInfo();
        }

        // 判断是否在有效的出发时间内决定要不要弹起时间选择
        if (!orderInfo.isWithinValidPeriod()) { // 预计时间不在预约范围

            // Page 10001 requests the booking tab by event; any other page shows the picker
            // directly.
            if (page.pageId == 10001) {
                publish("EVENT_REALTIME_BOOKING_TAB_SELECT", DNL_TabItem.TAB_MAIN_BOOKING);
            } else {
                showTimePicker(); // 打开时间选择器
            }
        } else {
            openRouteSelector();
        }
    }

    /**
     * Shows a non-resettable picker. Cancel does nothing, so the flow stops there. Confirm stores
     * the chosen time and texts, switches to booking without current location, and continues to
     * route selection.
     */
    private void showTimePicker() { // 选择当前时间
        final TimePickerPopup rt = new TimePickerPopup();
        rt.setResettable(false);
        rt.setTitle(ResourceUtil.getString(R.string.es_time_picker_title));
        rt.setOnCancelListener(new TimePickerPopup.OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });

        rt.setOnConfirmListener(new TimePickerPopup.OnConfirmListener() {
            @Override
            public void onConfirm(boolean reset, TimePickerWheel.TimeValue timePicker, String showDate, String showTime) {
                orderData.setTimeParams(reset, timePicker, showDate, showTime);
                orderData.setUseCurrentLocation(false);
                DnlFormStore.getVersion().setMainTab(DNL_TabItem.TAB_MAIN_BOOKING);
                openRouteSelector();
            }

        });
        rt.show(page.getFragment().getFragmentManager(), "form_time_picker");

        // Presets the picker to the time already in FormStore 200 ms after show is called. Any
        // exception is printed and ignored.
        ThreadUtil2.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    rt.setSelectedTime(orderData.getTimePicker(), orderData.getDateText(),
                            orderData.getTimeText());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 200);
    }

    /**
     * Needs both addresses; if either is missing, nothing happens. roundTrip equal to 1 publishes
     * event_on_open_route_selector. Any other value selects the outbound direction directly
     * through swapAddresses(0).
     */
    private void openRouteSelector() {

        if (orderInfo == null) {
            return;
        }

        TravelFormModel.ApprovalRule approvalRule = orderInfo.approvalRule;

        //打开路线规划
        Address from = orderInfo.getDepartAddress();
        Address dest = orderInfo.getArriveAddress();

        boolean returnTrip = 1 == approvalRule.roundTrip;

        if (from == null || dest == null) {
            // 地址不完整，不跳近路线规划的
        } else if (returnTrip) {

            publishEvent("event_on_open_route_selector");
        } else { // 自动选择去程
            swapAddresses(0);
        }
    }

    // 选择路线
    private void swapAddresses(int at) {

        if (orderInfo == null) {
            return;
        }

        Address from = orderInfo.getDepartAddress();
        Address dest = orderInfo.getArriveAddress();
        if (at == 0) {
            orderData.setFromAddress(from);
            orderData.setToAddress(dest);
        } else {
            orderData.setFromAddress(dest);
            orderData.setToAddress(from);
        }

        if (DnlFormStore.getVersion().isEnableSelf() ||
                (DnlFormStore.getVersion().isEnableGuest() && FormStore.getInstance().getCreatorBean() != null)
        ) { // 自己用车，直接跳转

            jumpToConfirm();

            // Clears arriveAddress on the config model only after jumpToConfirm has been called.
            if (orderInfo.hasApproval()) {
                orderInfo.arriveAddress = null;
            }
        }
        // Checked apart from the branch above. If self and guest are both enabled with no creator,
        // the forward happens and this event is published too.
        if (DnlFormStore.getVersion().isEnableGuest() && FormStore.getInstance().getCreatorBean() ==null) { // 为他人用车且没有乘车人
            BaseEventPublisher.getPublisher()
                    .publish("event_on_write_address");
        }

    }

}
