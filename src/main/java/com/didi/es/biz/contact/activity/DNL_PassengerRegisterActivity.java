/*
 * Lets the user pick or enter a passenger, then returns that passenger's name and phone to the
 * calling activity. Startup fills the edit view from intent extras, then loads two server lists:
 * often passengers shown in a swipe list with a delete action, and a short history list. List
 * rows, edit-view confirmations and history clicks all pass canCallCar first. With filterOften on,
 * a new pick is saved as an often contact (secret key request, then add request) before
 * finishWithResult returns it. The passengers list, selectedPassenger, filterOften and the
 * DnlFormStore singleton flags are shared across these paths.
 */
package com.didi.es.biz.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.didi.es.base.BaseCarActivity;
import com.didi.es.biz.contact.adapter.PassengerListAdapter;
import com.didi.es.biz.contact.helper.ContactProgressHelper;
import com.didi.es.biz.contact.helper.ContactQueryHelper;
import com.didi.biz.contact.models.PassengerType;
import com.didi.es.biz.contact.widget.ContactPickListener;
import com.didi.es.biz.contact.widget.PassengerEditListener;
import com.didi.es.biz.contact.widget.PassengerEditView;
import com.didi.es.biz.contact.widget.PassengerSelectHistoryView;
import com.didi.es.car.model.CardInfo;
import com.didi.es.car.model.EContactOpModel;
import com.didi.es.car.model.EListUserContactModel;
import com.didi.es.car.model.Passenger;
import com.didi.es.car.model.SecretKeyModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.data.DnlFormStore;
import com.didi.es.fw.permission.PermissionHelper;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.fw.ui.xswipemenu.SwipeMenu;
import com.didi.es.fw.ui.xswipemenu.SwipeMenuCreator;
import com.didi.es.fw.ui.xswipemenu.SwipeMenuItem;
import com.didi.es.fw.ui.xswipemenu.SwipeMenuListView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.PhoneUtils;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DNL_PassengerRegisterActivity extends BaseCarActivity implements View.OnClickListener, PassengerEditListener, ContactPickListener {

    private final static int REQUEST_CODE = 100;
    private View loadingView;
    private View emptyView;
    private View commonTitleView;
    private SwipeMenuListView passengerListView;
    private PassengerListAdapter passengerAdapter;
    /**
     * Created with the activity, so it posts to the main thread's looper; used only to delay the
     * first list loads.
     */
    private final Handler handler = new Handler();
    private ContactProgressHelper progressHelper;
    private PassengerEditView passengerEditView;
    private PassengerSelectHistoryView historyView;
    private TextView oftenPassengerButton;
    private TextView priorityContactView;
    private Passenger selectedPassenger;

    /**
     * Holds only often-list entries accepted by collectPassengers; the list adapter, the item
     * click handler, containsSelf and deletePassenger all read this same instance.
     */
    private final List<Passenger> passengers = new ArrayList<>();
    /**
     * Replaced by the server list on a non-empty history response, and trimmed in place when a
     * history entry is deleted, so it stays in step with historyView.
     */
    private List<Passenger> historyPassengers = new ArrayList<>();

    /**
     * Drives the often list: a usable response is appended to passengers, and onFinish then hides
     * the loading view and picks the empty or list state.
     */
    private final HttpCallback2<EListUserContactModel> contactListCallback = new HttpCallback2<EListUserContactModel>() {

        @Override
        public void onSuccess(EListUserContactModel model) {
            if (model != null && model.getData() != null && model.getData().getUserList() != null) {
                showPassengers(model.getData().getUserList());
            }
        }

        @Override
        public void onFinish(EListUserContactModel model) {
            refreshEmptyState();
        }

        @Override
        public void onError(EListUserContactModel model) {
            EsToastHelper.show(model.getErrmsg());
        }

        @Override
        public void onFail(EListUserContactModel model) {
            super.onFail(model);
            // A timeout notice is shown only for a null model or error code -200; other failures
            // get nothing beyond the superclass handling.
            if (model == null || model.getErrcode() == -200) {
                EsToastHelper.showNotice(R.string.http_errmsg_network_timeout);
            }
        }
    };

    /**
     * An empty or missing history list leaves both historyPassengers and the history view
     * unchanged.
     */
    private final HttpCallback2<EListUserContactModel> historyCallback = new HttpCallback2<EListUserContactModel>() {

        @Override
        public void onSuccess(EListUserContactModel model) {
            if (model != null && model.getData() != null && model.getData().getUserList() != null
                    && !model.getData().getUserList().isEmpty()) {
                historyPassengers = model.getData().getUserList();
                historyView.setPassengers(model.getData().getUserList());
            }
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter position is shifted by one before indexing passengers, so position 1
            // maps to passengers.get(0); position 0 and positions past the end are ignored.
            int index = position - 1;
            if (passengers == null || passengers.isEmpty()
                    || index < 0 || index >= passengers.size()) {
                return;
            }
            Passenger passenger = passengers.get(index);
            if (!canCallCar(passenger)) {
                return;
            }
            if (passenger != null) {
                // selectedPassenger must be set before finishWithResult or addPassenger runs,
                // because finishWithResult reads name and phone from it and onAddSuccess bails out
                // when it is null.
                selectedPassenger = passenger;
                selection.nickname = passenger.getNickname();
                selection.phone = passenger.getPhone();
                // Both phones are trimmed here, so a stored phone with stray spaces still counts
                // as the user's own.
                String userPhone = CarPreferences.getInstance3().getUserPhone().trim();
                if (filterOften) {
                    if (passenger.getType() != 1 &&
                            !userPhone.equals(passenger.getPhone().trim())) {
                        addPassenger(selectedPassenger);
                    } else {
                        finishWithResult(200);
                    }
                } else {
                    finishWithResult(200);

                }
            }
        }
    };
    /**
     * Starts on; the tvSetOftenPassenger button toggles it. While on, a confirmed passenger not
     * already matched in the list is saved as an often contact before the activity returns.
     */
    private boolean filterOften = true;

    SelectedPassenger selection = new SelectedPassenger();

    /**
     * 记录选择的数据
     */
    class SelectedPassenger {
        public String selectedType;
        public String selectedId;
        /**
         * 已选择的出行人昵称
         */
        public String nickname;
        /**
         * 已选择的出行人手机
         */
        public String phone;
    }

    /**
     * Views must be bound before initFromIntent, which writes into passengerEditView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_regist_passenger_layout);
        initViews();
        initFromIntent();
    }

    /**
     * Register mode is set whenever there is an intent. The name and phone extras are copied in
     * only when both are non-empty and the phone differs from the user's own phone. The two loads
     * then start 100 ms later. They write separate state, so their completion order does not
     * matter.
     */
    private void initFromIntent() {
        Intent data = getIntent();
        if (data != null) {
            String phone = data.getStringExtra("phone");
            String name = data.getStringExtra("name");
            passengerEditView.setIsRegister(true);
            if (!TextUtils.isEmpty(phone)
                    && !TextUtils.isEmpty(name)
                    && !CarPreferences.getInstance3().getUserPhone().equals(phone)) {
                passengerEditView.setInputName(name);
                passengerEditView.setInputPhone(phone);
            }
        }
        handler.postDelayed(new Runnable() {

            public void run() {
                loadOftenPassengers();
                loadHistoryPassengers();
            }
        }, 100);
    }

    /**
     * Returns true when any type-1 entry in passengers matches both nickname and phone exactly,
     * with no trimming; a match means the passenger is returned without a new add request.
     */
    private boolean containsSelf(Passenger selectPassenger) {
        if (passengers != null) {
            for (Passenger passenger : passengers) {
                if (passenger.getType() == 1 &&
                        passenger.getNickname().equals(selectPassenger.getNickname()) &&
                        passenger.getPhone().equals(selectPassenger.getPhone())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null passenger finishes with code 0, which sets no result. Otherwise the passenger is kept
     * as selectedPassenger. It is returned directly when filtering is off or it is already listed,
     * and is added first otherwise.
     */
    @Override
    public void onPassengerConfirmed(Passenger passenger, List<CardInfo> list, List<CardInfo> list3) {
        if (null == passenger) {
            finishWithResult(0);
        } else {
            if (!canCallCar(passenger)) {
                return;
            }

            selectedPassenger = passenger;
            if (!filterOften || containsSelf(passenger)) {
                finishWithResult(200);
            } else {
                addPassenger(passenger);
            }
        }
    }


    /**
     * Saving takes two requests. First a secret key is fetched. When the key is non-empty, the add
     * parameters are built, the often type value is attached, and sendRequest posts them. The
     * progress dialog shown here is hidden on a missing key, on onFail, or later by onAddFinished.
     */
    public void addPassenger(final Passenger passenger) {
        showProgress(R.string.http_request_add, true);
        RequestParams requestParams = new RequestParams();
        requestParams.setRequestType(1);
        initApi();
        final HttpCallback2<SecretKeyModel> callback2 = new HttpCallback2<SecretKeyModel>() {
            @Override
            public void onSuccess(SecretKeyModel object) {
                if (object != null && !TextUtils.isEmpty(object.getSecretKey())) {
                    RequestParams params = buildAddParams(passenger, object.getSecretKey());
                    // buildAddParams leaves out the type, so it is put here as the integer value
                    // of PassengerType.OFTEN.
                    params.put("type", Integer.valueOf(PassengerType.OFTEN.value()));
                    sendRequest(params);
                } else {
                    hideProgress();
                    EsToastHelper.show("保存失败，请稍后重试");
                }
            }

            @Override
            public void onError(SecretKeyModel object) {
                super.onError(object);
            }

            @Override
            public void onFail(SecretKeyModel object) {
                super.onFail(object);
                hideProgress();
            }
        };
        // initApi was called above, so the inherited api field is ready before the key request.
        this.api.contactApi().getSecretKey(requestParams, callback2);
    }

    /**
     * This activity is passed as the listener for the add result.
     */
    public void sendRequest(RequestParams params) {
        initApi();
        api.contactApi().addContact(params, this);
    }

    /**
     * Progress is hidden and the passenger is returned with code 200 only when a passenger was
     * chosen; otherwise onAddFinished still hides the progress.
     */
    @Override
    public void onAddSuccess() {
        if (selectedPassenger == null) {
            return;
        }
        hideProgress();
        EsToastHelper.show("新增出行人信息成功");
        finishWithResult(200);
    }

    /**
     * Failures only show the message; the activity stays open so the user can retry.
     */
    @Override
    public void onAddFailed(String errorMessage) {
        EsToastHelper.show(errorMessage);
    }

    @Override
    public void onAddError(String errorMessage) {

    }

    @Override
    public void onAddFinished() {
        hideProgress();
    }

    @Override
    public void onNameChanged() {
    }

    @Override
    public void onPhoneChanged() {
    }

    /**
     * Requests the often list from the passenger list path; the response goes to
     * contactListCallback.
     */
    private void loadOftenPassengers() {
        RequestParams params = new RequestParams();
        params.put("type", PassengerType.OFTEN);
        params.setApiPath("/category/passenger/getList");
        initApi();
        api.contactApi().getContacts(params, contactListCallback, true);
    }

    /**
     * Same list path with the history type, page 1 and page size 4, so at most four history
     * entries are asked for.
     */
    private void loadHistoryPassengers() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", PassengerType.HIS);
        requestParams.put(
                "page_no",
                Integer.valueOf(1));
        requestParams.put(
                "page_size",
                Integer.valueOf(4));
        requestParams.setApiPath("/category/passenger/getList");
        initApi();
        api.contactApi().getContacts(requestParams, historyCallback,
                false);
    }


    /**
     * A new adapter is built only when passengers is non-empty after collection; with nothing
     * collected, the list keeps its previous adapter and refreshEmptyState shows the empty view.
     */
    private void showPassengers(List<Passenger> userList) {
        collectPassengers(userList);
        if (passengers != null && !passengers.isEmpty()) {
            passengerAdapter = new PassengerListAdapter(this, passengers);
            passengerListView.setAdapter(passengerAdapter);
        }
    }


    /**
     * Keeps an entry only if it is non-null, has a non-empty encrypted phone and a non-empty
     * nickname, and has type 1. Kept entries are appended without clearing passengers first.
     */
    private void collectPassengers(List<Passenger> usersList) {
        if (usersList != null) {
            for (int i = 0; i < usersList.size(); i++) {
                Passenger u = usersList.get(i);
                if (u != null
                        && !StringUtils2.isEmpty(u
                        .getEncryptPhone())
                        && !StringUtils2.isEmpty(u.getNickname())
                        && u.getType() == 1) {
                    passengers.add(u);
                }
            }
        }
    }

    private void addSelfPassenger() {
        Passenger u = passengers.get(0);
        String phone = CarPreferences.getInstance3().getUserPhone();
        if (!u.getPhone().equals(phone)) {
            u = new Passenger();
            u.setPhone(CarPreferences.getInstance3()
                    .getUserPhone());
            u.setNickname(getResources().getString(
                    R.string.myself_text));
            u.setType(1);
            passengers.add(0, u);
        }
    }

    /**
     * priorityContactView must be found before updatePriorityIcon runs, since that method sets its
     * drawable.
     */
    private void initViews() {
        progressHelper = new ContactProgressHelper(this);
        loadingView = findViewById(R.id.loadingLayout);
        emptyView = findViewById(R.id.list_empty_view);
        commonTitleView = findViewById(R.id.tvCommPassengerListTitle);
        passengerListView = findViewById(R.id.lvCommonPassenger);
        passengerEditView = findViewById(R.id.passengerEditView);
        oftenPassengerButton = findViewById(R.id.tvSetOftenPassenger);
        oftenPassengerButton.setOnClickListener(this);
        passengerEditView.setEditViewListener(this);

        historyView = findViewById(R.id.passengerHistoryView);
        historyView.setOnContactClickListener(new PassengerSelectHistoryView.ContactClickListener() {
            @Override
            public void onContactClick(Passenger passenger) {
                selectContact(passenger);
            }

            @Override
            public void onContactDelete(Passenger passenger) {
                deleteHistoryPassenger(passenger);
            }
        });
        // The icon is set from the stored DnlFormStore flag, so it reflects a choice made on an
        // earlier visit.
        priorityContactView = findViewById(R.id.tvPriorityContactPassenger);
        updatePriorityIcon();
        priorityContactView.setOnClickListener(this);
        initTitleBar();
        initListView();
    }

    /**
     * Pull-to-load and pull-to-refresh are turned off because the list is loaded once from
     * initFromIntent; menu index 0 is the delete item built in initSwipeMenu.
     */
    private void initListView() {
        passengerListView.setPullLoadEnable(false);
        passengerListView.setPullRefreshEnable(false);
        passengerListView.setOnItemClickListener(itemClickListener);
        passengerListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick(final int position, SwipeMenu menu,
                                  int index) {
                        switch (index) {
                            case 0:
                                deletePassenger(position);
                                break;
                        }
                    }
                });
        initSwipeMenu();
    }

    /**
     * Every row gets one delete item, 91 dp wide, with 15 text size; title colour -1 is opaque
     * white as an ARGB int.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(
                        R.color.slidemenu_delete_bg);
                openItem.setWidth(dpToPx(91));
                openItem.setTitle(getResources().getString(
                        R.string.passenger_list_item_btn_delete_text));
                openItem.setTitleSize(15);
                openItem.setTitleColor(-1);
                menu.addMenuItem(openItem);
            }
        };
        passengerListView.setMenuCreator(creator);
    }


    /**
     * Converts with the screen density and truncates, e.g. 91 dp at density 2.0 gives 182 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    /**
     * The back arrow finishes with -1, so no result is set. The right button calls submit on the
     * edit view, with fast double taps ignored by ClickUtil.
     */
    private void initTitleBar() {
        EsTitleBar titleBar = findViewById(R.id.commonTitleBar);
        titleBar.setTitle(getResources().getString(
                R.string.register_passenger_activity));
        titleBar.setBackDrawableListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult(-1);
            }
        });
        titleBar.setRightButton(getResources().getString(
                R.string.title_bar_reg_passenger_text),
                R.drawable.biz_title_bar_clickable_text_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastDoubleClick()) {
                            return;
                        }
                        passengerEditView.submit();
                    }
                });
    }


    /**
     * The name is sent as is, while the phone goes through PhoneUtils.encryptPhone with
     * encrypt_version 1 alongside.
     */
    private RequestParams buildAddParams(final Passenger passenger, String secretKey) {
        RequestParams requestParams = new RequestParams();
        requestParams.setRequestType(1);
        requestParams.put(
                "contact_name",
                (Object) passenger.getNickname());
        // 加密手机号
        String encodedPhone = PhoneUtils.encryptPhone(passenger.getPhone());
        requestParams.put(
                "contact_phone",
                (Object) encodedPhone);
        requestParams.put("encrypt_version",
                Integer.valueOf(1));
        return requestParams;
    }

    /**
     * Rejects a passenger only when DnlFormStore disallows calling for oneself and the passenger's
     * non-empty phone exactly equals the user's phone; it shows a toast and returns false. An
     * empty phone always passes.
     */
    public boolean canCallCar(Passenger selectPassenger) {
        if (!DnlFormStore.getInstance().isCallForSelfAllowed() && !StringUtils2.isEmpty(selectPassenger.getPhone())) {
            if (selectPassenger.getPhone().equals(CarPreferences.getInstance3().getUserPhone())) {
                EsToastHelper.show(R.string.cannot_call_car_for_self);
                return false;
            }
        }
        return true;
    }

    /**
     * Forwards the grant result to PermissionHelper.PermissionChecker2 after the base handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.PermissionChecker2.notifyPermissionResult();
    }

    /**
     * Handles any request code. It needs RESULT_OK and a data Uri, and reads a name and phone list
     * through ContactQueryHelper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            Uri result = data.getData();
            if (result != null) {
                try {
                    Map<String, Object> resultMap =
                            ContactQueryHelper.query(result, this);
                    // Only the first phone is used; with no phones, both inputs are cleared and
                    // the keyboard is left as is.
                    ArrayList<String> phones = (ArrayList<String>) resultMap.get("phone");
                    String name = (String) resultMap.get("name");

                    if (CollectionUtil.isEmpty(phones)) {
                        passengerEditView.setInputName("");
                        passengerEditView.setInputPhone( "");
                    } else {
                        //联系人不填写时naem默认为号码
                        if (TextUtils.equals(phones.get(0), name)) {
                            name = "";
                            passengerEditView.setInputName(name);
                        } else {
                            passengerEditView.setInputName(name);
                        }

                        passengerEditView.setInputPhone( phones.get(0));

                        hideKeyboard();
                    }
                } catch (SecurityException e) {
                    EsToastHelper.showNotice("请授权访问通讯录");
                }
            }
        }
    }

    /**
     * hide keyboard
     */
    private void hideKeyboard() {
        // The hide runs 100 ms later on the focused view; the focus is then cleared. With no
        // focused view nothing happens.
        final View focus = getCurrentFocus();
        if (focus != null) {
            focus.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    focus.clearFocus();
                }
            }, 100);
        }
    }


    /**
     * Only code 200 with a selected passenger sets RESULT_OK with name and phone extras. Codes 0
     * and -1 just finish, so the caller sees RESULT_CANCELED unless a result was set earlier.
     */
    private void finishWithResult(int resultCode) {
        if (selectedPassenger != null && resultCode == 200) {
            Intent i = new Intent();
            i.putExtra("name", selectedPassenger.getNickname());
            i.putExtra("phone", selectedPassenger.getPhone());
            setResult(android.app.Activity.RESULT_OK, i);
        }
        finish();
    }

    /**
     * The two checks are independent; each button toggles only its own state.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tvSetOftenPassenger) {
            int activeIcon;

            // The icon is chosen from the value before the toggle, so turning the filter off shows
            // list_icon_select_n and turning it on shows list_icon_select.
            if (filterOften) {
                activeIcon = R.drawable.list_icon_select_n;
            } else {
                activeIcon = R.drawable.list_icon_select;
            }

            filterOften = !filterOften;
            oftenPassengerButton.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(
                    this.getResources(), activeIcon, null),
                    null, null, null);
        }
        if (v.getId() == R.id.tvPriorityContactPassenger) {
            // The flag lives in the DnlFormStore singleton, so it outlasts this activity.
            DnlFormStore.getInstance().priorityContact = !DnlFormStore.getInstance().priorityContact;
            updatePriorityIcon();
        }
    }

    public void updatePriorityIcon() {
        int activeIcon = DnlFormStore.getInstance().priorityContact ? R.drawable.priority_contact_passenger_select : R.drawable.priority_contact_passenger_unselect;
        priorityContactView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(
                this.getResources(), activeIcon, null), null);
    }

    /**
     * Always hides the loading view. The title uses INVISIBLE so it keeps its space, while the
     * empty view switches between VISIBLE and GONE.
     */
    private void refreshEmptyState() {
        hideView(loadingView);
        if (passengers == null || passengers.isEmpty()) {
            commonTitleView.setVisibility(View.INVISIBLE);
            showView(emptyView);
        } else {
            commonTitleView.setVisibility(View.VISIBLE);
            hideView(emptyView);
        }
    }

    /**
     * Launches with no extras, so initFromIntent prefills nothing and only sets register mode; a
     * null activity is ignored.
     */
    public static void start(Activity activity, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(
                    new Intent(activity, DNL_PassengerRegisterActivity.class),
                    requestCode);
        }
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(android.view.View.GONE);
        }
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Skips the default back handling so every exit goes through finishWithResult; -1 sets no
     * result.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(-1);
    }

    /**
     * The user's own phone cannot be deleted. Otherwise a delete request with the often type and
     * the entry's user id is sent. On success, that entry is removed and the adapter refreshed,
     * and the empty view is shown if nothing remains.
     */
    private void deletePassenger(final int position) {
        final Passenger passenger = passengers.get(position);
        if (passenger.getPhone().equals(CarPreferences.getInstance3().getUserPhone())) {
            EsToastHelper.show(R.string.es_app_self_cannot_be_delete);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type",
                PassengerType.OFTEN);
        params.setRequestType(1);
        params.put("id",
                (Object) passenger.getUserId());
        progressHelper
            .show(getResources().getString(R.string.http_request_delete));
        initApi();
        HttpCallback2<EContactOpModel> deleteCallback = new HttpCallback2<EContactOpModel>() {

                @Override
                public void onSuccess(EContactOpModel model) {
                    if (model != null) {
                        passengers.remove(passenger);
                        passengerAdapter.notifyDataSetChanged();
                        if (passengers.isEmpty()) {
                            showView(emptyView);
                        }
                    }
                    EsToastHelper.show(getResources().getString(R.string.http_request_delete_success));
                }

                @Override
                public void onError(EContactOpModel model) {
                    super.onError(model);
                    if (model != null && !StringUtils2.isEmpty(model.getErrmsg())) {
                        EsToastHelper.showError(model.getErrmsg());
                    }
                }

                @Override
                public void onFinish(EContactOpModel model) {
                    progressHelper.dismiss();
                }
            };
        this.api.contactApi().deleteContact(params, deleteCallback,
                false);
    }

    /**
     * Mirrors deletePassenger for history entries using the history type. A null entry is ignored.
     * On success, the entry is removed from historyPassengers and the whole list is handed back to
     * historyView.
     */
    private void deleteHistoryPassenger(final Passenger p) {
        DebugLogger.d("", "handleContactDeleted, " + p);
        if (p == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type",
                PassengerType.HIS);
        params.setRequestType(1);
        params.put("id",
                (Object) p.getUserId());
        progressHelper
                .show(getResources().getString(R.string.http_request_delete));
        initApi();
        HttpCallback2<EContactOpModel> deleteCallback = new HttpCallback2<EContactOpModel>() {

            @Override
            public void onSuccess(EContactOpModel model) {
                historyPassengers.remove(p);
                historyView.setPassengers(historyPassengers);
                EsToastHelper.show(getResources().getString(R.string.http_request_delete_success));
            }

            @Override
            public void onError(EContactOpModel model) {
                super.onError(model);
                if (model != null && !StringUtils2.isEmpty(model.getErrmsg())) {
                    EsToastHelper.showError(model.getErrmsg());
                }
            }

            @Override
            public void onFinish(EContactOpModel model) {
                progressHelper.dismiss();
            }
        };
        this.api.contactApi().deleteContact(params, deleteCallback, false);
    }

    /**
     * A history pick is returned directly with RESULT_OK after canCallCar. It skips
     * selectedPassenger, filterOften and the add request.
     */
    private void selectContact(Passenger passenger) {
        DebugLogger.d("", "handleContactSelected, " + passenger);
        if (!canCallCar(passenger)) {
            return;
        }
        Intent i = new Intent();
        i.putExtra("name", passenger.getNickname());
        i.putExtra("phone", passenger.getPhone());
        setResult(Activity.RESULT_OK, i);
        this.finish();

    }
}
