/*
 * Screen that adds a new frequent passenger, or edits or deletes an existing one, depending on
 * whether the launch intent carries a passenger. On creation it reads the extras, builds the title
 * bar, then asks the order-tab API whether the user is a travel user; the edit view is bound only
 * after that reply, and any failure closes the screen. Saving goes through onSubmit, the edit-view
 * listener callback, which fetches a secret key, encrypts sensitive fields in buildRequestParams
 * and sends an add or edit request. Deleting goes through a confirm dialog and a contact operate
 * call, and every outcome reaches the caller through finishWithResult.
 */
package com.didi.es.biz.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.base.BaseCarActivity;
import com.didi.es.biz.contact.helper.ContactProgressHelper;
import com.didi.es.biz.contact.helper.ContactQueryHelper;
import com.didi.biz.contact.models.PassengerType;
import com.didi.es.biz.contact.widget.ContactPickListener;
import com.didi.es.biz.contact.widget.PassengerEditListener;
import com.didi.es.biz.contact.widget.PassengerEditView;
import com.didi.es.car.model.CardInfo;
import com.didi.es.car.model.EContactOpModel;
import com.didi.es.car.model.Passenger;
import com.didi.es.car.model.SecretKeyModel;
import com.didi.es.car.model.order.EOrderTabModel;
import com.didi.es.fw.permission.PermissionHelper;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.PhoneUtils;
import com.didi.sdk.util.collection.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加乘车人界面
 */
