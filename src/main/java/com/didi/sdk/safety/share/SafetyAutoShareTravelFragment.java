/*
 * A screen for the emergency contacts used in automatic trip sharing. The user can switch sharing
 * on or off, choose which contacts get it, edit or delete contacts and pick the daily sharing
 * hours. All state lives in the AutoShareTravelState held by the AutoShareTravelManager singleton.
 * Handlers change that state in place and push it with syncToServer, then either redraw through
 * refresh on success or put back the fields they changed on failure. The view starts with both
 * pages hidden while syncData loads from the server. Only a successful load lets refresh and
 * onResume draw the page, and a three-column picker, rebuilt on every open, feeds setDateFinis
 * with the chosen hours.
 */
package com.didi.sdk.safety.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.safety.SafetyJumper;
import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.safety.contacter.ContacteFetcher;
import com.didi.sdk.safety.contacter.EmergencyContacterAddActivity;
import com.didi.sdk.safety.manager.AutoShareTravelManager;
import com.didi.sdk.safety.util.Util;
import com.didi.sdk.safety.view.SafetyCheckButton;
import com.didi.sdk.safety.view.SafetyDContacterView;
import com.didi.sdk.safety.view.SafetyStateButton;
import com.didi.sdk.safety.view.SafetySwitcherButton;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.SwitchBar;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.picker.FreePicker;
import com.didi.sdk.view.picker.OnPickerListener;
import com.didi.sdk.view.picker.PickerString;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.m;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.didi.com.safety.R;

/**
 * Sets up the whole screen from onCreateView, and every later redraw goes through refresh, which
 * reads the manager's current state instead of keeping a copy here.
 */
public class SafetyAutoShareTravelFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code used when the long-press menu opens a contact for editing; onActivityResult
     * treats the returned intent as a contact to add.
     */
    private static final int ADD_CONTACTER_REQUEST_CODE = 1;
    /**
     * Request code whose result intent carries start_time and end_time extras, which are passed
     * straight to setDateFinis.
     */
    private static final int SETTING_TIME_REQUEST_CODE = 2;
    private Logger logger = LoggerFactory.getLogger("SafetyFrame");
    private CommonTitleBar mTitleBar = null;
    private View mBlankPage = null;
    private Button mAddContacterBtn = null;
    private Button mOpenAutoShareBtn = null;
    private View mNormalPage = null;
    private SafetySwitcherButton mAutoShareTravelBtn = null;
    private SafetyDContacterView mContacterContainer = null;
    private View mContaterManagerBtn = null;
    private TextView mContaterManagerText = null;
    private ImageView mContaterManagerIcon = null;
    private SafetyStateButton mSettingShareTimeBtn = null;
    private ProgressDialogFragment mProgressDialogFragment;
    private AlertDialogFragment mToastDialogFragment;
    private AlertDialogFragment mAlertDialogFragment;
    /**
     * Loaded in onCreateView through ServiceLoader; its uid names the per-user preferences file
     * read by isFirstAdd and clearFirstAdd.
     */
    SafetyDataGenerator dataGenerator;
    private FreePicker<PickerString> freePicker;
    /**
     * Start-hour column: "00:00" to "23:00" at indices 0 to 23, then the all-day label at index
     * 24, so 25 entries after initTimerPicker runs.
     */
    private List<PickerString> data1 = new ArrayList<>();
    /**
     * End-hour column: "01:00" to "24:00" at indices 0 to 23.
     */
    private List<PickerString> data3 = new ArrayList<>();
    /**
     * Current picker selection, overwritten by the picker listener; the end time is null when the
     * all-day entry is chosen, and setDateFinis reads null as 00:00 to 24:00.
     */
    private String startTime;
    private String endTime;
    private TextView timerTitleView;
    private TextView timerContentView;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    /**
     * Mirrors the share switch through setClickState; taps on contact checkboxes are ignored while
     * it is false.
     */
    private boolean itemClickable;
    /**
     * Read from the "toShareTravel" argument and cleared in checkAddable once it has opened the
     * time picker, so that automatic prompt happens at most once per fragment.
     */
    private boolean toShareTravel; //当前界面是否自动开启

    /**
     * Set only when syncData's server call succeeds; until then onResume skips refresh, so the
     * screen stays empty rather than drawing unsynced state.
     */
    private boolean hasSyncSuccess = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.safety_auto_share_travel_fragment, container, false);
        // Must be assigned before any callback reaches isFirstAdd, because that method builds its
        // preferences name from this object's uid.
        dataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
        initFragment(v);
        return v;
    }

    /**
     * Rebuilds the picker and both hour lists from scratch on each call, so
     * onSettingShareTimeBtnClicked can look up indices in data1 and data3 right after calling it.
     */
    private void  initTimerPicker() {
        freePicker = new FreePicker<>();
        List<List<PickerString>> pickerData = new ArrayList<>();

        data1.clear();
        for (int i = 0; i < 24; i++) {
            String a = i + ":00";
            // Pads single-digit hours to two digits: i = 7 gives "7:00" (length 4), which becomes
            // "07:00"; i = 12 gives "12:00" and is left alone.
            if(a.length() == 4){
                a = "0" + a;
            }
            data1.add(new PickerString(a));
        }
        // The all-day entry goes last, at index 24, which is the index
        // onSettingShareTimeBtnClicked selects for a saved 00:00 to 24:00 window.
        data1.add(new PickerString(getString(R.string.safety_timer_open_all)));

        List<PickerString> data2 = new ArrayList<>();
        // The middle column holds only a fixed "to" label and is never read as a value.
        data2.add(new PickerString(getString(R.string.picker_to)));


        data3.clear();
        // Starts at 1 so the end column runs from "01:00" to "24:00"; 24:00 is a valid end but
        // never a start.
        for (int i = 1; i < 25; i++) {
            String b = i + ":00";
            if(b.length() == 4){
                b = "0" + b;
            }
            data3.add(new PickerString(b));
        }

        pickerData.add(data1);
        pickerData.add(data2);
        pickerData.add(data3);
        //设置数据源
        freePicker.setPickerData(pickerData);
        //实时回调选择结果
        freePicker.setResultRealTime(true);
        freePicker.setPickerListener(new OnPickerListener<PickerString>() {
            @Override
            public void onResult(List<PickerString> list, int[] intsRow) {
                // Choosing the all-day entry clears endTime and hides the "to" and end columns;
                // any other start hour shows them again and takes the end from column 2.
                if( list.get(0).getSimpleData().equals(getString(R.string.safety_timer_open_all))){
                    startTime = list.get(0).getSimpleData();
                    endTime = null;
                    freePicker.setVisibility(View.GONE, 1, 2);
                }else{
                    freePicker.setVisibility(View.VISIBLE, 1, 2);
                    startTime = list.get(0).getSimpleData();
                    endTime = list.get(2).getSimpleData();
                }
            }
        });

        View header = LayoutInflater.from(getContext()).inflate(R.layout.safety_timer_header, null);
        View bottom = LayoutInflater.from(getContext()).inflate(R.layout.safety_timer_bottom, null);

        timerTitleView = header.findViewById(R.id.timer_title);
        timerContentView = header.findViewById(R.id.timer_content);

        mCancelBtn = bottom.findViewById(R.id.cancel);
        mConfirmBtn = bottom.findViewById(R.id.ok);

        bottom.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel throws away the selection, so nothing is saved and the stored window
                // stays as it was.
                startTime = null;
                endTime = null;
                freePicker.dismiss();
                OmegaSDK.trackEvent("emergency_contact_set_time_cancel_ck");
            }
        });

        bottom.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forces the listener to run with the final selection before setDateFinis reads
                // startTime and endTime; calling setDateFinis first would save whatever the last
                // live callback left.
                freePicker.confirmSelectAndCallback();
                setDateFinis(startTime, endTime);
                freePicker.dismiss();
                OmegaSDK.trackEvent("emergency_contact_set_time_open_ck");
            }
        });
        freePicker.setBottomView(bottom);
        freePicker.setHeadView(header);
    }

    private void initFragment(@Nullable View v) {
        if(v == null){
            return;
        }
        mTitleBar = (CommonTitleBar) v.findViewById(R.id.title_bar);
        mTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Pushes the title bar below the status bar by that bar's height.
        mTitleBar.setPadding(0, Util.getStatusBarHeight(getContext()), 0, 0);
        mBlankPage = v.findViewById(R.id.blank_page);
        mAddContacterBtn = (Button) v.findViewById(R.id.add_contacter);
        mContaterManagerText = v.findViewById(R.id.add_contact_tip);
        // Both blank-page buttons do the same thing: they mark the feature as used and call
        // refresh, which checks hasUsedAutoShareBefore when choosing between the blank and normal
        // pages.
        mAddContacterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏空态
                AutoShareTravelManager.getInstance(getContext()).setUsedState();
                refresh();
            }
        });
        mOpenAutoShareBtn = (Button) v.findViewById(R.id.open_auto_share_btn);
        mOpenAutoShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoShareTravelManager.getInstance(getContext()).setUsedState();
                refresh();
            }
        });

        mNormalPage = v.findViewById(R.id.normal_page);
        mAutoShareTravelBtn = (SafetySwitcherButton) v.findViewById(R.id.safety_auto_share_travel_btn);
        mAutoShareTravelBtn.setTitle(R.string.safety_auto_share_travel);
        mAutoShareTravelBtn.setOnStateChangedListener(new SwitchBar.OnChangedListener() {
            @Override
            public void OnChanged(SwitchBar switchView, boolean isCheck) {
                Map<String, Object> maps = new HashMap<>();
                // The analytics event records the new switch position as 1 for on and 0 for off
                // before the change is sent.
                int status = isCheck ? 1 : 0;
                maps.put("status", status);
                OmegaSDK.trackEvent("emergency_contact_switch", maps);
                onAutoShareBtnStateChanged(isCheck);
            }
        });
        mContacterContainer = (SafetyDContacterView) v.findViewById(R.id.contacter_container);
        mContacterContainer.setOnItemClickListener(new SafetyDContacterView.EmergencyContactChanged() {
            @Override
            public void contactChanged(SafetyCheckButton button, EmergencyContacter contacter, boolean isChecked) {
                // Checkbox changes count only while sharing is on; otherwise the tap is dropped
                // without logging or syncing.
                if (itemClickable) {
                    OmegaSDK.trackEvent("emergency_contact_checkbox_ck");
                    onSelectDefaultContacter(button, contacter, isChecked);
                }
            }
        });
        mContacterContainer.setOnItemLongClickListener(new SafetyDContacterView.ContactLongClickListener() {
            @Override
            public void onLongClick(SafetyCheckButton button, EmergencyContacter contacter) {
               onItemLongClick(button, contacter);
            }
        });
        mContaterManagerBtn = v.findViewById(R.id.contacter_manager_btn);
        mContaterManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContacterManagerBtnClicked();
            }
        });
        mContaterManagerIcon = v.findViewById(R.id.add_contact_tip_icon);
        mSettingShareTimeBtn = (SafetyStateButton) v.findViewById(R.id.time_setting_btn);
        mSettingShareTimeBtn.setTitle(R.string.safety_setting_share_time);
        mSettingShareTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingShareTimeBtnClicked(false);
            }
        });
        // Both pages stay hidden until syncData's callback lets refresh decide which one to show.
        mBlankPage.setVisibility(View.GONE);
        mNormalPage.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if(bundle != null) {
            toShareTravel = bundle.getBoolean("toShareTravel");
        }

        // Starts the server load; checkAddable and the page choice run only from its success
        // callback.
        syncData();
    }

    private void onItemLongClick(SafetyCheckButton button, EmergencyContacter contacter){
        showMenuDialog(contacter);
    }

    /**
     * Shows a small dialog with edit and delete actions for one contact.
     */
    private void showMenuDialog(final EmergencyContacter contacter) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.safety_emergency_contacter_press, null);
        final AlertDialogFragment dialodFragment = new AlertDialogFragment.Builder(context)
                .setContentView(view)
                .setPositiveButtonDefault()
                .hideDiverContentLine()
                .create();
        FragmentManager fragmentManager = getFragmentManager();
        dialodFragment.show(fragmentManager, "test1");
        view.findViewById(R.id.text_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the contact to the add screen as the "contact" extra; the result returns
                // under ADD_CONTACTER_REQUEST_CODE to onActivityResult.
                Intent intent = new Intent(getContext(),EmergencyContacterAddActivity.class);
                intent.putExtra("contact",contacter);
                startActivityForResult(intent,ADD_CONTACTER_REQUEST_CODE);
                dialodFragment.dismiss();
            }
        });
        view.findViewById(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to delete when one or no contacts remain, shows a toast and leaves the
                // menu open.
                if(AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter.size()<=1){
                    ToastHelper.showShortInfo(getActivity(), R.string.emergency_contacter_delete_last);
                    return;
                }

                showAlertDialog(contacter);
                dialodFragment.dismiss();
            }
        });
    }

    /**
     * Picks the confirmation text: one message if the contact is in the default list, another if
     * that list has exactly one entry, and a general delete prompt otherwise.
     */
    private void showAlertDialog(final EmergencyContacter contacter) {
        List<EmergencyContacter> contacters = null;
        AutoShareTravelState autoShareState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if(autoShareState != null){
            contacters = autoShareState.mDefaultContacter;
        }
        int str = 0;
        if(contacters != null && contacters.contains(contacter)) {
            str = R.string.emergency_default_delete;
        }else if(AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter.size() == 1) {
            str = R.string.emergency_no_contact;
        }else {
            str = R.string.delete_contacter_confirm;
        }

        FragmentManager fragmentManager = getFragmentManager();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getContext());
        builder.setMessage(ResourcesHelper.getString(getContext(), str))
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(contacter != null){
                            // Passing null as the replacement asks the manager to delete; only
                            // success redraws, and a failure leaves the screen unchanged.
                            AutoShareTravelManager.getInstance(getContext()).deleteOrEditContact(contacter,null, new RpcService.Callback() {
                                @Override
                                public void onSuccess(Object o) {
                                    refresh();
                                }

                                @Override
                                public void onFailure(IOException e) {

                                }
                            });
                        }
                        // The dialog closes on confirm whether or not the delete request succeeds.
                        mAlertDialogFragment.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDialogFragment.dismiss();
                    }
                });

        mAlertDialogFragment = builder.create();
        // A failure while showing the dialog is printed rather than allowed to crash the screen.
        try {
            mAlertDialogFragment.show(fragmentManager, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次回来判断是否能继续添加
        checkAddable();

        // 刷新界面
        if(hasSyncSuccess) {
            refresh();
        }
    }

    /**
     * Sets the "add contact" row from the contact count, and once opens the time picker for a
     * first contact. Five or more contacts disable the row. A single contact, with sharing off,
     * the toShareTravel argument set and the first-add flag still true, opens the picker in open
     * mode. Any other count above zero enables the row. With zero contacts nothing is changed.
     */
    private void checkAddable() {
        AutoShareTravelState autoShareState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        List<EmergencyContacter> mDefaultContacter = AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter;
        boolean firstAdd = isFirstAdd();
        logger.debug("autoShareState.mOpen = "+(autoShareState == null ? "null" : autoShareState.mOpen) +",firstAdd = "+firstAdd+",toShareTravel = "+toShareTravel+",size = "+mDefaultContacter.size());
        if(mDefaultContacter.size() >= 5) {
            mContaterManagerText.setText(R.string.safety_emergency_contacter_notification);
            mContaterManagerText.setTextColor(getContext().getResources().getColor(R.color.auto_travel_share_text_disable_color));
            mContaterManagerIcon.setVisibility(View.INVISIBLE);
            mContaterManagerBtn.setClickable(false);
        } else if(mDefaultContacter.size() == 1  && autoShareState != null && !autoShareState.mOpen && toShareTravel && firstAdd) {
            // Clearing both the stored flag and the field stops this branch from running again on
            // the next resume or sync.
            clearFirstAdd();
            toShareTravel = false;
            onSettingShareTimeBtnClicked(true);
        } else if(mDefaultContacter.size() > 0) {
            mContaterManagerText.setText(R.string.add_emergency_contacter);
            mContaterManagerIcon.setVisibility(View.VISIBLE);
            mContaterManagerBtn.setClickable(true);
            mContaterManagerText.setTextColor(getContext().getResources().getColor(R.color.safety_auto_share_text_color));
        }
    }

    /**
     * Returns true until clearFirstAdd writes false, because the key defaults to true when it is
     * missing.
     */
    private boolean isFirstAdd() {
        //是否首次添加
        SharedPreferences sp = getActivity().getSharedPreferences("safety_sp"+dataGenerator.getUid(), Context.MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("isFirst",true);
        return isFirst;
    }

    /**
     * apply() writes in the background; the value in memory changes at once, so an isFirstAdd call
     * right after reads false.
     */
    private void clearFirstAdd() {
        SharedPreferences sp = getActivity().getSharedPreferences("safety_sp"+dataGenerator.getUid(), Context.MODE_PRIVATE);
        sp.edit().putBoolean("isFirst",false).apply();
    }

    /**
     * Shows a progress dialog, marks the feature as used if sharing is already on locally, then
     * loads state from the server. Success sets hasSyncSuccess, redraws and re-checks the add row.
     * Failure hides both pages and shows no message.
     */
    private void syncData() {
        showProgress();
        AutoShareTravelState autoState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if (autoState != null && autoState.mOpen) {
            // 若开启行程分享则setUseState
            AutoShareTravelManager.getInstance(getContext()).setUsedState();
        }
        AutoShareTravelManager.getInstance(getContext()).syncFromServer(new RpcService.Callback() {
            @Override
            public void onSuccess(Object o) {
                hasSyncSuccess = true;
                // refresh runs before checkAddable, so the normal page is drawn before the branch
                // that may open the time picker.
                refresh();
                mProgressDialogFragment.dismiss();
                checkAddable();
            }

            @Override
            public void onFailure(IOException e) {
                mBlankPage.setVisibility(View.GONE);
                mNormalPage.setVisibility(View.GONE);
                mProgressDialogFragment.dismiss();
            }
        });
    }

     /**
      * Creates a new dialog each time and replaces the field, so a callback's dismiss closes only
      * the most recent one.
      */
     private void showProgress() {
        mProgressDialogFragment = new ProgressDialogFragment();
        mProgressDialogFragment.setContent(getString(R.string.pay_sign_paypal_loading), false);
        mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), null);

    }

    /**
     * 刷新界面
     */
    private void refresh() {
        // The normal page is shown if the feature was used before, sharing is on, or at least one
        // contact exists. Otherwise the blank page shows the open button when there are no
        // contacts and the add button when there are some.
        boolean hasOpenAutoShareBefore = AutoShareTravelManager.getInstance(getContext()).hasUsedAutoShareBefore();
        AutoShareTravelState autoState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        logger.debug("hasOpenAutoShareBefore  = "+hasOpenAutoShareBefore+",autoShareState open = "+ (autoState == null ? null : autoState.mOpen));
        if (hasOpenAutoShareBefore || (autoState != null && autoState.mOpen) || (autoState != null && autoState.mDefaultContacter.size()> 0)) {
            // Reaching the normal page marks the feature as used.
            AutoShareTravelManager.getInstance(getContext()).setUsedState();
            mBlankPage.setVisibility(View.GONE);
            mNormalPage.setVisibility(View.VISIBLE);
            refreshNormalPage();
            // 展示联系人已被删除的提示
           if(AutoShareTravelManager.getInstance(getContext()).needShowRemovedTag()) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity());
                builder.setMessage(ResourcesHelper.getString(getContext(), R.string.emergency_removed_toast))
                        .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mToastDialogFragment.dismiss();
                            }
                        });

               mToastDialogFragment = builder.create();
               mToastDialogFragment.show(fragmentManager, null);
            }

        } else {
            mBlankPage.setVisibility(View.VISIBLE);
            mNormalPage.setVisibility(View.GONE);
            if(AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter.isEmpty()) {
                mOpenAutoShareBtn.setVisibility(View.VISIBLE);
                mAddContacterBtn.setVisibility(View.GONE);
            }else {
                mOpenAutoShareBtn.setVisibility(View.GONE);
                mAddContacterBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the contact list and matches the switch, checkbox visibility and clickable state to
     * mOpen. The time row reads "start-end", for example "21:00-06:00". It returns early with
     * nothing changed when there is no state.
     */
    public void refreshNormalPage() {
        final AutoShareTravelState autoState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if (autoState == null) {
            return;
        }
        List<EmergencyContacter> contacter = AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter;
        mContacterContainer.setUpView(contacter, true);
        if (autoState.mOpen) {
            mAutoShareTravelBtn.open();
            mContacterContainer.showCheckBox();
        } else {
            mAutoShareTravelBtn.close();
            mContacterContainer.hideCheckBox();
        }
        mSettingShareTimeBtn.setState(autoState.mShareTimeStart + "-" + autoState.mShareTimeEnd);
        setClickState(autoState.mOpen);
    }

    protected void back() {
    getActivity().finish();
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Puts the switch back to its previous position straight away; only a successful sync redraws
     * it from the new state through refresh. mOpen and every contact's isAuto are set to the new
     * value first, so the sync sends them together.
     */
    private void onAutoShareBtnStateChanged(final boolean toOpen) {
        if(toOpen) {
            mAutoShareTravelBtn.close();
        } else {
            mAutoShareTravelBtn.open();
        }
        final AutoShareTravelState autoShareState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if (autoShareState == null) {
            return;
        }
        autoShareState.mOpen = toOpen;
        final List<EmergencyContacter> contacters = AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter;
        for(EmergencyContacter contact : contacters) {
            contact.isAuto = toOpen;
        }
        showProgress();
        AutoShareTravelManager.getInstance(getContext()).syncToServer(new RpcService.Callback<AutoShareTravelReponse>() {
            @Override
            public void onSuccess(AutoShareTravelReponse reponse) {
                mProgressDialogFragment.dismiss();
                setClickState(toOpen);
                refresh();
            }

            @Override
            public void onFailure(IOException e) {
                mProgressDialogFragment.dismiss();
                // On failure the switch is already back in its old position, so only the state is
                // restored: mOpen and each isAuto return to the opposite of toOpen.
                autoShareState.mOpen = !toOpen;
                for(EmergencyContacter contact : contacters) {
                    contact.isAuto = !toOpen;
                }
                return;
            }
        });
    }

    /**
     * Does nothing at five or more contacts. If SafetyJumper handles the jump to the web page it
     * stops there; otherwise it opens the native add screen.
     */
    private void onContacterManagerBtnClicked() {
        OmegaSDK.trackEvent("emergency_contact_add_contact_ck");
        AutoShareTravelState autoShareState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if (autoShareState != null && autoShareState.mDefaultContacter != null && autoShareState.mDefaultContacter.size() >= 5) {
            //已经有5个后无法添加
            return;
        }

        if (SafetyJumper.jumpToH5AddContact(getContext())) {
            return;
        }

        Intent intent = new Intent(getContext(), EmergencyContacterAddActivity.class);
        // The explicit intent is limited to the package name returned by m.d.
        intent.setPackage(m.d(getContext()));
        startActivity(intent);
    }

    /**
     * Only changes local state: it sets mOpen and marks the feature as used without calling the
     * server, so the change waits for the next syncToServer.
     */
    private void onOpenAutoShareBtn() {
        AutoShareTravelState autoShareState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if (autoShareState != null) {
            autoShareState.mOpen = true;
            //标记已使用
            AutoShareTravelManager.getInstance(getContext()).setUsedState();
        }
    }


    /**
     * Sets the tapped contact's isAuto, then checks whether any contact still has isAuto set.
     * Checking a box, or unchecking one while another stays checked, syncs that contact.
     * Unchecking the last checked contact turns sharing off instead. Example: contacts A and B
     * both checked, uncheck B, then A still counts, so only B is synced.
     */
    private void onSelectDefaultContacter(SafetyCheckButton view, EmergencyContacter contact, boolean isChecked) {
        AutoShareTravelState autoShareState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        contact.isAuto = isChecked;
        boolean isAllDefaultNoAuto = true;
        for(EmergencyContacter c : autoShareState.mDefaultContacter) {
            if(true == c.isAuto) {
                isAllDefaultNoAuto = false;
                break;
            }
        }

        if(isChecked || !isAllDefaultNoAuto) {
            syncContacter(view, isChecked, contact);
        } else {
            //关开关
            onAutoShareBtnStateChanged(false);
        }
    }

    /**
     * Marks the contact and pushes the whole state. On success the checkbox is updated and the add
     * row is re-checked. On failure only isAuto is restored; the checkbox is not touched.
     */
    private void syncContacter(SafetyCheckButton view, boolean isChecked, EmergencyContacter contact) {
        final boolean toChecked = isChecked;
        final EmergencyContacter con = contact;
        final SafetyCheckButton button = view;
        final AutoShareTravelState autoShareState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if(autoShareState != null ) {
            showProgress();
            contact.isAuto = isChecked;
            AutoShareTravelManager.getInstance(getContext()).syncToServer(new RpcService.Callback<AutoShareTravelReponse>() {
                @Override
                public void onSuccess(AutoShareTravelReponse reponse) {
                    mProgressDialogFragment.dismiss();
                    if(button != null) {
                        button.setChecked(toChecked);
                    }
                    checkAddable();
                    return;
                }

                @Override
                public void onFailure(IOException e) {
                    mProgressDialogFragment.dismiss();
                    con.isAuto = !toChecked;
                    return;
                }
            });
        }
    }

    /**
     * Opens the time picker. When fromOpen is true the buttons read as "don't open" and "open"
     * with their own title; otherwise they read cancel and confirm. The first selection comes from
     * the saved window.
     */
    private void onSettingShareTimeBtnClicked(boolean fromOpen) {
        initTimerPicker();
        if(fromOpen) {
            mCancelBtn.setText(R.string.safety_time_picker_not_open);
            mConfirmBtn.setText(R.string.safety_time_picker_open);
            timerTitleView.setText(R.string.safety_time_picker_title);
        }else {
            mCancelBtn.setText(R.string.cancel);
            mConfirmBtn.setText(R.string.confirm);
            timerTitleView.setText(R.string.safety_set_time_title);
        }
        startTime = AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mShareTimeStart;
        endTime = AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mShareTimeEnd;

        int hour1;
        int hour3;
        int columnStart;

        // With no saved window it selects index 21 of the start column and index 6 of the end
        // column, both columns shown.
        if(startTime == null && endTime == null){
            hour1 = 21; //初始开始小时
            hour3 = 6; // 初始结束小时
            columnStart = 0; //后两列可见
        }else {
            // A saved window of 00:00 to 24:00 selects the all-day entry at data1's last index,
            // 24. columnStart becomes 8, View.GONE, so the "to" and end columns are hidden.
            if(TextUtils.equals("00:00",startTime)&&TextUtils.equals("24:00",endTime)){//全时开启时隐藏后两列
                hour1 = data1.size() -1;
                hour3 = 0;
                columnStart = 8;
            }else{
                hour1 = 0; // 初始开始小时
                hour3 = 0; // 初始结束小时
                columnStart = 0; //后两列可见

                // Any other window is looked up by exact text in each column. A value that is not
                // found leaves index 0, which is "00:00" for the start column and "01:00" for the
                // end column.
                for (int i = 0; i < data1.size(); i++) {//遍历开始时刻数组，如能找到和此时设置的相同值，则下标更新
                    String tempTime1 = data1.get(i).getSimpleData();
                    if (TextUtils.equals(tempTime1,startTime)) {
                        hour1 = i;
                        break;
                    }
                }

                for (int i = 0; i < data3.size(); i++) {//遍历结束时刻数组，如能找到和此时设置的相同值，则下标更新
                    String tempTime3 = data3.get(i).getSimpleData();
                    if (TextUtils.equals(tempTime3, endTime)) {
                        hour3 = i;
                        break;
                    }
                }
            }
        }
        // The middle index is always 0 because that column has only the "to" label.
        freePicker.setInitialSelect(new int[]{hour1, 0, hour3});
        OmegaSDK.trackEvent("emergency_contact_set_time_ck");
        OmegaSDK.trackEvent("emergency_contact_set_time_sw");
        freePicker.show(getFragmentManager(),"");
        // 0 (View.VISIBLE) or 8 (View.GONE) is applied to columns 1 and 2 after the picker is
        // shown.
        freePicker.setVisibility(columnStart, 1, 2);
    }

    private int timeStringToInt(String time) {
        int result = 0;
        if(time == null) {
            return result;
        }

        try {
            String hour = time.substring(0, time.indexOf(":"));
            result = Integer.parseInt(hour);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Results with no intent are ignored. For a contact result, the manager's add returns 0 on
     * success and nonzero codes go to noticeState. A contact that is added also turns sharing on
     * locally through onOpenAutoShareBtn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null) {
            return;
        }
        switch (requestCode) {
            case ADD_CONTACTER_REQUEST_CODE: {
                // 增加一个联系人
                EmergencyContacter contacter = ContacteFetcher.getContacter(getContext(), data);
                int addState = 0;
                if(contacter != null){
                    addState = AutoShareTravelManager.getInstance(getContext()).add(contacter);
                }
                if (addState != 0) {
                    noticeState(addState);
                } else if (contacter != null) {
                    // 此处默认开启
                    onOpenAutoShareBtn();
                }
                break;
            }
            case SETTING_TIME_REQUEST_CODE: {
                // Passes the extras through; a missing end_time becomes null, which setDateFinis
                // reads as all day.
                setDateFinis(data.getStringExtra("start_time"), data.getStringExtra("end_time"));
            }
        }

    }

    /**
     * Rejects equal start and end with a toast; this includes both being null, and for example
     * "08:00" to "08:00". It stores the window in the shared state, then sends it to the server
     * and restores the previous values if the sync fails.
     */
    private void setDateFinis(final String startTime, final String endTime) {
        if(TextUtils.equals(startTime,endTime)){
            ToastHelper.showShortInfo(getContext(), R.string.time_duplicate);
            return;
        }
        AutoShareTravelState mAutoShareTravelState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if (mAutoShareTravelState == null) {
            return;
        }

        final String lastStartTime = mAutoShareTravelState.mShareTimeStart;
        final String lastEndTime = mAutoShareTravelState.mShareTimeEnd;
        // A null end means all day and is stored as 00:00 to 24:00, the pair
        // onSettingShareTimeBtnClicked looks for to select the all-day entry.
        if (endTime == null) {
            mAutoShareTravelState.mShareTimeStart = "00:00";
            mAutoShareTravelState.mShareTimeEnd = "24:00";
        } else {
            // An empty string leaves the stored value unchanged.
            if (startTime.length() > 0) {
                mAutoShareTravelState.mShareTimeStart = startTime;
            }
            if (endTime != null && endTime.length() > 0) {
                mAutoShareTravelState.mShareTimeEnd = endTime;
            }
        }

        final AutoShareTravelState autoShareState = mAutoShareTravelState;

        // With exactly one contact and sharing off, saving a window turns sharing on. The new
        // hours are already in the shared state when onAutoShareBtnStateChanged sends it, and this
        // path has no time rollback and no success toast.
        if(mAutoShareTravelState.mDefaultContacter.size() == 1 && !mAutoShareTravelState.mOpen) {
            mAutoShareTravelBtn.open();
            onAutoShareBtnStateChanged(true);
        }else {
            showProgress();
            AutoShareTravelManager.getInstance(getContext()).syncToServer(new RpcService.Callback() {
                @Override
                public void onSuccess(Object o) {
                    mProgressDialogFragment.dismiss();
                    // An all-day save shows only the start string, the all-day label; otherwise it
                    // shows "start-end", for example "22:00-06:00".
                    String time = endTime == null ? startTime : startTime + "-" + endTime;

                    ToastHelper.showShortCompleted(getContext(),getString(R.string.set_timer_success_toast,time));

                    refresh();
                }

                @Override
                public void onFailure(IOException e) {
                    ToastHelper.showShortInfo(getContext(), getString(R.string.set_timer_fail_toast));
                    mProgressDialogFragment.dismiss();
                    //恢复设置
                    autoShareState.mShareTimeStart = lastStartTime;
                    autoShareState.mShareTimeEnd = lastEndTime;
                    refresh();
                }
            });

        }
    }


    /**
     * Maps the add result to a toast: 1 means the contact is a duplicate, 2 means the phone number
     * is invalid, and any other nonzero code shows a general failure.
     */
    private void noticeState(int state) {
        switch (state) {
            case 1: // 该联系人已存在
                Toast.makeText(getContext(), R.string.contacter_exist, Toast.LENGTH_SHORT).show();
                break;
            case 2: // Phone 无效
                Toast.makeText(getContext(), R.string.contacter_invaild, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(getContext(), R.string.contacter_add_faild, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Keeps the contact-tap gate and the time button's clickable state in step, always with the
     * same value.
     */
    private void setClickState(boolean itemClickable) {
        this.itemClickable = itemClickable;
        if (mSettingShareTimeBtn != null) {
            mSettingShareTimeBtn.setClickState(itemClickable);
        }
    }

}
