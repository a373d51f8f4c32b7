/*
 * Keeps the current settlement code and the options offered, and reports changes to a
 * PayRemindCallback. applyRule rebuilds the option arrays and the current code from a rule type
 * and reports the result at once. showPopup then hands those arrays to a new ChoicePopup, together
 * with two messages aimed at messageHandler. On the select message the handler reads the chosen
 * code and label, recomputes allBusiness, forwards or suppresses the stored reminder, reports the
 * choice and posts pay status to two managers. allBusiness and payRemind are shared by applyRule,
 * setPayRemind and the handler, so the order of calls changes what the listener receives.
 */
package com.didi.es.biz.ordercreator.cartype.settlement;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.biz.ordercreator.widget.ChoicePopup;
import com.didi.es.biz.ordercreator.widget.PayRemindCallback;
import com.didi.es.biz.privatecar.FixedPriceManager;
import com.didi.es.biz.privatecar.UpgradeParamManager;
import com.didi.es.travel.core.order.response.PayRemind;

public class SettlementTypeSelector {

    /**
     * Ids that let messageHandler tell a selection from a dismissal.
     */
    public static final int MSG_PAY_STYLE_SELECT = 8000;
    public static final int MSG_POPUP_HIDE = 8001;

    private final View anchorView;

    /**
     * Parallel arrays: settlementTypes[i] is the code for settlementLabels[i], so applyRule
     * replaces both together.
     */
    private String[] settlementTypes = {"0", "1"};
    private String[] settlementLabels = {ResourceUtil.getString(R.string.settlement_type_company), ResourceUtil.getString(R.string.settlement_type_business)};
    private String currentSettlement = "0";
    /**
     * Set only by the handler, and true when business is picked from a list offering more than
     * business alone; applyRule and setPayRemind read it.
     */
    public boolean allBusiness = false;

    public static final String SETTLEMENT_COMPANY = "0";
    public static final String SETTLEMENT_BUSINESS = "1";
    public static final String SETTLEMENT_MIX = "2";

    private PayRemindCallback listener;
    private ChoicePopup popup;

    private PayRemind payRemind = null;

    private int ruleId;
    private String ruleName;
    /**
     * Read when showPopup builds the popup, so a change applies to the next popup.
     */
    private boolean selectable;

    private Activity activity;

