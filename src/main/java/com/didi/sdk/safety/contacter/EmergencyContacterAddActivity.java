/*
 * Screen for adding a new emergency contact, or editing one passed in as the "contact" extra, with
 * name and phone fields that can also be filled from the system phone picker. checkLegal tests the
 * input against the contacts held in AutoShareTravelManager's state and against the user's own
 * phone from SafetyDataGenerator. A new contact is added locally, pushed with syncToServer and
 * then refreshed with syncFromServer; an edit goes through deleteOrEditContact. After a successful
 * save, syncFinish tells every registered EmcChangeListener and then either closes with RESULT_OK
 * or moves on to the auto-share screen.
 */
package com.didi.sdk.safety.contacter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.commoninterfacelib.CommonInterface;
import com.didi.commoninterfacelib.EmcChangeListener;
import com.didi.commoninterfacelib.permission.PermissionDialog;
import com.didi.commoninterfacelib.permission.TheOneBaseActivity;
import com.didi.commoninterfacelib.statusbar.StatusBarHelper;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.safety.manager.AutoShareTravelManager;
import com.didi.sdk.safety.share.AutoShareTravelState;
import com.didi.sdk.safety.share.SafetyAutoShareTravelActivity;
import com.didi.sdk.safety.util.Util;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import sdk.didi.com.safety.R;

/**
 * 功能介绍
 * 1、手动添加/编辑 联系人
 * <p>
 */
public class EmergencyContacterAddActivity extends TheOneBaseActivity implements View.OnClickListener {
    private static final int ADD_CONTACTER_REQUEST_CODE = 1;
    /**
     * Action of the local broadcast sent from finish(), so any receiver learns that the screen
     * closed, whether or not it saved.
     */
    public static final String FINISH_NOTIFY = "FINISH_NOTIFY";

    private CommonTitleBar mTitleBar;
    private TextView mAddConfirmBtn;
    private View contactTitle, contactContent;
    private EditText mEtContactName, mEtContactPhone;
    /**
     * Non-null means edit mode; it drives the confirm label, the unsaved-change check, the bypass
     * of the five-contact limit and which save path runs.
     */
    private EmergencyContacter mLastContacter;
    private ProgressDialogFragment mProgressDialogFragment;
    private AlertDialogFragment mAlertDialogFragment;
    private SafetyDataGenerator safetyDataGenerator;

    private final int REQUEST_CODE_READCONTACTS_PERMISSION = 1;
    /**
     * Set from the "toShareTravel" extra; when true, a successful save opens
     * SafetyAutoShareTravelActivity instead of returning a result.
     */
    private boolean toShareTravel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first because checkLegal later reads the user's own phone from it.
        safetyDataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
        StatusBarHelper.applyStatusBarStyle(this, true, -1);
        setContentView(R.layout.safety_emergency_contacter_add_activity);
        mTitleBar = findViewById(R.id.title_bar);
        // Pads the title bar by the status bar height so it sits below the status bar styled just
        // above.
        mTitleBar.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        mTitleBar.setTitle("");
        mTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.setRightText(R.string.confirm_btn);
        mTitleBar.setRightTextColor(getResources().getColor(R.color.orange));
        mTitleBar.setRightClickListener(this);
        // The title bar's right-hand confirm is hidden, so saving goes through mAddConfirmBtn.
        mTitleBar.setRightVisible(View.INVISIBLE);
        mAddConfirmBtn = findViewById(R.id.add_confirm);
        mAddConfirmBtn.setOnClickListener(this);
        contactTitle = findViewById(R.id.add_contact_top_title);
        contactContent = findViewById(R.id.add_contact_top_content);
        findViewById(R.id.emergency_add_address).setOnClickListener(this);
        mEtContactName = findViewById(R.id.emergency_add_user);
        mEtContactPhone = findViewById(R.id.emergency_add_phone);

