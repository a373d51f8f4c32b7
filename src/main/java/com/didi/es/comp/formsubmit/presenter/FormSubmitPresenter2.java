/*
 * Presenter for the form's submit button and for the chain of checks and dialogs that run before
 * an order is placed. The button text and enabled state come from FormStore and are refreshed by
 * car type and reimbursement events. refresh() starts the chain: an optional countdown dialog,
 * then the use-car notice, the car type and seat check, the carpool station confirmation, and
 * finally the any-car confirmation or a plain order event. Each step either shows a dialog and
 * stops, letting that dialog's button resume the chain, or calls the next step directly.
 * Per-instance flags keep each notice from being shown twice.
 */
package com.didi.es.comp.formsubmit.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.ui.dialog.WaitForAuthenticationDialog;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compModifyAnyCar.ModifyAnyCarTips;
import com.didi.es.comp.compModifyAnyCar.model.AnyCarState;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;
import com.didi.es.orderAgent.model.ENotice;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.PayMethod;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;
import com.didi.queue.util.RichTextUtils;

import java.util.ArrayList;
import java.util.List;

public class FormSubmitPresenter2 extends FormSubmitPresenter {

    /**
     * Kept separately from the parent's copy; no method shown here reads it.
     */
    private final ComponentContext host;
    /**
     * The use-car notice dialog, kept so its button handler can read the checkbox state after the
     * dialog is built.
     */
    private CommonDialog dialog;
    /**
     * Set once the countdown dialog has been shown, so the next refresh() goes on to the rest of
     * the chain. It is cleared in onCreate.
     */
    private boolean noticeShown;
    /**
     * Only one countdown dialog exists at a time. It is null while none is showing, and is cleared
     * by its cancel listener and by dismissCountdownDialog.
     */
    private WaitForAuthenticationDialog countdownDialog;


    public FormSubmitPresenter2(ComponentContext host) {
        super(host);
        this.host = host;
    }

    /**
     * Remaining time is nearestRemainTime in seconds minus the time elapsed since FormStore cached
     * the estimate. For example, 90 s with 30,000 ms elapsed gives 60,000 ms. The countdown only
     * interrupts the first call; after it, or once the time has run out, control passes to
     * showUseCarNotice.
     */
    @Override
    public void refresh() {
        TraceLogger.log("FormSubmitPresenter", "onSubmit", "start Submit...");
        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        PayMethod payMethod = estimatePrice != null ? estimatePrice.payMethod : null;
        if (payMethod != null && payMethod.notice != null && payMethod.notice.getCode() == 10022) {
            long remainTime = payMethod.nearestRemainTime * 1000L
                    - (SystemClock.elapsedRealtime() - FormStore.getInstance().getCacheTimestamp());
            if (!noticeShown && remainTime > 0) {
                showCountdownDialog(remainTime, payMethod.notice);
                noticeShown = true;
                return;
            }

        }
        showUseCarNotice();
    }