public class PassengerAddActivity extends BaseCarActivity implements PassengerEditListener, ContactPickListener {
    /**
     * Passed by the back button to finishWithResult; 0 matches neither 200 nor 300 there, so no
     * result is set before finishing.
     */
    public static final int RESULT_CANCEL = 0;
    public static final String EXTRA_PASSENGER = "passenger";
    public static final String EXTRA_CARDS = "cards";
    /**
     * Starts true and becomes false only when parseIntent finds a passenger parcel; it picks the
     * title, the delete button and add versus edit on submit.
     */
    private boolean isAddMode = true;
    /**
     * Passenger received at launch; null in add mode. Its personal secret key decodes the typed
     * card data in buildRequestParams, and finishWithResult(200) returns it to the caller.
     */
    private Passenger passenger;
    /**
     * Card list from the launch extras, handed to the edit view when it is bound after the
     * travel-info reply.
     */
    private List<CardInfo> cards;
    private PassengerEditView passengerEditView;
    private ContactProgressHelper progressHelper;
    private TextView submitButton;
    LinearLayout checkboxLayout;
    private CheckBox infoCheckBox;
    /**
     * Text from the "tips" extra, shown in cardTips.
     */
    private String tips;
    private TextView cardTips;
    // 是否为差旅用户，默认不是
    private boolean isTravelUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_add_passenger_layout);
        parseIntent();
        initViews();
        // 加载信息
        loadTravelInfo();
    }

    private void initViews() {
        passengerEditView = (PassengerEditView) findViewById(R.id.passengerEditView);
        checkboxLayout = (LinearLayout) findViewById(R.id.ly_checkbox);
        infoCheckBox = (CheckBox) findViewById(R.id.info_checkbox);
        // Tapping anywhere on the consent row toggles the checkbox, through performClick, as if
        // the box itself were tapped.
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                infoCheckBox.performClick();
            }
        });
        cardTips = (TextView) findViewById(R.id.card_tips);
        passengerEditView.setEditViewListener(this);
        cardTips.setText(tips);


        // 差旅用户显示，其他隐藏
        checkboxLayout.setVisibility(isTravelUser ? View.VISIBLE : View.INVISIBLE);
        cardTips.setVisibility(isTravelUser ? View.VISIBLE : View.INVISIBLE);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is dropped when ClickUtil reports a fast repeat, so one tap cannot
                // start two saves.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // true表示检测通过。false表示检测未通过。
                if (!passengerEditView.validateCards()) {
                    return;
                }

                // Travel users must tick the authorization checkbox before saving; other users
                // never see it, so this check is skipped for them.
                if (isTravelUser && !infoCheckBox.isChecked()) {
                    EsToastHelper.show("请先阅读并同意下方授权内容");
                    return;
                }

                // This activity is registered as the edit view's listener, so the save continues
                // in onSubmit below.
                passengerEditView.submit();
            }
        });
    }

    /**
     * Activity参数解析
     */
    private void parseIntent() {
        Intent intent = getIntent();
        // Without extras the screen stays in add mode, with null cards and tips.
        if (intent.getExtras() != null) {
            Parcelable passParcel = intent.getExtras().getParcelable(EXTRA_PASSENGER);
            cards = (List<CardInfo>) intent.getExtras().getSerializable(EXTRA_CARDS);
            tips = intent.getExtras().getString("tips");

            if (passParcel != null) {
                passenger = (Passenger) passParcel;

                // Only the presence of a passenger parcel switches to edit mode; cards and tips do
                // not affect the mode.
                isAddMode = false;

            }
        }

        progressHelper = new ContactProgressHelper(this);
        setupTitleBar();
    }

    /**
     * 加载用户类型信息
     */
    private void loadTravelInfo() {
        // 先判断用户类型是否差旅
        initRequestHelper();
        // The edit view is not bound until this reply arrives, so setIsRegister is applied before
        // bind. The loading dialog shown in onStart is removed in onFinish.
        requestHelper.getOrderApi().getOrderTab(new HttpCallback2<EOrderTabModel>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.showLoading(R.string.es_dialog_common_loading_msg);
            }

            @Override
            public void onSuccess(EOrderTabModel response) {
                // A null body or null data is treated like a failure: any error message is shown
                // and the screen closes.
                if (response == null || response.getData() == null) {
                    showErrorAndFinish(response);
                } else {
                    // For example, travel == 1 gives isTravelUser true, setIsRegister(false) and a
                    // visible consent row; any other value gives setIsRegister(true) with the row
                    // and tips hidden.
                    isTravelUser = response.getData().getTravel() == 1;
                    passengerEditView.setIsRegister(!isTravelUser);
                    passengerEditView.bind(passenger, cards, getSupportFragmentManager());

                    if (isTravelUser) {
                        checkboxLayout.setVisibility(View.VISIBLE);
                        cardTips.setVisibility(View.VISIBLE);
                    } else {
                        checkboxLayout.setVisibility(View.INVISIBLE);
                        cardTips.setVisibility(View.INVISIBLE);
                    }
                }

            }

            @Override
            public void onError(EOrderTabModel pErrorMsg) {
                super.onError(pErrorMsg);
                showErrorAndFinish(pErrorMsg);
            }

            @Override
            public void onFail(EOrderTabModel pErrorMsg) {
                super.onFail(pErrorMsg);
                showErrorAndFinish(pErrorMsg);
            }

            @Override
            public void onFinish(EOrderTabModel response) {
                super.onFinish(response);
                DialogHelper.dismissLoading();
            }
        });
    }

    private void showErrorAndFinish(EOrderTabModel response) {
        // The toast appears only when there is a non-empty errmsg; the screen closes either way.
        if (response != null && !TextUtils.isEmpty(response.getErrmsg())) {
            EsToastHelper.show(response.getErrmsg());
        }
        finish();
    }

    /**
     * TitleBar设置
     */
    private void setupTitleBar() {
        EsTitleBar common_title_bar = (EsTitleBar) findViewById(R.id.commonTitleBar);

        // isAddMode is already final here because parseIntent sets it before calling this method.
        common_title_bar.setTitle(isAddMode ? R.string.title_bar_add_passenger_activity : R.string.title_bar_edit_passenger_activity);
        common_title_bar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(RESULT_CANCEL);
            }
        });

        // The delete action exists only in edit mode with a non-null passenger.
        if (!isAddMode && passenger != null) {
            common_title_bar.setRightButton(getString(R.string.passenger_list_right_title_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(passenger);
                }
            });
        }
    }

    /**
     * 删除提示
     */
    private void confirmDelete(final Passenger toDelete) {
        DialogHelper.showConfirmDialog(getString(R.string.es_app_delete_psngr_title, toDelete.getNickname()),
                getString(R.string.dialog_sure), getString(R.string.dialog_cancel),
                false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        if (toDelete != null) {
                            RequestParams requestParams = new RequestParams();
                            // Delete sends type OFTEN and the passenger's user id to the contact
                            // operate endpoint.
                            requestParams.put("type", PassengerType.OFTEN);
                            requestParams.setRequestType(1);
                            requestParams.put("id", (Object) toDelete.getUserId());
                            progressHelper.show(getResources().getString(R.string.http_request_delete));
                            initRequestHelper();
                            requestHelper.getContactApi().operate(requestParams, new HttpCallback2<EContactOpModel>() {
                                @Override
                                public void onSuccess(EContactOpModel pT) {
                                    // A successful reply finishes with code 300, which sets
                                    // RESULT_OK without data. A non-success reply only shows its
                                    // errmsg and keeps the screen open.
                                    if (pT != null && pT.isSuccess()) {
                                        EsToastHelper.show(getResources().getString(R.string.http_request_delete_success));
                                        finishWithResult(300);
                                    } else if (pT != null) {
                                        EsToastHelper.show(pT.getErrmsg());
                                    }
                                }

                                @Override
                                public void onError(EContactOpModel pErrorMsg) {
                                    super.onError(pErrorMsg);
                                    if (pErrorMsg != null) {
                                        EsToastHelper.show(pErrorMsg.getErrmsg());
                                    }
                                }

                                @Override
                                public void onFail(EContactOpModel pErrorMsg) {
                                    super.onFail(pErrorMsg);
                                    if (pErrorMsg != null) {
                                        EsToastHelper.show(pErrorMsg.getErrmsg());

                                    }
                                }

                                @Override
                                public void onFinish(EContactOpModel pPostResult) {
                                    // The progress shown before the request is dismissed here,
                                    // whatever the outcome.
                                    progressHelper.dismiss();
                                }
                            }, false);
                        }
                    }
                });
    }

    @Override
    public void onSubmit(Passenger pPassenger, List<CardInfo> cards, List<CardInfo> inputCards) {
        // A null passenger does nothing, and no progress is shown.
        if (pPassenger != null) {
            if (isAddMode) {
                // The progress stays up across both the key request and the add or edit request.
                // It is dismissed on key failure, through dismissProgress or onSubmitFailed, or by
                // finish().
                progressHelper.show(getResources().getString(R.string.http_request_add));
                savePassenger(true, pPassenger, cards, inputCards);
            } else {
                progressHelper.show(getResources().getString(R.string.http_request_edit));
                savePassenger(false, pPassenger, cards, inputCards);
            }
        }
    }

    public void addPassenger(RequestParams requestParams) {
        initRequestHelper();
        // This activity is passed as the callback, so the result comes back through the listener
        // methods it implements, such as onAddSuccess or showError.
        requestHelper.getContactApi()
                .addContact(requestParams, this);
    }

    public void editPassenger(RequestParams requestParams) {
        initRequestHelper();
        // Same callback path as addPassenger, ending in onEditSuccess on success.
        requestHelper.getContactApi()
                .editContact(requestParams, this);
    }


    /**
     * 先获取秘钥，再提交新增或编辑乘车人请求.
     */
    public void savePassenger(final boolean isAddAction, final Passenger newPassenger,
                              final List<CardInfo> cards, final List<CardInfo> inCards) {

        //先获取秘钥
        RequestParams requestSecretKey = new RequestParams();
        requestSecretKey.setRequestType(1);
        initRequestHelper();
        // Each save fetches a fresh secret key first; the add or edit request is built only once a
        // non-empty key arrives.
        requestHelper.getContactApi().getSecretKey(requestSecretKey, new HttpCallback2<SecretKeyModel>() {
            @Override
            public void onSuccess(SecretKeyModel response) {
                // A null reply or an empty key aborts the save: progress is closed and a generic
                // retry toast is shown.
                if (response == null || TextUtils.isEmpty(response.getSecretKey())) {
                    progressHelper.dismiss();
                    EsToastHelper.show("保存失败，请稍后重试");
                    return;
                }


                RequestParams requestParams = buildRequestParams(newPassenger, cards, inCards, response.getSecretKey());
                // The type is added after buildRequestParams, because that method builds only the
                // contact and card fields.
                requestParams.put("type", Integer.valueOf(PassengerType.OFTEN.value()));
                if (isAddAction) {
                    addPassenger(requestParams);
                } else {
                    // Edit requests also carry the user id of the passenger being changed; add
                    // requests do not.
                    requestParams.put("id", (Object) newPassenger.getUserId());
                    editPassenger(requestParams);
                }
            }

            @Override
            public void onFail(SecretKeyModel pErrorMsg) {
                super.onFail(pErrorMsg);
                progressHelper.dismiss();
                EsToastHelper.show("保存失败，请稍后重试");
            }
        });
    }

    @Override
    public void onAddSuccess() {
        EsToastHelper.show("新增出行人信息成功");
        // Code 200 sets RESULT_OK with the launch passenger as the EXTRA_PASSENGER extra.
        finishWithResult(200);
    }

    @Override
    public void showToast(String pMsg) {
        EsToastHelper.show(pMsg);
    }

    @Override
    public void dismissProgress() {
        progressHelper.dismiss();
    }

    @Override
    public void onEditSuccess() {
        EsToastHelper.show(getResources().getString(R.string.http_request_edit_success));
        finishWithResult(200);
    }

    @Override
    public void showError(String pMsg) {
        showToast(pMsg);
    }

    @Override
    public void onSubmitFailed() {
        progressHelper.dismiss();
    }

    /**
     * 构造新增/编辑乘车人的请求参数，敏感字段用秘钥加密
     */
    private RequestParams buildRequestParams(Passenger newPassenger, List<CardInfo> cards, List<CardInfo> inCards, String secretKey) {

        // Personal key of the passenger being edited, used only to recover plain card numbers and
        // expiry dates from typed cards before re-encrypting them.
        String key = passenger == null ? "" : passenger.getPersonalSecretKey();

        RequestParams requestParams = new RequestParams();
        requestParams.put("contact_name", (Object) newPassenger.getNickname());
        // The phone is encrypted by PhoneUtils.encryptPhone without the fetched key, while the
        // birth date below is encrypted with it.
        requestParams.put("contact_phone", (Object) PhoneUtils.encryptPhone(newPassenger.getPhone()));
        requestParams.put("english_surname", (Object) newPassenger.getEnglishSurname());
        requestParams.put("english_name", (Object) newPassenger.getEnglishGiveName());
        requestParams.put("birth_date", (Object) PhoneUtils.encrypt(newPassenger.getBirthDate(), secretKey));
        requestParams.put("encrypt_version", Integer.valueOf(1));

        JSONArray cardsArray = new JSONArray();

        try {
            // Cards from the launch list are sent with their stored secret card number and their
            // expiry date unchanged.
            if (cards != null && cards.size() > 0) {
                for (CardInfo c : cards) {
                    JSONObject tmp = new JSONObject();
                    tmp.put("card_type", c.getCardType());
                    tmp.put("card_no", c.getSecretCardNo());
                    tmp.put("expire_date", c.getExpireDate());
                    cardsArray.put(tmp);
                }

            }

            // Typed cards with an empty card number are skipped. For example, one launch card plus
            // two typed cards, one of them blank, gives a card_list of two entries.
            if (inCards != null && inCards.size() > 0) {
                for (CardInfo cardInfo : inCards) {
                    if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getCardNo())) {
                        JSONObject tmp = new JSONObject();
                        tmp.put("card_type", cardInfo.getCardType());
                        // The number and expiry date are first decoded with the passenger's
                        // personal key, then encrypted with the fetched secretKey.
                        tmp.put("card_no", PhoneUtils.encrypt(cardInfo.getOriginCardNo(key), secretKey));
                        tmp.put("expire_date", PhoneUtils.encrypt(cardInfo.getOriginExpireDate(key), secretKey));

                        cardsArray.put(tmp);
                    }
                }

            }

        } catch (Exception e) {
            // If building a card entry throws, the exception is only printed, and the entries
            // added before it are still sent.
            e.printStackTrace();
        }

        // card_list is omitted entirely when no card entry was produced.
        if (cardsArray.length() > 0) {
            requestParams.put("card_list", (Object) cardsArray.toString());
        }

        return requestParams;
    }

    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        super.onActivityResult(pRequestCode, pResultCode, pData);
        // The request code is not checked, so any OK result that carries a data Uri is read as a
        // picked contact.
        if (pResultCode == RESULT_OK && pData != null) {
            Uri data = pData.getData();
            if (data != null) {
                try {
                    Map<String, Object> contact = ContactQueryHelper.queryContact(data, this);
                    // queryContact returns a map whose "phone" entry is a list of numbers and
                    // whose "name" entry is the display name.
                    ArrayList<String> phoneNumberList = (ArrayList<String>) contact.get("phone");
                    String userName = (String) contact.get("name");
                    // A contact with no phone number clears both the name and phone inputs.
                    if (CollectionUtil.isEmpty(phoneNumberList)) {
                        passengerEditView.setInputName("");
                        passengerEditView.setInputPhone("");
                    } else {

                        // When the first number equals the name, the name field is left empty and
                        // only the number is filled in.
                        if (TextUtils.equals(phoneNumberList.get(0), userName)) {
                            passengerEditView.setInputName("");
                        } else {
                            passengerEditView.setInputName(userName);
                        }
                        // Only the first phone number of the contact is used.
                        passengerEditView.setInputPhone(phoneNumberList.get(0));

                        hideKeyboard();
                    }
                } catch (SecurityException pE) {
                    EsToastHelper.showWarning("请授权访问通讯录");
                }
            }
        }
    }

    private void hideKeyboard() {
        final View focusView = getCurrentFocus();
        if (null != focusView) {
            // The hide runs 100 ms later on the focused view's queue; it then hides the soft
            // keyboard for that view's window and clears its focus.
            focusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    focusView.clearFocus();
                }
            }, 100);

        }
    }


    private void finishWithResult(int pResultCode) {
        // 200 (add or edit success) returns RESULT_OK with the passenger extra, and 300 (delete
        // success) returns RESULT_OK with no data. Any other code sets nothing, so the caller gets
        // Android's default RESULT_CANCELED.
        if (pResultCode == 200) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_PASSENGER, passenger);
            setResult(RESULT_OK, intent);
        }
        if (pResultCode == 300) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void finish() {
        // 关闭进度对话框
        progressHelper.dismiss();
        // Every exit, including error exits from loadTravelInfo, passes through here, so a
        // progress dialog is never left open.
        super.finish();
    }

    /**
     * 跳转到添加乘车人界面.
     */
    public static void start(Activity pActivity, Passenger pPassenger, List<CardInfo> cards, String tips, int pRequestCode) {
        // A null activity launches nothing.
        if (pActivity != null) {
            Intent intent = new Intent(pActivity, PassengerAddActivity.class);
            Bundle bundle = new Bundle();
            // The passenger is added only when non-null, and its presence alone puts the new
            // screen in edit mode.
            if (pPassenger != null) {
                bundle.putParcelable(EXTRA_PASSENGER, pPassenger);
            }

            // Cards and tips are always put, even when null.
            bundle.putSerializable(EXTRA_CARDS, (Serializable) cards);
            bundle.putString("tips", tips);

            intent.putExtras(bundle);
            pActivity.startActivityForResult(intent, pRequestCode);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        // After the superclass call, the permission result is passed on to
        // PermissionHelper.PermissionChecker2 without the request code or grant arguments.
        PermissionHelper.PermissionChecker2.handlePermissionResult();
    }
}
