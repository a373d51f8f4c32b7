/*
 * Form where the user types or picks a passenger's name and phone and returns them to the caller.
 * Values can come from "name"/"phone" extras, from up to four history entries, or from the
 * "EVENT_CAR_PASSENGER_SELECTED" event after the passenger page is opened through Router.
 * showPassenger masks the phone it displays, and on submit a still-masked field takes the real
 * number from selectedPassenger. The priority toggle reaches DnlFormStore only on a successful
 * submit. The event subscription made in initViews is removed in onDestroy.
 */
package com.didi.es.biz.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.BaseCarActivity;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.contact.helper.ContactProgressHelper;
import com.didi.biz.contact.models.PassengerType;
import com.didi.es.biz.contact.widget.PassengerSelectHistoryView;
import com.didi.es.car.model.EContactOpModel;
import com.didi.es.car.model.EListUserContactModel;
import com.didi.es.car.model.Passenger;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.data.DnlFormStore;
import com.didi.es.fw.permission.PermissionHelper;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PassengerSelectActivity extends BaseCarActivity implements View.OnClickListener {

    /**
     * Caps both the history request's page size and the number of entries copied into historyList.
     */
    public static final int MAX_HISTORY_COUNT = 4;
    private EditText nameEdit;
    private EditText phoneEdit;
    private ImageView priorityIcon;
    /**
     * Starts from DnlFormStore's ready flag and is toggled only locally; going back leaves the
     * store unchanged.
     */
    private boolean priorityOn;
    private PassengerSelectHistoryView historyView;
    /**
     * Local copy of at most MAX_HISTORY_COUNT history entries; after a delete, the history view is
     * redrawn from this list.
     */
    private final List<Passenger> historyList = new ArrayList<>();
    /**
     * The last passenger shown from extras, history or the event. It supplies the real phone while
     * the field shows a masked one, and it is the source of the returned result.
     */
    private Passenger selectedPassenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passenger_select_layout);
        initViews();
    }

    private void initViews() {
        historyView = findViewById(R.id.passengerHistoryView);
        historyView.setOnContactClickListener(new PassengerSelectHistoryView.ContactClickListener() {
            @Override
            public void onContactClick(Passenger passenger) {
                selectPassenger(passenger);
            }

            @Override
            public void onContactDelete(Passenger passenger) {
                deleteHistoryPassenger(passenger);
            }
        });

        priorityIcon = findViewById(R.id.img_priority_contact_passenger);
        priorityOn = DnlFormStore.getInstance().ready;
        priorityIcon.setImageResource(priorityOn ? R.drawable.passenger_priority_on : R.drawable.passenger_priority_off);
        priorityIcon.setOnClickListener(this);

        TextView remarkText = findViewById(R.id.text_passenger_select_remark);
        remarkText.setText(Html.fromHtml(getResources().getString(R.string.passenger_select_remark)));

        initTitleBar();
        findViewById(R.id.text_passenger_select).setOnClickListener(PassengerSelectActivity::onPassengerPageOpenClick);
        findViewById(R.id.btn_passenger_submit).setOnClickListener(this::onSubmitClick);

        nameEdit = (EditText) findViewById(R.id.edit_passenger_name);
        // Swallows Enter key events by returning true; other editor actions fall through with
        // false.
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
                if (key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        phoneEdit = (EditText) findViewById(R.id.edit_passenger_phone);

        Intent data = getIntent();
        if (data != null) {
            String phone = data.getStringExtra("phone");
            String name = data.getStringExtra("name");
            // The form is prefilled only when both extras are non-empty.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(name)) {
                Passenger passenger = new Passenger();
                passenger.setNickname(name);
                passenger.setPhone(phone);
                selectedPassenger = passenger;
                showPassenger(passenger);
            }
        }
        loadHistoryPassengers();

        phoneEdit.setOnClickListener(PassengerSelectActivity::onPhoneNumberClick);
        // When the field gains focus while it shows masked text, the text and the flag are
        // cleared, so the user has to type a full number, which is then taken as entered.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String phoneStr = phoneEdit.getText().toString().trim();
                if (hasFocus) {
                    if (phoneMasked && phoneStr.contains("*")) {
                        phoneMasked = false;
                        phoneEdit.setText("");
                    }
                }
            }
        });
        // Needs the same listener instance in onDestroy's unsubscribe, which is why it is held in
        // a field.
        BaseEventPublisher.getPublisher().subscribe("EVENT_CAR_PASSENGER_SELECTED", passengerSelectedListener);
    }

    /**
     * Opens the passenger page with category "car" through Router; a chosen passenger comes back
     * through the subscribed event, not onActivityResult.
     */
    private static void onPassengerPageOpenClick(View v) {
        Map<String, Object> param = new HashMap<>();
        param.put("category", "car");

        Router.getInstance().build("passengerPage").withParams(param).navigate();
    }

    /**
     * Set whenever showPassenger fills the fields; cleared only when focusing the phone field
     * wipes the masked text.
     */
    private boolean phoneMasked = false;

    private static void onPhoneNumberClick(View v) {
    }

    private void onSubmitClick(View v) {
        if (ClickUtil.isFastClick()) return;
        submitPassenger();
    }

    BaseEventPublisher.OnEventListener<Passenger> passengerSelectedListener = new BaseEventPublisher.OnEventListener<Passenger>() {
        @Override
        public void onEvent(String event, Passenger passenger) {
            // Any exception thrown while filling the fields is caught and printed so the event
            // dispatch goes on.
            if (passenger != null) {
                try {
                    selectedPassenger = passenger;
                    showPassenger(passenger);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Masks the phone through CommonUtil2 unless it already contains a mask. An empty nickname
     * becomes "尾号" followed by the last four characters of the displayed phone; a phone of four
     * characters or fewer is used whole. The cursor is moved to the end of both fields.
     */
    public void showPassenger(Passenger passenger) {
        if (passenger == null) {
            return;
        }
        phoneMasked = true;
        String name = passenger.getNickname();
        String phone = passenger.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            if (!CommonUtil2.containsMask(phone)) {
                phone = CommonUtil2.maskPhoneNumber(phone);
            }
            phoneEdit.setText(phone);
            Selection.setSelection(phoneEdit.getText(), phoneEdit.length());
        }

        name = TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) ? "尾号" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone) : name;
        nameEdit.setText(name);
        Selection.setSelection(nameEdit.getText(), nameEdit.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseEventPublisher.getPublisher().unsubscribe("EVENT_CAR_PASSENGER_SELECTED", passengerSelectedListener);
    }

    /**
     * Example: "Li Lei" passes the name check, "Li-Lei" fails on the hyphen, and an empty name is
     * allowed. The phone must be non-empty and exactly 11 characters, mask characters included. An
     * empty name with phone "13800001234" becomes "尾号1234". After validatePassenger passes, the
     * priority flag is committed and the screen finishes with the internal code 200.
     */
    public void submitPassenger() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // The allowed class is ASCII letters, digits, the CJK ideograph range, underscore, slash
        // and whitespace.
        if (!Pattern.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5_/\\s]+$", name) && !TextUtils.isEmpty(name)) {
                EsToastHelper.showWarning(R.string.please_check_name);
                return;
        }
         if (TextUtils.isEmpty(phone)) {
            EsToastHelper.showWarning(R.string.please_check_phone_must_not_null);
            return;
        }
        if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
            EsToastHelper.showWarning(R.string.please_check_phone_input);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        Passenger passenger = new Passenger();
        passenger.setNickname(TextUtils.isEmpty(name) ? "尾号" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone) : name);

        // A masked field means the number came from showPassenger, so the real phone is read from
        // selectedPassenger, whose callers set it before showing.
        if (CommonUtil2.containsMask(phone)) {
            passenger.setPhone(selectedPassenger.getPhone());
        } else {
            passenger.setPhone(phone);
        }
        boolean validate = validatePassenger(passenger);
        if (!validate) {
            return;
        }
        selectedPassenger = passenger;
        DnlFormStore.getInstance().ready = priorityOn;
        finishWithResult(200);
    }

    /**
     * Requests page 1 of the HIS type with MAX_HISTORY_COUNT entries on an explicit path.
     */
    private void loadHistoryPassengers() {
        RequestParams params = new RequestParams();
        params.put("type", PassengerType.HIS);
        params.put("page_no", 1);
        params.put("page_size", MAX_HISTORY_COUNT);
        params.setPath("/category/passenger/getList");
        initRequestHelper();
        requestHelper.getContactApi().getList(
                params, historyCallback, false);
    }

    /**
     * Copies min(4, size) entries into historyList, so 6 returned entries give 4 copies, while the
     * view receives the full returned list. A missing or empty list leaves both untouched.
     */
    private final HttpCallback2<EListUserContactModel> historyCallback = new HttpCallback2<EListUserContactModel>() {

        @Override
        public void onSuccess(EListUserContactModel model) {
            if (model != null && model.getData() != null && model.getData().getUserList() != null && !model.getData().getUserList().isEmpty()) {
                historyList.clear();
                int maxCount = MAX_HISTORY_COUNT > model.getData().getUserList().size() ? model.getData().getUserList().size() : MAX_HISTORY_COUNT;
                for (int i = 0; i < maxCount; i++) {
                    Passenger p = model.getData().getUserList().get(i);
                    historyList.add(p);
                }
                historyView.setPassengers(model.getData().getUserList());
            }
        }
    };

    private void initTitleBar() {
        EsTitleBar passengerTitleBar = findViewById(R.id.commonTitleBar);
        passengerTitleBar.setTitle(getResources().getString(R.string.register_passenger_activity));
        passengerTitleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Any code other than 200 finishes without setResult, so the caller receives the
                // default canceled result.
                finishWithResult(-1);
            }
        });
    }

    /**
     * Rejects a phone equal to the stored account phone unless DnlFormStore allows selecting
     * oneself.
     */
    public boolean validatePassenger(Passenger passenger) {
        boolean enableSelectSelf = DnlFormStore.getInstance().isEnableSelf();
        if (!enableSelectSelf && !StringUtils2.isEmpty(passenger.getPhone()) && passenger.getPhone().equals(CarPreferences.getInstance3().getPhone())) {
            EsToastHelper.show(R.string.cannot_call_car_for_self);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to PermissionHelper after the base handling.
        PermissionHelper.INSTANCE.onPermissionsResult();
    }

    /**
     * 200 is an internal marker rather than an Activity result code; only that code with a
     * non-null selectedPassenger sets RESULT_OK with name and phone.
     */
    private void finishWithResult(int resultCode) {
        if (selectedPassenger != null && resultCode == 200) {
            Intent data = new Intent();
            data.putExtra("name", selectedPassenger.getNickname());
            data.putExtra("phone", selectedPassenger.getPhone());
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the priority icon is handled; each click flips priorityOn and swaps the icon.
        if (v.getId() == R.id.img_priority_contact_passenger) {
            priorityOn = !priorityOn;
            priorityIcon.setImageResource(priorityOn ? R.drawable.passenger_priority_on : R.drawable.passenger_priority_off);
        }
    }

    public static void launchForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, PassengerSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(-1);
    }

    /**
     * Sends the HIS type with operation 1 and the user's id, behind a new progress mask for each
     * call. On success the entry is removed from historyList and the view is redrawn from that
     * capped list. Non-empty error messages are toasted, and onFinish dismisses the mask.
     */
    private void deleteHistoryPassenger(Passenger selectPassenger) {
        if (selectPassenger == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", PassengerType.HIS);
        params.setOperation(1);
        params.put("id", (Object) selectPassenger.getUserId());
        final ContactProgressHelper progressHelper = new ContactProgressHelper(this);
        progressHelper.show(getResources().getString(R.string.http_request_delete));
        initRequestHelper();
        requestHelper.getContactApi().operate(
                params, new HttpCallback2<EContactOpModel>() {
                    @Override
                    public void onSuccess(EContactOpModel model) {
                        historyList.remove(selectPassenger);
                        historyView.setPassengers(historyList);
                        EsToastHelper.show(getResources()
                                .getString(R.string.http_request_delete_success));
                    }

                    @Override
                    public void onError(EContactOpModel model) {
                        super.onError(model);
                        if (model != null) {
                            if (!StringUtils2.isEmpty(model.getErrmsg())) {
                                EsToastHelper.showError(model.getErrmsg());
                            }
                        }
                    }

                    @Override
                    public void onFinish(EContactOpModel model) {
                        progressHelper.dismiss();
                    }
                }, false);
    }

    /**
     * Focus is cleared after filling the fields, so the next tap on the phone field gains focus
     * again and clears the masked text there.
     */
    private void selectPassenger(Passenger selectPassenger) {
        selectedPassenger = selectPassenger;
        showPassenger(selectedPassenger);
        phoneEdit.clearFocus();
    }
}
