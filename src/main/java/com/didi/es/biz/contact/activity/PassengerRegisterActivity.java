/*
 * Lets the user pick a passenger from a contact list or the edit view and returns the chosen name
 * and phone to the caller. A short delay after creation, the contact list is requested. On a
 * non-empty reply a "myself" entry is put first if missing and the list is shown. Picking an entry
 * or submitting the edit view sets selectedPassenger; when "set as often" is ticked and the entry
 * is not yet an often contact, an add request is sent first. finishWithResult packs
 * selectedPassenger into the result only for code 200. In the REPLACE scene, entries carrying the
 * user's own phone are refused with a toast.
 */
package com.didi.es.biz.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.base.http.model.RequestParams;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.ui.widget.EsToastHelper;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.base.ui.widget.xswipemenu.SwipeMenuListView;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.contact.adapter.PassengerListAdapter;
import com.didi.biz.contact.models.PassengerType;
import com.didi.es.biz.contact.widget.PassengerEditView;
import com.didi.es.biz.contact.widget.PassengerSelectListener;
import com.didi.es.biz.contact.widget.PassengerEditListener;
import com.didi.es.biz.http.model.EListUserContactModel;
import com.didi.es.biz.http.model.Passenger;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:  乘车人选择
 */

public class PassengerRegisterActivity extends BaseActivity implements View.OnClickListener,
        PassengerSelectListener, PassengerEditListener {


    private PassengerEditView passengerEditView;
    private TextView oftenPassengerButton;
    private SwipeMenuListView passengerListView;
    private View emptyView;
    private View titleView;
    private View loadingLayout;
    /**
     * Replaced by the server list in showPassengers; stays empty when the reply has no users.
     */
    private List<Passenger> passengers = new ArrayList<Passenger>();
    /**
     * Toggled by the often-passenger button; while true, a non-often choice is added as a contact
     * before the screen closes.
     */
    private boolean setOftenChecked = true;
    /**
     * Read by finishWithResult and onAddPassengerSuccess, so it must be set before either runs.
     */
    private Passenger selectedPassenger;

    private static final int LOAD_DELAY_MS = 100;

    private Handler handler = new Handler();
    /**
     * Stays null when there is no intent; isCallable then lets every passenger through, since
     * REPLACE.equals(null) is false.
     */
    private SceneId sceneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_regist_passenger_layout);
        initViews();
        initData();
    }

    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            // Falls back to PERSONAGE_CAR when the extra is absent, which is the case for intents
            // built by start.
            sceneId = SceneId.from(intent.getIntExtra("sceneTypeId",
                    SceneId.PERSONAGE_CAR.getScenId()));
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPassengers();
            }
        },LOAD_DELAY_MS);
    }

    /**
     * Only entries of type 1 count; a match needs both nickname and phone equal.
     */
    private boolean isAlreadyAdded(Passenger passenger){
        if (passengers != null){
            for(Passenger pass : passengers){
                if (pass.getType() == 1 &&
                        pass.getNickname().equals(passenger.getNickname())
                        && pass.getPhone().equals(passenger.getPhone())){
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onPassengerSelected(Passenger passenger) {
        // A null pick closes the screen as cancelled without returning data.
        if (passenger == null) {
            finishWithResult(Activity.RESULT_CANCELED);
            return;
        }
        if (!isCallable(passenger)){
            return;
        }
        selectedPassenger = passenger;
        // A ticked box with a new passenger goes through the add request; otherwise the screen
        // closes with code 200 right away.
        if (this.setOftenChecked && !isAlreadyAdded(passenger)) {
            this.requestAddPassenger(passenger);
        } else {
            this.finishWithResult(200);
        }
    }

    /**
     * 只判断是否是本人
     * @param passenger
     * @return
     */
    public boolean isCallable(Passenger passenger){
        if (SceneId.REPLACE.equals(sceneId)){
            if (!StringUtils.isEmpty(passenger.getPhone())
                    && passenger.getPhone().equals(ConfigManager.getInstance().getPhone())){
                EsToastHelper.showInfo(R.string.cannot_call_car_for_self);
                return false;
            }
        }
        return true;
    }

    @Override
    public void requestAddPassenger(Passenger passenger) {
        // The loading indicator shown here is dismissed in onAddPassengerSuccess.
        this.showLoading(R.string.http_request_add, true);
        RequestParams requestParams = this.buildAddRequest(passenger.getNickname(), passenger.getPhone());
        // The extra type marks the new contact as an often passenger.
        requestParams.put("type", PassengerType.OFTEN.value());

        this.ensureHttpService();
        // This activity itself is passed as the callback target of the add call.
        httpService.getContactService().addContact(requestParams,this);
    }

    @Override
    public void openContactPicker() {
        ContactActivity.start(this, 2);
    }

    @Override
    public void onAddPassengerSuccess(final String userId) {
        // Without a selection there is nothing to return, so the screen stays open.
        if(selectedPassenger == null){
            return;
        }
        selectedPassenger.setUserId(userId);
        dismissLoading();
        EsToastHelper.showInfo(getResources().getString(R.string.http_request_add_success));
        this.finishWithResult(200);
    }

    @Override
    public void showToast(String info) {
        EsToastHelper.showInfo(info);
    }

    @Override
    public void clearCacheOnResume() {
    }

    @Override
    public void fetchCurrentAddress() {
        dismissLoading();
    }

    @Override
    public void onPassengerEdit(Passenger passenger) {

    }

    @Override
    public void onNameEdit(String select) {

    }

    @Override
    public void onEditSubmit() {

    }

    private HttpCallback<EListUserContactModel> requestCallback = new HttpCallback<EListUserContactModel>() {
        @Override
        public void onSuccess(EListUserContactModel data) {
            showPassengers(data.getUserList());
        }

        @Override
        public void onError(EListUserContactModel data) {
            super.onError(data);
            // A missing body or error code -200 is reported as a network timeout.
            if (data == null || data.getErrcode() == -200) {
                EsToastHelper.showError(R.string.http_errmsg_network_timeout);
            }
        }

        @Override
        public void onFail(EListUserContactModel data) {
            EsToastHelper.showInfo(data.getErrmsg());
        }

        @Override
        public void onFinish(EListUserContactModel data) {
            // Runs after every outcome, so the loading layout is hidden even on failure.
            updateEmptyView();
        }
    };

    private void loadPassengers(){
        RequestParams params = new RequestParams();
        params.put("type",PassengerType.All);
        params.setPath("/callcar/v1/contact/list");
        this.ensureHttpService();
        // The reply is handled by requestCallback.
        httpService.getContactService().request(params,requestCallback,false);
    }

    private void showPassengers(List<Passenger> passengers) {
        // An empty reply keeps the current list and sets no adapter; updateEmptyView then shows
        // the empty view.
        if(passengers == null || passengers.isEmpty()){
            return;
        }
        this.passengers = passengers;
        // Must run after this.passengers is replaced, since it reads and edits that list.
        addSelfPassenger();
        PassengerListAdapter listAdapter = new PassengerListAdapter(this,this.passengers);
        listAdapter.setListType(PassengerListAdapter.PassengerListType.REGISTER);
        passengerListView.setAdapter(listAdapter);
    }

    private void addSelfPassenger(){
        // Only the first entry is compared with the user's phone; myName holds that phone, not a
        // name.
        Passenger first = passengers.get(0);
        String myName = ConfigManager.getInstance().getPhone();
        if(!first.getPhone().equals(myName)){
            Passenger passenger = new Passenger();
            passenger.setPhone(ConfigManager.getInstance().getPhone());
            passenger.setNickname(getResources().getString(R.string.myself_text));
            // Type 1 makes isAlreadyAdded and the item click treat this entry as already an often
            // contact.
            passenger.setType(1);
            this.passengers.add(0,passenger);
        }
    }

    private void initViews(){
        loadingLayout = findViewById(R.id.loadingLayout);
        emptyView = findViewById(R.id.list_empty_view);
        titleView = findViewById(R.id.tvCommPassengerListTitle);
        passengerListView = (SwipeMenuListView) findViewById(R.id.lvCommonPassenger);
        passengerEditView = (PassengerEditView) findViewById(R.id.passengerEditView);
        oftenPassengerButton = (TextView) findViewById(R.id.tvSetOftenPassenger);
        oftenPassengerButton.setOnClickListener(this);

        passengerEditView.setEditViewListener(this);

        this.initTitleBar();
        this.initListView();
    }

    private void initListView(){
        // Pull-to-load and pull-to-refresh are both off; the list is filled once from
        // loadPassengers.
        passengerListView.setPullLoadEnable(false);
        passengerListView.setPullRefreshEnable(false);
        passengerListView.setOnItemClickListener(itemClickListener);
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.commonTitleBar);
        titleBar.setTitle(this.getResources().getString(R.string.register_passenger_activity));
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setting a result, so the caller gets Android's default
                // cancelled result.
                finishWithResult(-1);
            }
        });
        titleBar.setRightTextWithId(getResources().getString(R.string.title_bar_reg_passenger_text), R.drawable.biz_title_bar_clickable_text_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passengerEditView.submit();
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // List positions run one ahead of indices in passengers, so position 1 maps to
            // passengers.get(0); positions outside the list are ignored.
            int index = position - 1;
            if(passengers == null || passengers.isEmpty()){
                return;
            }
            if (index < 0 || index >= passengers.size()) {
                return;
            }
            Passenger passenger = passengers.get(index);
            if (!isCallable(passenger)){
                return;
            }
            if (passenger != null) {
                selectedPassenger = passenger;
                contactInfo.nickname = passenger.getNickname();
                contactInfo.phone = passenger.getPhone();

                //勾选设为常用且所选不是本人时，先添加为常用乘车人
                String cur = ConfigManager.getInstance().getPhone().trim();
                // Both phones are trimmed before comparison, so the user's own entry is never
                // re-added.
                if (setOftenChecked && passenger.getType() != 1 &&
                        !cur.equals(passenger.getPhone().trim())) {
                    PassengerRegisterActivity.this.requestAddPassenger(selectedPassenger);
                }else {
                    finishWithResult(200);
                }

            }
        }
    };

    private RequestParams buildAddRequest(String name,String phone){
        RequestParams requestParams = new RequestParams();
        // The method value 1 is passed through unchanged to RequestParams.
        requestParams.setMethod(1);
        requestParams.put("contact_name",(Object) name);
        requestParams.put("contact_phone",(Object) phone);

        return requestParams;
    }

    class ContactInfo {
        public String name;
        public String mobile;
        public String nickname;
        public String phone;
    }

    ContactInfo contactInfo = new ContactInfo();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {

            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("mobile");
            if (!TextUtils.isEmpty(phone)) {
                // All non-digits are removed, e.g. "138-0013-8000" becomes "13800138000".
                phone = phone.replaceAll("\\D", "");
            }
            Passenger passenger = new Passenger(name, phone);
            // An own-number contact in the REPLACE scene is not copied into the edit view.
            if (!this.isCallable(passenger)){
                return;
            }

            passengerEditView.setInputName(name);
            passengerEditView.setInputPhone(phone);
            contactInfo.name = name;
            contactInfo.mobile = phone;
        }
    }

    private void finishWithResult(int resultCode) {
        // Only code 200 with a selection sets RESULT_OK with name and phone; every other code just
        // finishes.
        if (selectedPassenger != null &&
                resultCode == 200) {
            Intent data = new Intent();
            data.putExtra("name", selectedPassenger.getNickname());
            data.putExtra("phone", selectedPassenger.getPhone());
            setResult(Activity.RESULT_OK, data);
        }

        finish();
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.tvSetOftenPassenger) {
            int resId;
            // The icon shown is the state after the toggle: unchecked (select_n) when it was
            // checked, checked otherwise.
            if (setOftenChecked) {
                resId = R.drawable.list_icon_select_n;
            } else {
                resId = R.drawable.list_icon_select;            }
            setOftenChecked = !setOftenChecked;
            Drawable drawable = ResourcesCompat.getDrawable(getResources(),resId,null);
            oftenPassengerButton.setCompoundDrawablesWithIntrinsicBounds(drawable,null
                    ,null,null);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(-1);
    }
    private void updateEmptyView(){
        hideView(loadingLayout);
        if(passengers == null || passengers.isEmpty()){
            titleView.setVisibility(View.INVISIBLE);
            showView(emptyView);
        }else {
            titleView.setVisibility(View.VISIBLE);
            hideView(emptyView);
        }
    }

    /**
     * A null activity is ignored. The intent carries no scene extra, so initData uses the default
     * scene.
     */
    public static void start(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity,PassengerRegisterActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    private void hideView(View view){
        if(view != null){
            view.setVisibility(View.GONE);
        }
    }

    private void showView(View view){
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
    }
}
