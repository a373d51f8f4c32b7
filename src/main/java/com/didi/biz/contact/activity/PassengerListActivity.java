/*
 * Shows the user's frequent passengers, fetched from ContactService, and lets them add or edit
 * entries through PassengerAddActivity and delete entries from a swipe or long-press menu. The
 * first fetch is posted one second after creation through a Handler whose pending callbacks are
 * cleared in onDestroy. The passengers list is the shared state: a non-empty fetch replaces it,
 * add results insert at index 0, edit results patch matching entries in place, and confirmed
 * deletes remove entries. Each change is followed by notifyDataSetChanged, and the empty view is
 * re-evaluated after the fetch finishes and after adds and deletes.
 */
package com.didi.biz.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.didi.biz.contact.adapter.PassengerListAdapter;
import com.didi.biz.contact.dialog.LoadingDialog;
import com.didi.biz.contact.models.PassengerType;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenuCreator;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenuItem;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenuListView;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.EDelContactModel;
import com.didi.es.model.EListUserContactModel;
import com.didi.es.model.Passenger;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.service.ContactService;
import com.didi.es.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class PassengerListActivity extends BaseActivity implements AdapterView.OnItemLongClickListener,
    SwipeMenuListView.XListViewListener {

  private SwipeMenuListView listView;
  private PassengerListAdapter adapter = null;
  private View loadingView;
  private View emptyView;
  /**
   * Backing list handed to the adapter; stays null until a non-empty fetch arrives or
   * ensurePassengerList creates it for a first add.
   */
  private List<Passenger> passengers;
  /**
   * Runs the delayed first fetch and the load-more completion on the main thread.
   */
  private Handler handler = new Handler();

  /**
   * Starts this screen for a result; a null activity does nothing.
   */
  public static void start(Activity activity, int requestCode) {
    if (activity != null) {
      activity.startActivityForResult(new Intent(activity, PassengerListActivity.class), requestCode);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contact_often_passenger_layout);
    initViews();
    scheduleFetch();
  }

  @Override
  protected void onDestroy() {
    // Drops any still-pending fetch or refresh runnable so it cannot run after the activity is
    // gone.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /**
   * The response is delivered to contactListener, which fills the list and then updates the empty
   * state.
   */
  private void fetchPassengers() {
    new ContactService().getContactList(buildContactRequest(), contactListener, false);
  }

  /**
   * A null or empty user list leaves passengers and the adapter as they were; the empty view is
   * handled afterwards by onFinish through updateEmptyState.
   */
  private void onPassengersLoaded(EListUserContactModel response) {
    loadingView.setVisibility(View.GONE);
    if (response != null && !response.getUserList().isEmpty()) {
      passengers = response.getUserList();
      if (adapter == null) {
        adapter = new PassengerListAdapter(this, passengers);
        listView.setAdapter(adapter);
      } else {
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Base request carrying type OFTEN; deletePassenger reuses it and adds the method and
   * contact_id.
   */
  private RequestParams buildContactRequest() {
    RequestParams params = new RequestParams();
    params.put("type", PassengerType.OFTEN);
    return params;
  }

  /**
   * Runs after every fetch outcome handled by contactListener.onFinish, so the loading view is
   * hidden and the empty view matches whether any passenger is held.
   */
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
    listView = (SwipeMenuListView) findViewById(R.id.lvPassengers);

    findViewById(R.id.rtAddButtonBg).setOnClickListener(addClickListener);

    initTitleBar();
    initListView();
    initSwipeMenu();
    bindListeners();
  }

  private void initTitleBar() {
    TitleBar titleBar = (TitleBar) findViewById(R.id.commonTitleBar);
    titleBar.setTitle(getResources().getString(R.string.often_passenger_activity));
    titleBar.setBackDrawableListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  private void initListView() {
    listView.setPullLoadEnable(false);
    listView.setXListViewListener(this);
    listView.setPullRefreshEnable(false);
  }

  /**
   * One second delay before the first request.
   */
  private void scheduleFetch() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        fetchPassengers();
      }
    }, 1000);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Codes 1 and 5 are the request codes passed to PassengerAddActivity.start by the add button
    // and by a list tap; other codes and cancelled results are ignored.
    if (resultCode == RESULT_OK) {
      if (requestCode == 1) {
        handleAddResult(data);
      } else if (requestCode == 5) {
        handleEditResult(data);
      }
    }
  }

  /**
   * The new passenger is prepended so it shows first; if no fetch has yet produced a list or
   * adapter, both are created here.
   */
  private void handleAddResult(Intent data) {
    if (data == null) {
      return;
    }
    Object addPassenger = data.getExtras().get("passenger");

    if (addPassenger != null) {
      ensurePassengerList();
      passengers.add(0, ((Passenger) addPassenger));
      if (adapter == null) {
        adapter = new PassengerListAdapter(this, passengers);
        listView.setAdapter(adapter);
      }
      adapter.notifyDataSetChanged();
      hideView(emptyView);
    }
  }

  /**
   * Matches by userId and copies nickname and phone into the existing objects instead of replacing
   * them; the loop does not stop at the first hit, so every matching entry is updated.
   */
  private void handleEditResult(Intent data) {
    if (data == null) {
      return;
    }
    Object o = data.getExtras().get("passenger");
    if (o != null && passengers != null) {
      Passenger edited = (Passenger) o;
      int len = passengers.size();
      for (int i = 0; i < len; i++) {
        Passenger passenger = passengers.get(i);
        if (passenger.getUserId().equals(edited.getUserId())) {
          passenger.setNickname(edited.getNickname());
          passenger.setPhone(edited.getPhone());
        }
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // Long-press opens the same menu a swipe would; returning true consumes the event so no item
    // click follows.
    listView.openMenu(position);
    return true;
  }

  private void bindListeners() {
    listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
      @Override
      public void onMenuItemClick(int position, com.didi.biz.ui.widget.xswipemenu.SwipeMenu menu, int index) {
        // initSwipeMenu creates a single item, so index 0 is the delete button.
        switch (index) {
          case 0:
            deletePassenger(position);
            break;
        }
      }
    });

    listView.setOnItemClickListener(itemClickListener);
    listView.setOnItemLongClickListener(this);
  }

  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (passengers != null) {
        // Positions are shifted by one for the list header: tapping position 1 edits
        // passengers[0].
        Passenger passenger = passengers.get(position - 1);// header
        if (passenger != null) {
          PassengerAddActivity.start(PassengerListActivity.this, passenger, 5);
        }
      }
    }
  };

  private View.OnClickListener addClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Ignores a rapid second tap so the add screen is not started twice.
      if (ClickUtils.isFastDoubleClick()) {
        return;
      }
      switch (view.getId()) {
        case R.id.rtAddButtonBg:
          PassengerAddActivity.start(PassengerListActivity.this, null, 1);
          break;
      }
    }
  };

  private void ensurePassengerList() {
    if (passengers == null) {
      passengers = new ArrayList<Passenger>();
    }
  }

  /**
   * The entry is captured before the request and removed with List.remove(Object) on success, so
   * it is matched by equals rather than by index. The loading dialog shown here is closed in
   * onFinish, and only a response whose data is Boolean true removes the entry.
   */
  private void deletePassenger(int position) {
    final Passenger passenger = passengers.get(position);
    RequestParams param = buildContactRequest();
    param.setMethod(1);
    param.put("contact_id", (Object) passenger.getUserId());
    LoadingDialog.getInstance(this).show(this.getResources().getString(R.string.http_request_delete));
    new ContactService().deleteContact(param, new ResponseListener<EDelContactModel>() {
      @Override
      public void onSuccess(EDelContactModel response) {
        if (response != null && response.getData() != null && response.getData()) {
          passengers.remove(passenger);
          adapter.notifyDataSetChanged();
          if (passengers.isEmpty()) {
            showView(emptyView);
          }
          ToastHelper.showInfo(getResources().getString(R.string.http_request_delete_success));
        }
      }

      @Override
      public void onFinish(EDelContactModel response) {
        LoadingDialog.getInstance(PassengerListActivity.this).dismiss();
      }
    }, false);
  }

  /**
   * Builds one red delete item, 91 dp wide, for every row.
   */
  private void initSwipeMenu() {
    SwipeMenuCreator creator = new SwipeMenuCreator() {
      @Override
      public void create(com.didi.biz.ui.widget.xswipemenu.SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
        item.setBackground(R.color.slidemenu_delete_bg);
        item.setWidth(dpToPx(91));
        item.setTitle(getResources().getString(R.string.passenger_list_item_btn_delete_text));
        item.setTitleSize(15);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);
      }
    };
    listView.setMenuCreator(creator);
  }

  /**
   * Converts using the screen density and truncates: at density 2.0, 91 dp becomes 182 px.
   */
  private int dpToPx(int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        getResources().getDisplayMetrics());
  }

  /**
   * onError shows the server's message, onFailure adds a timeout toast when there is no response
   * or errcode is -200, and onFinish refreshes the empty state.
   */
  private ResponseListener<EListUserContactModel> contactListener = new ResponseListener<EListUserContactModel>() {

    @Override
    public void onSuccess(EListUserContactModel response) {
      onPassengersLoaded(response);
    }

    @Override
    public void onError(EListUserContactModel response) {
      ToastHelper.showInfo(response.getErrmsg());
    }

    @Override
    public void onFailure(EListUserContactModel response) {
      super.onFailure(response);
      if (response == null || response.getErrcode() == -200) {//timeout
        ToastHelper.showError(R.string.http_errmsg_network_timeout);
      }
    }

    @Override
    public void onFinish(EListUserContactModel response) {
      updateEmptyState();
    }
  };

  /**
   * Stops both refresh and load-more indicators and sets the refresh label; reached from
   * onLoadMore one second later.
   */
  private void refreshDone() {
    adapter.notifyDataSetChanged();
    listView.stopRefresh();
    listView.stopLoadMore();
    listView.setRefreshTime(getResources().getString(R.string.list_view_refresh_text));
  }

  @Override
  public void onRefresh() {

  }

  @Override
  public void onLoadMore() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        refreshDone();
      }
    }, 1000);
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
}
