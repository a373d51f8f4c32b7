/*
 * Presenter for the passenger row. On create it shows the passenger from FormStore's creator bean.
 * setBudgetEnabled opens PassengerSelectActivity for a result. The picked name and phone go to
 * FormStore as a new CreatorBean, appear in the view and trigger "get_estimate". Switching from
 * the account's own phone to another number sets phoneChanged. The next "event_estimate_finished"
 * then shows a toast once and clears the flag. The listener is subscribed in onCreate and removed
 * in onDestroy.
 */
package com.didi.es.v6.confirm.comp.passenger.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.contact.activity.PassengerSelectActivity;
import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.v6.confirm.comp.reimbursement.ReimbursementContract;

public class PassengerSelectPresenter extends ReimbursementContract.ReimbursementPresenter {

    /**
     * Used to match the picker's answer in onActivityResult.
     */
    private static final int REQUEST_PASSENGER = 10;
    private String passengerName;
    /**
     * Phone of the passenger shown before the latest pick; onActivityResult compares the new
     * number with it and then overwrites it.
     */
    private String passengerPhone;
    private boolean phoneChanged;

    public PassengerSelectPresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshPassenger();
        subscribe("event_estimate_finished", estimateFinishedListener2);
    }

    public void refreshPassenger() {

        // Does nothing until both a view and a creator bean exist; a non-empty name wins over the
        // masked phone.
        if (view != null && FormStore.getInstance().getCreatorBean() != null) {
            passengerName = FormStore.getInstance().getCreatorBean().name;
            passengerPhone = FormStore.getInstance().getCreatorBean().phone;
            view.setDisplayText(
                    !TextUtils.isEmpty(passengerName) ?
                            passengerName : CommonUtil2.maskPhoneNumber(passengerPhone));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("event_estimate_finished", estimateFinishedListener2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result Intent, for example from a cancelled pick, changes nothing.
        if (data == null) {
            return;
        }
        if (view == null) {
            return;
        }

        if (requestCode == REQUEST_PASSENGER) {
            if (resultCode == Activity.RESULT_OK) {
                phoneChanged = false;

                String mobile = data.getStringExtra("phone");
                String name = data.getStringExtra("name");
                view.setDisplayText(!TextUtils.isEmpty(name) ? truncateName(name) : CommonUtil2.maskPhoneNumber(mobile));

                // A new bean with only name and phone set is stored, then a fresh estimate is
                // requested for this passenger.
                CreatorBean creatorBean = new CreatorBean();
                creatorBean.name = name;
                creatorBean.phone = mobile;
                FormStore.getInstance().setCreatorBean(creatorBean);

                publish("get_estimate");

                //标记切换了下单人
                if (mobile != null) {
                    // The flag is set only when the previous passenger was the account's own phone
                    // and the new number differs from it. For example, with own phone A: previous
                    // A and new B gives true; previous C and new B gives false.
                    if (!CarPreferences.getInstance3().getPhone().equals(mobile) &&
                            !mobile.equals(passengerPhone) &&
                            CarPreferences.getInstance3().getPhone().equals(passengerPhone)) {
                        phoneChanged = true;
                    }
                }
                passengerPhone = mobile;
            }
        }
    }

    private String truncateName(String name) {
        // Names longer than five characters keep four characters plus "...", so "ABCDEFG" becomes
        // "ABCD..."; names of five or fewer are shown whole.
        return !StringUtils2.isEmpty(name) && name.length() > 5 ? name.substring(0, 4) + "..." : name;
    }

    @Override
    public void setBudgetEnabled(boolean isEnable) {

        // Rapid repeat taps are dropped.
        if (ClickUtil.isFastClick()) {
            return;
        }

        // Opening the picker needs both a guest-enabled policy version and isEnable; otherwise a
        // toast is shown and the method stops.
        if (!DnlFormStore.getVersion().isEnableGuest() || !isEnable) {
            EsToastHelper.show("当前制度要求不能更换乘车人");
            return;
        }

        Intent intent = new Intent(context, PassengerSelectActivity.class);
        // The current passenger is sent as extras only when FormStore holds a creator bean.
        if (FormStore.getInstance().getCreatorBean() != null) {
            intent.putExtra("name", FormStore.getInstance().getCreatorBean().name);
            intent.putExtra("phone", FormStore.getInstance().getCreatorBean().phone);
        }


        startActivityForResult(intent, REQUEST_PASSENGER);
    }

    @Override
    public String getOperationKey() {
        return "passenger";
    }

    BaseEventPublisher.EventListener<BaseEventPublisher.Event> estimateFinishedListener2 = new BaseEventPublisher.EventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String schema, BaseEventPublisher.Event eventData) {
            // The flag is cleared before the toast, so each passenger switch shows it at most
            // once.
            if (phoneChanged) {
                phoneChanged = false;
                EsToastHelper.show(ResourceUtil.getString(R.string.ch_estimate_passenger_toast));
            }
        }
    };
}