    /**
     * Subscribes to the five event keys that onDestroy later unsubscribes, so the two lists must
     * stay in step. The button is set up immediately rather than waiting for the first car type
     * event.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        subscribe("event_cartype_select", carTypeSelectListener);
        subscribe("event_on_rule_reimbursement_state_changed", reimbursementStateListener);
        subscribe("event_on__update_wait_authentication_pass_dialog", countdownTickListener);
        subscribe("event_on_close_wait_authentication_pass_dialog", closeAuthDialogListener);
        subscribe("event_on_upgrade_block_call_economic_car_type", upgradeBlockListener);
        updateSubmitButton();
        noticeShown = false;
    }

    /**
     * When a carpool section is shown, both texts are cleared and the enabled state is left
     * untouched. Simple form mode checks isCarpoolTypeShown and the full form checks
     * isCarpoolShown.
     */
    private void updateSubmitButton() {
        if (FormStore.getInstance().isSimpleFormMode()) {
            if (FormStore.getInstance().isCarpoolTypeShown()) {
                view.setBtnText("");
                view.setAnyCarNamesText("");
                return;
            }
        } else {
            if (FormStore.getInstance().isCarpoolShown()) {
                view.setBtnText("");
                view.setAnyCarNamesText("");
                return;
            }
        }

        CarTypeInfo carTypeInfo = FormStore.getInstance().getSelectedCarType();
        //车型数据加载中，不能点击
        if (carTypeInfo == null) {
            view.setBtnText(ResourceUtil.getString(R.string.loading_txt));
            view.setSubmitBtnEnable(false);
            return;
        }
        // From here on a car type exists, so the button is clickable and the label template gets
        // its full title.
        view.setSubmitBtnEnable(true);

        if (view != null) {
            final String carTypeName = carTypeInfo != null && !TextUtils.isEmpty(carTypeInfo.getCarFullTitle()) ? carTypeInfo.getCarFullTitle() : "";

            // There are three label templates. Using the current location with a combo estimate or
            // modify-any-car gives make_sure_order, using the current location otherwise gives
            // make_order, and not using it gives the realbook template.
            if (FormStore.getInstance().isUseCurrentLocation()) {
                if (CommonUtil2.isComboEstimate() || ModifyAnyCarTips.isModifyAnyCarAvailable())
                    view.setBtnText(String.format(ResourceUtil.getString(R.string.make_sure_order_button_name), carTypeName));
                else
                    view.setBtnText(String.format(ResourceUtil.getString(R.string.make_order_button_name), carTypeName));

            } else {
                view.setBtnText(String.format(ResourceUtil.getString(R.string.make_order_button_realbook_name), carTypeName));
            }

            // The any-car names line only appears when modify-any-car is available and at least
            // one selected product has a non-empty name.
            if (ModifyAnyCarTips.isModifyAnyCarAvailable() && !TextUtils.isEmpty(getAnyCarNamesText()))
                view.setAnyCarNamesText(getAnyCarNamesText());
            else
                view.setAnyCarNamesText("");
        }
    }


    /**
     * An upgrade-block event restarts the whole submit chain from refresh().
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> upgradeBlockListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent o) {
            refresh();
        }
    };


    /**
     * Each car type selection re-derives the button label, enabled state and any-car names.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> carTypeSelectListener = new BaseEventPublisher.OnEventListener
            <BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent o) {
            updateSubmitButton();
        }
    };

    /**
     * Joins the selected any-car product names with "+", skipping empty names. The separator
     * depends on the index, so ["A","","C"] gives "A+" then "A+C". It returns an empty result when
     * there is no estimate, no any-car info or no names.
     */
    public String getAnyCarNamesText() {
        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        StringBuffer name = new StringBuffer();
        if (estimatePrice != null) {
            EAnyCarEstimatedPrice.AnyCarEstimateDetails anyCarInfo = estimatePrice.anyCarInfo;
            if (anyCarInfo == null) return "";
            List<String> names = EAnyCarEstimatedPrice.PriceSummaryUtils.getSelectedProductNames(anyCarInfo);
            if (names != null && names.size() > 0) {
                for (int i = 0; i < names.size(); i++) {
                    String subName = names.get(i);
                    if (!TextUtils.isEmpty(subName)) {
                        name.append(subName);
                        if (i != names.size() - 1) {
                            name.append("+");
                        }
                    }
                }
            }
        }
        return name.toString();
    }

    /**
     * Cancelling the countdown dialog here keeps it from staying on screen after the presenter is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("event_cartype_select", carTypeSelectListener);
        unsubscribe("event_on_rule_reimbursement_state_changed", reimbursementStateListener);
        unsubscribe("event_on__update_wait_authentication_pass_dialog", countdownTickListener);
        unsubscribe("event_on_close_wait_authentication_pass_dialog", closeAuthDialogListener);
        unsubscribe("event_on_upgrade_block_call_economic_car_type", upgradeBlockListener);
        dismissCountdownDialog();
    }


    /**
     * Blocks only one case: using the current location with a selected car type that
     * CarTypeChecker marks as special and a seat count below 1. With no selection or without the
     * current location it lets the chain continue.
     */
    private boolean canProceedWithCarType() {
        if (!FormStore.getInstance().isUseCurrentLocation()) {
            return true;
        }

        CarTypeInfo selectedCarType = FormStore.getInstance().getSelectedCarType();
        if (selectedCarType == null) {
            return true;
        }

        if (com.didi.es.biz.ordercreator.CarTypeChecker.isSpecialCarTypeId(selectedCarType.getCarTypeId())
                && FormStore.getInstance().getSeatCount() < 1) {
            return false;
        }
        return true;
    }