        Intent intent = getIntent();
        if (null != intent) {
            mLastContacter = (EmergencyContacter) intent.getSerializableExtra("contact");
            if (null != mLastContacter) {
                mEtContactName.setText(mLastContacter.name);
                // The phone field shows countryCode and phone joined, which is the same string
                // onBackPressed compares against to detect edits.
                mEtContactPhone.setText(mLastContacter.countryCode + mLastContacter.phone);

            }
            toShareTravel = intent.getBooleanExtra("toShareTravel", false);
        }
        int contactNum = AutoShareTravelManager.getInstance(getApplicationContext()).getAutoShareState().mDefaultContacter.size();
        // Picks an analytics event by whether any contact already exists.
        if (contactNum > 0) {
            OmegaSDK.trackEvent("emergency_contact_add_edit_sw");
        } else {
            OmegaSDK.trackEvent("emergency_contact_sw");
        }

        //监听输入
        mEtContactName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                addBtnEnable();
            }
        });
        //监听输入
        mEtContactPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                addBtnEnable();
            }
        });

        // With at least one existing contact, the top title and description are hidden.
        if (AutoShareTravelManager.getInstance(getApplicationContext()).getAutoShareState().mDefaultContacter.size() > 0) {
            contactTitle.setVisibility(View.GONE);
            contactContent.setVisibility(View.GONE);
        } else {
            mTitleBar.setTitle("");
        }

        // Edit mode starts with the button enabled because the fields are prefilled; add mode
        // starts disabled until the watchers see a non-empty name and phone.
        if (mLastContacter != null) {
            mAddConfirmBtn.setText(R.string.confirm_update);
            mAddConfirmBtn.setEnabled(true);
        } else
            mAddConfirmBtn.setEnabled(false);
    }

    /**
     * Runs after every change to either field and enables the button only when both trimmed values
     * are non-empty.
     */
    private void addBtnEnable() {
        String phone = mEtContactPhone.getText().toString().trim();
        String name = mEtContactName.getText().toString().trim();

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name)) {
            mAddConfirmBtn.setEnabled(false);
        } else {
            mAddConfirmBtn.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        boolean shouldPop = false;
        if (mLastContacter == null) {
            if (!TextUtils.isEmpty(mEtContactName.getText().toString().trim()) ||
                    !TextUtils.isEmpty(mEtContactPhone.getText().toString().trim())) {
                shouldPop = true;
            }
        } else {
            shouldPop = !mLastContacter.name.equals(mEtContactName.getText().toString().trim()) ||
                    !(mLastContacter.countryCode + mLastContacter.phone).equals(mEtContactPhone.getText().toString().trim());
        }
        if (shouldPop) {
            showAlertDialog();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent(FINISH_NOTIFY));
        super.finish();
    }

    /**
     * The dialog's confirm closes without saving, and cancel only dismisses it. The show call is
     * wrapped because committing a fragment can throw, for example after the activity state has
     * been saved.
     */
    private void showAlertDialog() {
        FragmentManager fm = getSupportFragmentManager();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(this);
        builder.setMessage(ResourcesHelper.getString(this, R.string.emergency_content_not_save))
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDialogFragment.dismiss();
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialogFragment.dismiss();
            }
        });

        mAlertDialogFragment = builder.create();
        try {
            mAlertDialogFragment.show(fm, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system picker on phone rows, so the returned URI is a phone data row as
     * getContacter2 expects.
     */
    private void openSystemContacts() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, ADD_CONTACTER_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is not checked; a null intent makes getContacter2 return null and leaves
        // the fields as they were.
        if (requestCode == ADD_CONTACTER_REQUEST_CODE) {
            EmergencyContacter invite = ContacteFetcher.getContacter2(this, intent);
            if (invite != null) {
                // Keeps digits only, e.g. "12-34 5" becomes "12345"; the name field takes the
                // picker's name, which getContacter2 leaves empty.
                invite.phone = invite.phone.replaceAll("[^\\d]", "");
                mEtContactName.setText(invite.name);
                mEtContactPhone.setText(invite.phone);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Shows the permission explanation dialog when the first requested permission was denied.
        if (requestCode == REQUEST_CODE_READCONTACTS_PERMISSION && permissions.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermissionDialog.show((FragmentActivity) this, permissions[0], (View.OnClickListener) null);
            }
        }
    }

    @Override
    public void onClick(View v) {

        AutoShareTravelManager manager = AutoShareTravelManager.getInstance(getApplicationContext());
        final AutoShareTravelState state = manager.getAutoShareState();
        // Adding is blocked once five contacts exist. The check runs before either button is
        // handled, so it also stops the picker from opening, while edits pass.
        if (state.mDefaultContacter.size() >= 5 && mLastContacter == null) {
            ToastHelper.showShortInfo(getApplicationContext(), R.string.safety_emergency_contacter_notification);
            return;
        }

        if (v.getId() == R.id.emergency_add_address) {
            if (state.mDefaultContacter.size() == 0)
                OmegaSDK.trackEvent("emergency_contact_add_ck");
            else
                OmegaSDK.trackEvent("emergency_contact_btn_ck");
            openSystemContacts();
        }

        if (v.getId() == R.id.add_confirm) {
            String name = mEtContactName.getText().toString().trim();
            String phone = mEtContactPhone.getText().toString().trim();
            // Strips every non-digit before validation, so "555-01" is checked and saved as
            // "55501".
            phone = phone.replaceAll("[^\\d]+", "");

            // An empty name falls back to the phone number, which is also shown in the name field.
            if (TextUtil.isEmpty(name)) {
                name = phone;
                mEtContactName.setText(name);
            }

            if (!checkLegal(name, phone)) {
                return;
            }

            if (mLastContacter == null) {
                int contactNum = AutoShareTravelManager.getInstance(getApplicationContext()).getAutoShareState().mDefaultContacter.size();
                if (contactNum > 0) {
                    OmegaSDK.trackEvent("emergency_contact_add_ck");
                } else {
                    OmegaSDK.trackEvent("emergency_contact_add_edit_ck");
                }
            }

            final EmergencyContacter contacter = new EmergencyContacter();
            contacter.name = name;
            contacter.phone = phone;
            // Copies isAuto from the contact being edited. If mLastContacter reports itself equal
            // to the new one, nothing is sent and the screen just closes.
            if (null != mLastContacter) {
                contacter.isAuto = mLastContacter.isAuto;
                if (mLastContacter.equals(contacter)) {
                    finish();
                    return;
                }
            }
            // The progress dialog is created before either request, and each callback dismisses
            // it.
            showProgress();
            if (mLastContacter == null) {
                // The contact is added to local state before syncing so that syncToServer sends
                // it; a failed sync removes it again through delete.
                AutoShareTravelManager.getInstance(getApplicationContext()).add(contacter);
                AutoShareTravelManager.getInstance(getApplicationContext()).syncToServer(new RpcService.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        mProgressDialogFragment.dismiss();
                        mAddConfirmBtn.setEnabled(true);
                        // After a successful upload the list is read back from the server, and
                        // syncFinish runs whether that refresh succeeds or fails.
                        AutoShareTravelManager.getInstance(getApplicationContext()).syncFromServer(new RpcService.Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                syncFinish();
                            }

                            @Override
                            public void onFailure(IOException e) {
                                syncFinish();
                            }
                        });

                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastHelper.showShortInfo(getApplicationContext(), R.string.safety_save_failed);
                        mProgressDialogFragment.dismiss();
                        mAddConfirmBtn.setEnabled(true);
                        AutoShareTravelManager.getInstance(getApplicationContext()).delete(contacter);
                    }
                });
            } else {
                // Edit path: deleteOrEditContact receives both the old and the new contact. On
                // failure only a toast is shown and the screen stays open.
                AutoShareTravelManager.getInstance(getApplicationContext()).deleteOrEditContact(mLastContacter, contacter,
                        new RpcService.Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                mProgressDialogFragment.dismiss();
                                mAddConfirmBtn.setEnabled(true);
                                syncFinish();
                            }

                            @Override
                            public void onFailure(IOException e) {
                                ToastHelper.showShortInfo(getApplicationContext(), R.string.safety_save_failed);
                                mProgressDialogFragment.dismiss();
                                mAddConfirmBtn.setEnabled(true);
                            }
                        });
            }
        }
    }


    /**
     * Listeners are told before the activity closes. With toShareTravel, the screen finishes and
     * starts the share-travel screen with the same flag set; otherwise it sets RESULT_OK before
     * finish so the caller sees the result.
     */
    private void syncFinish() {
        notifyContactChanged();
        if (toShareTravel) {
            finish();
            Intent i = new Intent(this, SafetyAutoShareTravelActivity.class);
            i.putExtra("toShareTravel", true);
            startActivity(i);
        } else {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    private void notifyContactChanged() {
        // Each non-null registered listener receives the current contact list from the shared
        // state.
        Iterator<EmcChangeListener> iterator = CommonInterface.getInstance().createIterator(EmcChangeListener.class);
        if (iterator != null) {
            while (iterator.hasNext()) {
                EmcChangeListener mListener = iterator.next();
                if (mListener != null) {
                    mListener.onEmcChange(AutoShareTravelManager.getInstance(getApplicationContext()).getAutoShareState().mDefaultContacter);
                }
            }
        }
    }

    private void showProgress() {
        mProgressDialogFragment = new ProgressDialogFragment();
        mProgressDialogFragment.setContent(getString(R.string.pay_sign_paypal_loading), false);
        mProgressDialogFragment.show(getSupportFragmentManager(), null);

    }

    /**
     * Checks in this order: the phone is present, it holds digits only, no other contact shares
     * the phone (bare or with its country code) or the name, it is not the user's own phone, and
     * the name is at most 15 characters. The first failing check shows its toast and returns
     * false.
     */
    private boolean checkLegal(String name, String phone) {
        if (TextUtil.isEmpty(phone)) {
            ToastHelper.showShortInfo(getApplicationContext(), R.string.safety_emergency_add_phone);
            return false;
        } else if (phone.matches(".*[^\\d].*")) {
            ToastHelper.showShortInfo(getApplicationContext(), R.string.emergency_phone_check_wrong);
            return false;
        } else {
            List<EmergencyContacter> list = AutoShareTravelManager.getInstance(this).getAutoShareState().mDefaultContacter;
            if (list != null) {
                for (EmergencyContacter contact : list) {
                    // The contact being edited is matched by cid and skipped, so keeping its own
                    // name or phone does not count as a duplicate.
                    if (mLastContacter != null && contact.cid == mLastContacter.cid) {
                        continue;
                    }

                    // Within one contact, the phone match is checked before the name match, so
                    // only the phone message appears when both clash.
                    if (phone.equals(contact.phone) || phone.equals(contact.countryCode + contact.phone)) {
                        ToastHelper.showShortInfo(getApplicationContext(), R.string.emergency_phone_phone_same);
                        return false;
                    } else if (name.equals(contact.name)) {
                        ToastHelper.showShortInfo(getApplicationContext(), R.string.emergency_phone_name_same);
                        return false;
                    }
                }

            }
            if (phone.equals(safetyDataGenerator.getPhone())) {
                ToastHelper.showShortInfo(getApplicationContext(), R.string.emergency_phone_self_wrong);
                return false;
            } else if (name.length() > 15) {
                ToastHelper.showShortInfo(getApplicationContext(), R.string.emergency_name_too_long);
                return false;
            } else {
                return true;
            }
        }
    }

}
