/*
 * Lets the user pick or type a passenger for a ride and returns that passenger's name and phone to
 * the caller. All contacts are requested 100 ms after creation; a "myself" entry is prepended when
 * the first contact's phone differs from the logged-in phone. A list tap or a submit from the edit
 * view passes validateSelectable, which blocks the user's own phone in the REPLACE scene, and,
 * while the save-as-often toggle is on and the entry is not the user, registers it as a frequent
 * contact before finishing. The activity is the listener for that request, so success, failure and
 * finish arrive in its onSubmit callbacks. finishWithResult sets RESULT_OK with name and phone
 * only for code 200 with a selected passenger.
 */
package com.didi.biz.contact.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.contact.adapter.PassengerListAdapter;
import com.didi.biz.contact.models.PassengerType;
import com.didi.biz.contact.widget.PassengerEditListener;
import com.didi.biz.contact.widget.PassengerEditView;
import com.didi.biz.contact.widget.PassengerSubmitListener;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.SceneId;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenuListView;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.EListUserContactModel;
import com.didi.es.model.Passenger;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.service.ContactService;
import com.didi.es.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PassengerRegisterActivity extends BaseActivity implements View.OnClickListener, PassengerEditListener,
    PassengerSubmitListener {

  private View titleView;
  /**
   * Read from the "sceneTypeId" extra; when absent it stays null and validateSelectable accepts
   * every passenger.
   */
  private SceneId sceneId;
  private TextView oftenToggle;
  private SwipeMenuListView listView;
  private PassengerEditView editView;
  private View emptyView, loadingView;

  private Handler handler = new Handler();
  /**
   * Starts empty and is replaced only by a non-empty fetch result.
   */
  private List<Passenger> passengers = new ArrayList<Passenger>();
  /**
   * Defaults to on; flipped by the oftenToggle view in onClick.
   */
  private boolean saveAsOften = true;
  /**
   * Set before registering so onSubmitSuccess can attach the server id and finishWithResult can
   * read name and phone.
   */
  private Passenger selectedPassenger;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contact_regist_passenger_layout);
    initViews();
    initScene();
  }

  private void initScene() {
    Intent data = getIntent();
    if (data != null) {
      sceneId = (SceneId) data.getSerializableExtra("sceneTypeId");
    }
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        requestContactList();
      }
    }, 100);
  }

  /**
   * True only for a type-1 entry with the same nickname and phone; type 1 is what
   * insertSelfIfMissing gives the self entry, so submitting the unchanged self details skips
   * registration.
   */
  private boolean containsSelf(Passenger passenger) {
    if (passengers != null) {
      for (Passenger item : passengers) {
        if (item.getType() == 1 && item.getNickname().equals(passenger.getNickname()) &&
            item.getPhone().equals(passenger.getPhone())) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void onSubmit(Passenger passenger) {
    // A null passenger closes with code 0, so no result is set; a rejected passenger keeps the
    // screen open after the toast.
    if (passenger == null) {
      finishWithResult(0);
    } else if (validateSelectable(passenger)) {
      this.selectedPassenger = passenger;
      if (saveAsOften && !containsSelf(passenger)) {
        registerPassenger(passenger);
      } else {
        finishWithResult(200);
      }
    }
  }

  public boolean validateSelectable(Passenger selected) {
    // Only the REPLACE scene checks anything; an empty phone always passes.
    if (SceneId.REPLACE.equals(sceneId)) {
      if (!StringUtils.isEmpty(selected.getPhone()) && selected.getPhone().equals(
          ConfigManager.getInstance().getPhone())) {
        ToastHelper.showInfo(R.string.cannot_call_car_for_self);
        return false;
      }
    }
    return true;
  }

  public void registerPassenger(Passenger passenger) {
    // The progress dialog opened here is closed by onSubmitSuccess or onSubmitFinished.
    showProgressDialog(R.string.http_request_add, true);
    RequestParams param = buildAddRequest(passenger.getNickname(), passenger.getPhone());
    param.put("type", Integer.valueOf(PassengerType.OFTEN.value()));
    new ContactService().addContact(param, this);
  }

  @Override
  public void onContactClick() {
    ContactActivity.start(this, 2);
  }

  @Override
  public void onSubmitSuccess(String passengerId) {
    // Stores the server's id on the chosen passenger and then returns it with code 200.
    if (selectedPassenger != null) {
      selectedPassenger.setUserId(passengerId);
      dismissProgressDialog();
      ToastHelper.showInfo(getResources().getString(R.string.http_request_add_success));
      finishWithResult(200);
    }
  }

  @Override
  public void onSubmitFailed(String errmsg) {
    ToastHelper.showInfo(errmsg);
  }

  @Override
  public void onSubmitFinished() {
    dismissProgressDialog();
  }

  /**
   * Asks for contacts of every type on an explicit path, unlike the frequent-only list screen.
   */
  private void requestContactList() {
    RequestParams param = new RequestParams();
    param.put("type", PassengerType.All);
    param.setPath("/callcar/v1/contact/list");
    new ContactService().getContactList(param, contactListener, false);
  }

  /**
   * A null or empty result keeps the existing list, leaving refreshEmptyState to show the empty
   * view.
   */
  private void showContactList(List<Passenger> contactList) {
    if (contactList != null && !contactList.isEmpty()) {
      this.passengers = contactList;
      insertSelfIfMissing();
      PassengerListAdapter adapter = new PassengerListAdapter(this, passengers);
      adapter.setListType(PassengerListAdapter.PassengerListType.REGISTER);
      listView.setAdapter(adapter);
    }
  }

  /**
   * Requires a non-empty list, which showContactList guarantees. Only index 0 is compared with the
   * logged-in phone; when it differs, a type-1 entry with the localized "myself" name is inserted
   * at the top.
   */
  private void insertSelfIfMissing() {
    Passenger first = passengers.get(0);
    String selfPhone = ConfigManager.getInstance().getPhone();
    if (!first.getPhone().equals(selfPhone)) {
      Passenger self = new Passenger();
      self.setPhone(ConfigManager.getInstance().getPhone());
      self.setNickname(getResources().getString(R.string.myself_text));
      self.setType(1);
      passengers.add(0, self);
    }
  }

  private void initViews() {
    loadingView = findViewById(R.id.loadingLayout);
    emptyView = findViewById(R.id.list_empty_view);
    titleView = findViewById(R.id.tvCommPassengerListTitle);
    listView = (SwipeMenuListView) findViewById(R.id.lvCommonPassenger);
    editView = (PassengerEditView) findViewById(R.id.passengerEditView);
    oftenToggle = (TextView) findViewById(R.id.tvSetOftenPassenger);
    oftenToggle.setOnClickListener(this);
    editView.setEditViewListener(this);
    initTitleBar();
    initListView();
  }

  private void initListView() {
    listView.setPullLoadEnable(false);
    listView.setPullRefreshEnable(false);
    listView.setOnItemClickListener(itemClickListener);
  }

  private void initTitleBar() {
    TitleBar titleBar = (TitleBar) findViewById(R.id.commonTitleBar);
    titleBar.setTitle(getResources().getString(R.string.register_passenger_activity));
    titleBar.setBackDrawableListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Back closes with -1, so the caller gets no result data.
        finishWithResult(-1);
      }
    });
    titleBar.setRightTextWithColor(getResources().getString(R.string.title_bar_reg_passenger_text),
        R.drawable.biz_title_bar_clickable_text_selector,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The right-hand title action submits whatever name and phone are in the edit view.
            editView.submit();
          }
        });
  }

  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Position 0 is the list header: position 1 maps to passengers[0], usually the self entry.
      // The bounds check ignores header and footer taps.
      int headerIndex = position - 1;
      if (passengers != null
          && !passengers.isEmpty()
          && headerIndex >= 0
          && headerIndex < passengers.size()) {
        Passenger selected = passengers.get(headerIndex);
        if (validateSelectable(selected) && selected != null) {
          selectedPassenger = selected;
          draft.nickname = selected.getNickname();
          draft.phone = selected.getPhone();
          String curUserPhone = ConfigManager.getInstance().getPhone().trim();
          // Self entries, whether type 1 or matching the user's phone after trimming, return at
          // once; others are registered first while saving is on.
          if (saveAsOften && selected.getType() != 1 && !curUserPhone.equals(selected.getPhone()
              .trim())) {
            registerPassenger(selectedPassenger);
          } else {
            finishWithResult(200);
          }
        }
      }
    }
  };

  /**
   * Method 1 add request; registerPassenger adds the OFTEN type.
   */
  private RequestParams buildAddRequest(String name, String phone) {
    RequestParams requestParams = new RequestParams();
    requestParams.setMethod(1);
    requestParams.put("contact_name", (Object) name);
    requestParams.put("contact_phone", (Object) phone);

    return requestParams;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Handles the pick from ContactActivity; the request code is not checked. Non-digits are
    // stripped, so "(12) 3-45" becomes "12345", and a valid pick only fills the edit view without
    // submitting.
    if (resultCode == RESULT_OK && data != null) {
      String name = data.getStringExtra("name");
      String mobile = data.getStringExtra("mobile");
      if (!TextUtils.isEmpty(mobile)) {
        mobile = mobile.replaceAll("\\D", "");
      }
      Passenger selected = new Passenger(name, mobile);
      if (validateSelectable(selected)) {
        editView.setInputName(name);
        editView.setInputPhone(mobile);
        draft.name = name;
        draft.mobile = mobile;
      }
    }
  }

  private void finishWithResult(int result) {
    // Any code other than 200, or no selection, finishes without setting result data.
    if (selectedPassenger != null && result == 200) {
      Intent data = new Intent();
      data.putExtra("name", selectedPassenger.getNickname());
      data.putExtra("phone", selectedPassenger.getPhone());
      setResult(RESULT_OK, data);
    }
    finish();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tvSetOftenPassenger) {
      // The icon is chosen from the old value before flipping: turning saving off shows the
      // unselected icon.
      int drawableResId = saveAsOften ? R.drawable.list_icon_select_n : R.drawable.list_icon_select;
      saveAsOften = !saveAsOften;
      Drawable drawable =
          ResourcesCompat.getDrawable(getResources(), drawableResId, null);
      oftenToggle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
  }

  private void refreshEmptyState() {
    hideView(loadingView);
    if (passengers == null || passengers.isEmpty()) {
      // INVISIBLE keeps the title's layout space while the empty view is shown.
      titleView.setVisibility(View.INVISIBLE);
      showView(emptyView);
    } else {
      titleView.setVisibility(View.VISIBLE);
      hideView(emptyView);
    }
  }

  private ResponseListener<EListUserContactModel> contactListener =
      new ResponseListener<EListUserContactModel>() {

        @Override
        public void onSuccess(EListUserContactModel response) {
          // A null list is tolerated by showContactList.
          PassengerRegisterActivity.this.showContactList(response.getUserList());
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
          refreshEmptyState();
        }
      };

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
  public void onSubmitStarted() {

  }

  @Override
  public void onSubmitProgress(String name) {

  }

  @Override
  public void onSubmitCancelled() {

  }

  /**
   * Holds the last picked values: list taps fill nickname and phone, contact-book picks fill name
   * and mobile.
   */
  class PassengerDraft {
    public String name, mobile;
    public String nickname, phone;
  }
  PassengerDraft draft = new PassengerDraft();

  @Override
  public void onBackPressed() {
   // Same as the title back button: finishes without a result.
   finishWithResult(-1);
  }
}