    /**
     * Stops the carpool confirmation from appearing again once it has been shown during this
     * presenter's life.
     */
    private boolean carpoolConfirmShown = false;

    /**
     * The dialog appears only the first time, when the person count is 0, the station info asks
     * for a pop-up with confirmPop == 1 and the estimate is a combo. Its first button just closes
     * it, and only the second button submits. In every other case the order is submitted
     * immediately.
     */
    private void showCarpoolConfirm() {
        boolean dialogShown = false;

        if (!carpoolConfirmShown && FormStore.getInstance().getPersonCount() == 0) {
            final ECarpoolStationInfo carpoolStationInfo = FormStore.getInstance().getCarpoolStationInfo();
            if (carpoolStationInfo != null && carpoolStationInfo.getConfirmPop() == 1) {
                if (CommonUtil2.isComboEstimate()) {
                    DialogHelper.showDialog(CommonDialog.IconType.INFO, carpoolStationInfo.getConfirmPopReason(),
                            ResourceUtil.getString(R.string.back_modify),
                            ResourceUtil.getString(R.string.confirm_send_order),
                            false,
                            new CommonDialog.ButtonClickListener() {
                                @Override
                                public void onFirstButtonClick() {
                                    super.onFirstButtonClick();
                                }

                                @Override
                                public void onSecondButtonClick() {
                                    super.onSecondButtonClick();
                                    submitOrder();
                                }
                            }
                    );
                    carpoolConfirmShown = true;
                    dialogShown = true;
                }
            }
        }
        if (!dialogShown) {
            submitOrder();
        }
    }

    /**
     * Stops the use-car notice from appearing again once it has been shown during this presenter's
     * life.
     */
    private boolean useCarNoticeShown = false;

    /**
     * The notice appears only when the car preferences allow it for the current limit key and the
     * pay method notice has code 10016. Any other code sets the text to null, which skips the
     * dialog. The text is split on "|" into a title and a content. Because splitMessage always
     * returns two entries, content takes the second entry.
     */
    private void showUseCarNotice() {
        boolean dialogShown = false;
        if (!useCarNoticeShown) {
            final CarPreferences pref = CarPreferences.getInstance3();
            if (pref.isShowLimit(pref.getLimitKey())) {
                String noticeMsg = "";
                FormStore formStore = FormStore.getInstance();
                if (formStore.getEstimatePrice() != null && formStore.getEstimatePrice().payMethod != null
                        && formStore.getEstimatePrice().payMethod.notice != null) {
                    if (formStore.getEstimatePrice().payMethod.notice.getCode() == 10016) {//二次确认弹框
                        noticeMsg = formStore.getEstimatePrice().payMethod.notice.getMessage();
                    } else {
                        noticeMsg = null;
                    }
                }
                if (!StringUtils2.isEmpty(noticeMsg)) {
                    String title = noticeMsg;
                    String content = noticeMsg;
                    ArrayList<String> msgStr = splitMessage(noticeMsg);
                    if (msgStr != null && msgStr.size() > 0) {
                        title = msgStr.get(0);
                        if (msgStr.size() == 2) {
                            content = msgStr.get(1);
                        }
                    }

                    dialog = DialogHelper.showDialog(CommonDialog.IconType.INFO,
                            title,
                            content,
                            ResourceUtil.getString(R.string.confirm_use_car_btn_txt),
                            ResourceUtil.getString(R.string.cancel),
                            false,
                            new CommonDialog.ButtonClickListener() {
                                // Fast repeat clicks are dropped so the chain does not run twice.
                                // Ticking the checkbox turns the notice off for this limit key in
                                // future.
                                @Override
                                public void onFirstButtonClick() {
                                    super.onFirstButtonClick();
                                    if (ClickUtil.isFastClick())
                                        return;
                                    if (dialog.isCheckboxChecked()) {
                                        pref.dismissShowLimit(pref.getLimitKey());
                                    }
                                    proceedAfterLuxuryCheck();
                                }
                            }, ResourceUtil.getString(R.string.next_time_no_remind));
                    dialogShown = true;
                    useCarNoticeShown = true;
                }
            }
        }
        if (!dialogShown) {
            proceedAfterLuxuryCheck();
        }
    }