    public SettlementTypeSelector(Activity activity, View anchorView, PayRemindCallback listener) {
        this.anchorView = anchorView;
        this.activity = activity;
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public int getRuleId() {
        return ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    /**
     * Any ruleType other than "0" or "2", null included, takes the company/business branch.
     * Example: "2" with allBusiness false gives options [mix, business], code SETTLEMENT_MIX and
     * onSelected("2", mix label); with allBusiness true the code and label are business.
     */
    public void applyRule(String ruleType, int ruleId, String ruleName) {
        this.ruleId = ruleId;
        this.ruleName = ruleName;

        if ("0".equals(ruleType)) {
            settlementTypes = new String[]{"1"};
            settlementLabels = new String[]{ResourceUtil.getString(R.string.settlement_type_business)};
            // A company or mix selection is moved to business because only business is offered.
            if (!currentSettlement.equals(SETTLEMENT_BUSINESS)) {
                currentSettlement = SETTLEMENT_BUSINESS;
            }
            if (listener != null) {
                listener.onSelected(currentSettlement, ResourceUtil.getString(R.string.settlement_type_business));
            }

        } else {
            if ("2".equals(ruleType)) {
                currentSettlement = allBusiness ? SETTLEMENT_BUSINESS : SETTLEMENT_MIX;
                settlementTypes = new String[]{"2", "1"};
                settlementLabels = new String[]{ResourceUtil.getString(R.string.settlement_type_mix), ResourceUtil.getString(R.string.settlement_type_business)};
                if (listener != null) {
                    listener.onSelected(currentSettlement, allBusiness ? ResourceUtil.getString(R.string.settlement_type_business) : ResourceUtil.getString(R.string.settlement_type_mix));
                }
            } else {
                currentSettlement = allBusiness ? SETTLEMENT_BUSINESS : SETTLEMENT_COMPANY;
                settlementTypes = new String[]{"0", "1"};
                settlementLabels = new String[]{ResourceUtil.getString(R.string.settlement_type_company), ResourceUtil.getString(R.string.settlement_type_business)};
                if (listener != null) {
                    listener.onSelected(currentSettlement, allBusiness ? ResourceUtil.getString(R.string.settlement_type_business) : ResourceUtil.getString(R.string.settlement_type_company));
                }
            }
        }
    }

    /**
     * With allBusiness true the reminder is dropped before it is stored, so a later non-business
     * selection re-sends null until this runs again.
     */
    public void setPayRemind(PayRemind reminder) {
        if (allBusiness) {
            reminder = null;
        }
        payRemind = reminder;
        if (listener != null) {
            listener.onPayRemind(reminder);
        }
    }

    /**
     * Each call builds a new popup from the current arrays, so applyRule must come first to change
     * the options shown.
     */
    public void showPopup() {
        if (popup != null) {
            popup = null;
        }

        // obtainMessage targets messageHandler, so these messages reach handleMessage when they
        // are sent.
        Message msg0 = messageHandler.obtainMessage();
        msg0.what = MSG_PAY_STYLE_SELECT;
        Message msg1 = messageHandler.obtainMessage();
        msg1.what = MSG_POPUP_HIDE;

        popup = new ChoicePopup(this.activity, this.anchorView, this.selectable,
                msg0, msg1,
                settlementTypes, settlementLabels);
        popup.togglePopup();
    }

    public String getCurrentSettlement() {
        TraceLogger.log(ActivityTracker.getInstance().getCurrentActivityName(), "paystyle", "curSelect=" + currentSettlement + "," + getSettlementName());
        return currentSettlement;
    }

    /**
     * Any value not matched by the company or mix checks gets the business label.
     */
    public String getSettlementName() {
        if (currentSettlement == SETTLEMENT_COMPANY) {
            return ResourceUtil.getString(R.string.settlement_type_company);
        } else if (currentSettlement == SETTLEMENT_MIX) {
            return ResourceUtil.getString(R.string.settlement_type_mix);
        } else {
            return ResourceUtil.getString(R.string.settlement_type_business);
        }
    }

    /**
     * The handler for receiving messages for the pop-up
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == MSG_PAY_STYLE_SELECT) {
                TraceLogger.log(ActivityTracker.getInstance().getCurrentActivityName(), "payStyleSelect", "REQUEST_PAY_STYLE before curSelect=" + currentSettlement);
                Bundle b = msg.getData();
                if (b == null) {
                    return false;
                }
                // A missing "data" key falls back to the company code.
                currentSettlement = b.getString("data", "0");

                TraceLogger.log(ActivityTracker.getInstance().getCurrentActivityName(), "payStyleSelect", "REQUEST_PAY_STYLE after curSelect=" + currentSettlement);
                // Stays false when business is the only option (rule type "0"); otherwise it is
                // set from whether the chosen code is business.
                allBusiness = false;
                if (settlementTypes == null || settlementTypes.length != 1 || settlementTypes[0] != SETTLEMENT_BUSINESS) {
                    allBusiness = currentSettlement == SETTLEMENT_BUSINESS;
                }

                if (listener != null) {
                    if (allBusiness) {
                        listener.onPayRemind(null);
                    } else {
                        listener.onPayRemind(payRemind);
                    }
                    // The label defaults to the company label when "display" is absent.
                    listener.onSelected(currentSettlement, b.getString("display", ResourceUtil.getString(R.string.settlement_type_company)));
                }

                // Both managers are notified on each selection, even after release has cleared the
                // listener.
                UpgradeParamManager.getInstance().postPayStatus();
                FixedPriceManager.getInstance().postPayStatus();
            } else if (msg.what == MSG_POPUP_HIDE) {
                TraceLogger.log(ActivityTracker.getInstance().getCurrentActivityName(), "payStyleSelect", "REQUSET_POPUP_HIDE curSelect=" + currentSettlement);
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            return false;
        }
    });

    /**
     * Later messages still update the selection and notify the managers; the listener calls are
     * skipped by their null checks.
     */
    public void release() {
        activity = null;
        listener = null;
    }

}
