/*
 * Shows the user's frequent passengers, fetched from the contact API with type OFTEN. The user can
 * add or edit a passenger through PassengerAddActivity, and deletes them from a swipe menu. In
 * choose mode it returns the checked passengers to the caller. onCreate reads the extras, builds
 * the views, then posts loadPassengers. listCallback hands the response to showPassengers, which
 * fills the shared passengers list and creates the adapter once; onFinish then toggles the empty
 * view. Add and edit results come back through onActivityResult with request codes 1 and 5, and
 * both reload the whole list.
 */
package com.didi.es.biz.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.es.base.BaseCarActivity;
import com.didi.es.biz.contact.adapter.PassengerWithCardInfoAdapter;
import com.didi.es.biz.contact.helper.ContactProgressHelper;
import com.didi.biz.contact.models.PassengerType;
import com.didi.es.car.model.CardInfo;
import com.didi.es.car.model.EContactOpModel;
import com.didi.es.car.model.EListUserContactModel;
import com.didi.es.car.model.Passenger;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenu;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenuCreator;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenuItem;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenuListView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class PassengerListActivity extends BaseCarActivity implements
    AdapterView.OnItemLongClickListener, SwipeMenuListView.XListViewListener {

    private static final int  REQUEST_NONE = 0;

    private SwipeMenuListView      passengerListView;
    private PassengerWithCardInfoAdapter adapter                               = null;

    /**
     * The adapter is built with this same list and is later refreshed with notifyDataSetChanged,
     * so reloads and deletes clear, refill or remove in place instead of replacing the reference.
     */
    private List<Passenger>    passengers                                      = null;

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper; used to
     * run loadPassengers and refreshList after the current message finishes.
     */
    private final Handler      handler                                         = new Handler();

    /**
     * Read from the "isChoosePassenger" extra; it adds the confirm button to the title bar and is
     * passed to the adapter.
     */
    private boolean            choosePassenger                                 = false;

    private View               emptyView;     // 空页面
    private View               loadingView;   // 加载数据页面

    private ContactProgressHelper loadingHelper;                      // 加载数据时设置遮罩层实现

    private String             phoneList                                       = null;
    /**
     * When set, showPassengers cuts the list down to the logged-in user's own entry and the footer
     * add button is never attached.
     */
    private boolean            onlySelf                                        = false;
    /**
     * Both come from the last successful list response and are forwarded to PassengerAddActivity;
     * they stay null until the first load returns data.
     */
    private List<CardInfo> cardInfos;
    private String tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_often_passenger_layout);
        // Must run before initViews, because initTitleBar reads choosePassenger to decide on the
        // confirm button.
        readIntentExtras();
        initViews();
        // Runs last so that loadingHelper and every view exist before the deferred request can
        // call back into them.
        initLoader();
    }

    private void readIntentExtras() {
        Intent data = getIntent();
        // Without an intent every flag keeps its default, which is plain list mode.
        if (data == null) {
            return;
        }
        this.choosePassenger = data.getBooleanExtra("isChoosePassenger", false);
        this.phoneList = getIntent().getStringExtra("phoneList");
        this.onlySelf = getIntent().getBooleanExtra("isOnlySelf", false);
    }

    /**
     * Sends a fresh list request on each call; it is used both at startup and after an add or edit
     * result.
     */
    private void loadPassengers() {
        initRequestHelper();
        requestHelper.getContactApi().getList(buildListParams(), listCallback,
                false);
    }

    private final HttpCallback2<EListUserContactModel> listCallback = new HttpCallback2<EListUserContactModel>() {

        @Override
        public void onSuccess(EListUserContactModel model) {
            showPassengers(model);
        }

        @Override
        public void onError(EListUserContactModel model) {
            EsToastHelper.show(model.getErrmsg());
        }

        @Override
        public void onFailure(EListUserContactModel model) {
            // Beyond the base handling, a warning toast appears only when there is no model or the
            // errcode is -200; other failures show nothing here.
            super.onFailure(model);
            // 超时
            if (model == null || model.getErrcode() == -200) {
                EsToastHelper.showWarning(R.string.http_errmsg_network_timeout);
            }
        }

        @Override
        public void onFinish(EListUserContactModel model) {
            // Hides the loading view and shows or hides the empty view from whatever passengers
            // currently holds; this callback does not touch the list itself.
            updateEmptyState();
        }
    };

    private final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            if (view.getId() == R.id.rtAddButtonBg) {
                PassengerAddActivity.start(PassengerListActivity.this, null, cardInfos, tip, 1);
            }
        }
    };

    /**
     * The list is cleared before refilling, so a response without data leaves it empty. Example of
     * onlySelf: if the stored phone matches the third entry, the list becomes just that entry; if
     * the stored phone is empty or matches none, the list ends up empty.
     */
    private void showPassengers(EListUserContactModel model) {
        loadingView.setVisibility(View.GONE);

        if (passengers == null) {
            passengers = new ArrayList<>();
        } else {
            passengers.clear();
        }
        if (model != null && model.getData() != null) {
            passengers.addAll(model.getData().getUserList());
            cardInfos = model.getData().getCardTypeList();
            tip = model.getData().getTip();
        }

        if (onlySelf) {
            String phone = CarPreferences.getInstance3().getPhone();
            Passenger self = null;
            if (!TextUtils.isEmpty(phone)) {
                for (Passenger p : passengers) {
                    if (phone.equals(p.getPhone())) {
                        self = p;
                        break;
                    }
                }
            }
            passengers.clear();
            if (self != null) {
                passengers.add(self);
            }
        }

        // The adapter and footer are created only on the first call, so later reloads just notify
        // and never stack extra footers.
        if (adapter == null) {
            adapter = new PassengerWithCardInfoAdapter(this, passengers, choosePassenger, phoneList);
            if (!onlySelf) {
                View footer = LayoutInflater.from(PassengerListActivity.this).inflate(
                        R.layout.contact_passenger_footer_layout, null, false);
                TextView addButton = (TextView) footer.findViewById(R.id.rtAddButtonBg);
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickUtil.isFastClick()) {
                            return;
                        }
                        // Request code 1 routes this screen's OK result to onAddResult, which
                        // reloads the list.
                        PassengerAddActivity.start(PassengerListActivity.this, null, cardInfos, tip, 1);
                    }
                });
                passengerListView.addFooterView(footer);
            }
            passengerListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Also used as the base for delete requests, which add an operation and an id to the same type
     * parameter.
     */
    private RequestParams buildListParams() {
        RequestParams params = new RequestParams();
        params.put("type", PassengerType.OFTEN);
        return params;
    }

    private void updateEmptyState() {
        hideView(loadingView);
        if (passengers == null || passengers.isEmpty()) {
            showView(emptyView);
        } else {
            hideView(emptyView);
        }
    }

    private void initViews() {
        emptyView = findViewById(R.id.list_empty_view);
        loadingView = findViewById(R.id.loadingLayout);
        passengerListView = (SwipeMenuListView) findViewById(R.id.lvPassengers);

        initTitleBar();
        initListView();
        initSwipeMenu();
        bindListeners();
    }

    private void initTitleBar() {
        EsTitleBar titleBar = findViewById(R.id.commonTitleBar);
        titleBar.setTitle(getResources().getString(R.string.often_passenger_activity));
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // Only choose mode gets a confirm action; the plain list has no result to return.
        if (choosePassenger) {
            titleBar.setRightTitleColor(ContextCompat.getColor(this, R.color.black_333333));
            titleBar.setRightTitle("确定", this::onConfirmSelected);
        }
    }

    /**
     * Requires at least one checked passenger. The result code -1 equals Activity.RESULT_OK, and
     * the list is put under the "data" key.
     */
    private void onConfirmSelected(View view) {
        if (this.adapter == null) {
            return;
        }
        ArrayList<Passenger> selected = this.adapter.getSelectedPassengers();
        if (selected == null || selected.size() == 0) {
            EsToastHelper.show("最低选择一位出行人");
            return;
        }

        Intent data = new Intent();
        data.putParcelableArrayListExtra("data", selected);
        setResult(-1, data);
        finish();
    }

    private void initListView() {
        // Pull-to-refresh and load-more are both turned off, although the listener is still
        // registered.
        passengerListView.setPullLoadEnable(false);
        passengerListView.setXListViewListener(this);
        passengerListView.setPullRefreshEnable(false);
    }

    private void initLoader() {
        this.loadingHelper = new ContactProgressHelper(this);

        // A zero delay still defers the request until onCreate and the current message have
        // finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPassengers();
            }
        }, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Codes 1 and 5 match the ones passed to PassengerAddActivity.start for adding and
            // editing; the returned Intent is not read, because both paths reload from the server.
            if (requestCode == 1) {
                onAddResult(data);
            } else if (requestCode == 5) {
                onEditResult(data);
            }
        }
    }

    private void onAddResult(Intent data) {
        loadPassengers();
    }

    private void onEditResult(Intent data) {
        loadPassengers();
    }

    /**
     * Returning true consumes the long press, so the item click that opens the edit screen does
     * not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
        passengerListView.openMenu(position);
        return true;
    }

    private void ensurePassengerList() {
        if (passengers == null) {
            passengers = new ArrayList<>();
        }
    }

    private void bindListeners() {
        passengerListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item that initSwipeMenu creates, which is delete; row
                // position 0 is refused with a toast.
                switch (index) {
                // 删除好友
                case 0: {
                    if (position != 0) {
                        deletePassenger(position);
                    } else {
                        EsToastHelper.show("本人信息不可删除");
                    }
                    break;
                }
                default:
                    break;
                }
            }

        });
        passengerListView.setOnItemClickListener(itemClickListener);
        passengerListView.setOnItemLongClickListener(PassengerListActivity.this);
    }

    /**
     * Rows map to passengers with an offset of one, so row position 3 opens passengers.get(2) for
     * editing with request code 5. The guard returns when position - 1 is past the end of the
     * list.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (passengers == null || position - 1 >= passengers.size()) {
                return;
            }
            Passenger passenger = passengers.get(position - 1);
            if (passenger != null) {
                PassengerAddActivity.start(PassengerListActivity.this, passenger, cardInfos, tip, 5);
            }
        }
    };

    /**
     * Uses the OFTEN type with operation 1 and the user's id, behind a loading mask. On a non-null
     * success the same object is removed with List.remove(Object), and the empty view appears once
     * the last entry is gone. onFinish dismisses the mask.
     */
    private void deletePassenger(int position) {
        final Passenger passenger = passengers.get(position);
        if (passenger != null) {
            RequestParams params = buildListParams();
            params.setOperation(1);
            params.put("id", (Object) passenger.getUserId());
            loadingHelper.show(getResources().getString(
                R.string.http_request_delete));
            initRequestHelper();
            requestHelper.getContactApi().operate(
                    params, new HttpCallback2<EContactOpModel>() {
                        @Override
                        public void onSuccess(EContactOpModel model) {
                            if (model != null) {
                                passengers.remove(passenger);
                                adapter.notifyDataSetChanged();
                                if (passengers.isEmpty()) {
                                    showView(emptyView);
                                }
                            }
                            EsToastHelper.show(getResources()
                                    .getString(R.string.http_request_delete_success));

                        }

                        @Override
                        public void onFinish(EContactOpModel model) {
                            loadingHelper.dismiss();
                        }
                    }, false);
        }

    }

    /**
     * Each row gets one delete item, 91dp wide. Its title size is 15 and its color -1, which as an
     * ARGB int is opaque white.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 删除好友按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.slidemenu_delete_bg);
                deleteItem.setWidth(dpToPx(91));
                deleteItem.setTitle(getResources().getString(
                    R.string.passenger_list_item_btn_delete_text));
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(-1);
                menu.addMenuItem(deleteItem);
            }
        };

        passengerListView.setMenuCreator(creator);
    }

    /**
     * Scales by the display density and truncates; for example, at density 2.0 an input of 91dp
     * gives 182px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
            .getDisplayMetrics());
    }

    /**
     * Reached from onRefresh through the handler; it redraws the adapter and stops the list's
     * refresh and load-more indicators.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        passengerListView.stopRefresh();
        passengerListView.stopLoadMore();
        passengerListView.setRefreshTime(getResources().getString(
            R.string.list_view_refresh_text));
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshList();
            }
        }, 0);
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

    /**
     * Opens plain list mode; with no extras set, readIntentExtras leaves every flag false.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, PassengerListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A null or destroyed caller is skipped, because it could not start the activity or receive
     * its result.
     */
    public static void launchChooseForResult(Activity activity, int requestCode, String phoneList, boolean onlySelf) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, PassengerListActivity.class);
        intent.putExtra("isChoosePassenger", true);
        intent.putExtra("phoneList", phoneList);
        intent.putExtra("isOnlySelf", onlySelf);
        activity.startActivityForResult(intent, requestCode);
    }
}