    /**
     * A blocked car type ends the chain with an information dialog that has no listener, so
     * nothing is submitted. Otherwise the chain moves on to the carpool confirmation.
     */
    private void proceedAfterLuxuryCheck() {
        if (!canProceedWithCarType()) {
            DialogHelper.showDialog(ResourceUtil.getString(R.string.car_types_luxury_dialog_msg),
                    ResourceUtil.getString(R.string.me_known),
                    false,
                    null);
        } else {
            showCarpoolConfirm();
        }
    }

    /**
     * For a combo estimate with carpool unavailable, it asks for the carpool seat picker and does
     * not submit. If the any-car check has already published its confirmation event, the plain
     * submit event is not sent.
     */
    private void submitOrder() {
        if (CommonUtil2.isComboEstimate()&&!FormStore.getInstance().isCarpoolAvailable()) {
            BaseEventPublisher.getPublisher().publish("event_on_from_carpool_seat_show", true);
            return;
        }
        if (!submitAnyCarOrder()) {
            BaseEventPublisher.getPublisher().publish("event_on_order_submit");
        }
    }

    /**
     * A message with exactly two parts, such as "{X} left|hint", gives "X left" and "hint", with
     * braces stripped from the first part only. A message with one part gives the whole message
     * and null. With three or more parts the whole message is first and the second entry keeps its
     * initial value.
     */
    public ArrayList<String> splitMessage(String msg) {
        ArrayList<String> list = new ArrayList<>();
        String firstMessage = msg;
        String lastMessage = "";
        String[] msgSplit = msg.split("\\|");
        if (msgSplit != null && msgSplit.length == 2) {
            firstMessage = msgSplit[0].replace("{", "").replace("}", "");
            lastMessage = msgSplit[1];
        } else if (msgSplit != null && msgSplit.length == 1) {
            firstMessage = msg;
            lastMessage = null;
        }
        list.add(firstMessage);
        list.add(lastMessage);
        return list;
    }

    /**
     * 检查随便拼订单是否需要二次确认，需要时发出确认事件
     *
     * @return 是否已发出确认事件
     */
    private boolean submitAnyCarOrder() {
        // Returns true only when it has published the confirmation event. Booking and realtime
        // flags downgrade the carpool and special selections when those modes are disabled. The
        // event is sent if the low-priority pop-up is pending, if either flag remains set, or if
        // at most one product is selected. For example, two products with no flags return false,
        // so the caller publishes the normal submit.
        if (!ModifyAnyCarTips.isModifyAnyCarAvailable()) return false;
        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        if (estimatePrice != null) {
            EAnyCarEstimatedPrice.AnyCarEstimateDetails anyCarInfo = estimatePrice.anyCarInfo;
            if (anyCarInfo == null) return false;
            boolean anyCarLowPriorityShow = CarPreferences.getInstance3().isAnyCarFirstPop();
            int passengerCount = EAnyCarEstimatedPrice.PriceSummaryUtils.countSelectedProducts(anyCarInfo);
            boolean isCarpool = EAnyCarEstimatedPrice.PriceSummaryUtils.hasDynamicPriceSelected(anyCarInfo);
            boolean isSpecial = EAnyCarEstimatedPrice.PriceSummaryUtils.hasSettlementSelected(anyCarInfo);
            if (isCarpool && !FormStore.getInstance().isBookingEnabled())
                isCarpool = false;
            if (isSpecial && !FormStore.getInstance().isRealtimeEnabled())
                isSpecial = false;
            if (anyCarLowPriorityShow || isCarpool || isSpecial || passengerCount <= 1) {
                AnyCarState anyCarState = new AnyCarState();
                anyCarState.lowPriority = anyCarLowPriorityShow;
                anyCarState.seatCount = passengerCount;
                anyCarState.isCarpool = isCarpool;
                anyCarState.isSpecial = isSpecial;
                BaseEventPublisher.getPublisher().publish("event_confirm_any_car_can_make_order", anyCarState);
                return true;
            }
        }
        return false;
    }

    /**
     * Each tick carries the remaining milliseconds and only re-renders the title; it never closes
     * the dialog.
     */
    private final BaseEventPublisher.OnEventListener<Long> countdownTickListener = new BaseEventPublisher.OnEventListener<Long>() {
        @Override
        public void onEvent(String key, Long value) {
            onCountdownTick(value);
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> closeAuthDialogListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent o) {
            dismissCountdownDialog();
        }
    };

    /**
     * Calling cancel also triggers the cancel listener, which clears the field as well. Clearing
     * it here too keeps the method idempotent.
     */
    private void dismissCountdownDialog() {
        if (countdownDialog != null) {
            countdownDialog.cancel();
            countdownDialog = null;
        }
    }

    /**
     * Does nothing if a dialog is already open or if there is no current activity that is still
     * running. The notice argument is only null-checked, because refreshCountdownText reads the
     * text from FormStore again. Touching outside cancels the dialog, and its cancel listener
     * clears the field so a later call can build a new one.
     */
    private void showCountdownDialog(long T, ENotice notice) {
        if (T > 0 && notice != null) {
            if (countdownDialog == null) {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    countdownDialog = new WaitForAuthenticationDialog(activity);
                    countdownDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            countdownDialog = null;
                        }
                    });
                    countdownDialog.setCanceledOnTouchOutside(true);
                    refreshCountdownText(T);
                    countdownDialog.show();
                }
            }
        }
    }

    /**
     * Negative tick values are ignored, so the last rendered time stays on screen.
     */
    private void onCountdownTick(long T) {
        if (T < 0) {
            return;
        }
        refreshCountdownText(T);
    }

    /**
     * The first "|" part of the notice message must hold a {…} placeholder. The text between the
     * braces is replaced with the formatted time, and the result is colored with the given hex
     * color by RichTextUtils. The second part, if any, becomes the hint. A title without both
     * braces leaves the dialog unchanged.
     */
    private void refreshCountdownText(long T) {
        if (countdownDialog != null) {
            EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
            if (estimatePrice == null) return;
            PayMethod payMethod = estimatePrice.payMethod;
            if (payMethod == null) return;
            ENotice notice = payMethod.notice;
            if (notice == null) return;
            String content = notice.getMessage();
            String[] contents = content.split("\\|");
            String titleMessage = contents[0].trim();
            final int startChar = titleMessage.indexOf('{');
            final int endChar = titleMessage.indexOf('}');
            if (startChar != -1 && endChar != -1) {
                final String beforeTime = titleMessage.substring(0, startChar);

                final String time = formatRemainTime(T);
                final String gray = "";

                final String afterTime = titleMessage.substring(endChar + 1);

                titleMessage = beforeTime + gray + time + gray + afterTime;
                CharSequence title = RichTextUtils.colorBraces(titleMessage, "#FC9153");
                String hint = contents.length > 1 ? contents[1].trim() : null;
                countdownDialog.setTitleAndContent(title, hint);
            }
        }
    }

    /**
     * Splits the milliseconds into whole minutes and rounded seconds. For example, 125,400 ms
     * gives minute 2 and a remainder of 5,400 ms, which rounds to 5. The branches drop whichever
     * unit is zero, and return early when both are zero.
     */
    private String formatRemainTime(long remainTime) {
        long minute = remainTime / 60000;
        long second = remainTime % 60000;

        long dsecond = Math.round(second / 1000.0);
        long displayMinute = minute;
        long displaySecond = dsecond;

        if (displayMinute == 0 && displaySecond == 0)
            return "";
        else if (displayMinute == 0) {
            return displaySecond + "";
        } else if (displaySecond == 0) {
            return displayMinute + "";
        } else {
            return displayMinute + "" + displaySecond + "";
        }
    }

    /**
     * The button's enabled state follows the boolean carried by the reimbursement event directly,
     * independent of the car type checks in updateSubmitButton.
     */
    BaseEventPublisher.OnEventListener<Boolean> reimbursementStateListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean value) {
            view.setSubmitBtnEnable(value);
        }
    };
}
