/*
 * Drives the address-entry step of ride creation. Tapping the start field opens the start picker.
 * Tapping the destination opens the destination picker, but only once a start address exists. The
 * booking and airport entries restart CreatorMainActivity with the current scene and rules, which
 * are read from the host activity's intent in setupViews. When both addresses are set, they are
 * written into the host intent and the callback opens FragmentFormInput.
 */
package com.didi.biz.order.creator;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.biz.order.creator.bean.Rule;
import com.didi.biz.ui.view.CallCarAddressInput;
import com.didi.es.analytics.Analytics;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.main.ActivityStack;
import com.didi.es.model.Address;
import com.didi.es.psngr.R;
import com.didi.es.util.ThreadUtil;

import java.util.ArrayList;

public class FragmentAddressInput extends BaseRealtimeFragment {
    private View clickEntryView;
    private SceneId sceneId;
    protected ArrayList<Rule> ruleList;

    @Override
    protected void onContentViewCreated(View view) {
        clickEntryView = view.findViewById(R.id.rtClickEntry);
        // The addressInput field is read by the page animations and by applySceneMode, so it must
        // be assigned here before they run.
        addressInput = (CallCarAddressInput) view.findViewById(R.id.callCarAddrInput);
        addressInput.setClickListener(new CallCarAddressInput.OnAddressClickListener() {
            @Override
            public void onClick(View v, CallCarAddressInput.EventCode code) {
                if (code.equals(CallCarAddressInput.EventCode.FROM)) {
                    Analytics.trackEvent("zeusapp_x_call_from1_ck");
                    openFromAddressPicker();
                } else if (code.equals(CallCarAddressInput.EventCode.TO)) {//目的地
                    Analytics.trackEvent("zeusapp_x_call_dest1_ck");
                    // A destination cannot be chosen before a start address; a toast is shown
                    // instead.
                    if (fromAddress == null) {
                        ToastHelper.showInfoRes(R.string.to_address_empty_warning);
                    } else {
                        openToAddressPicker();
                    }

                } else if (code.equals(CallCarAddressInput.EventCode.BOOK)) {//预约
                    // Both entries open a new creator from the top activity and pass the same
                    // scene and rule list, so the new screen keeps them.
                    CreatorMainActivity.startCreator(ActivityStack.getInstance().getTopActivity(), ServiceType.Booking.value(), sceneId, true, ruleList);
                } else if (code.equals(CallCarAddressInput.EventCode.AIRPORT)) {//机场接送机
                    CreatorMainActivity.startCreator(ActivityStack.getInstance().getTopActivity(), ServiceType.PickupAtAirport.value(), sceneId, true, ruleList);
                }
            }
        });

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_callcar_address_input, container, false);
    }

    @Override
    protected void setupViews() {
        Intent intent = getActivity().getIntent();
        // applySceneMode runs only when the host intent has extras; otherwise airport mode is
        // never set here.
        if (intent != null && intent.getExtras() != null) {
            sceneId = (SceneId) intent.getSerializableExtra("sceneTypeId");
            ruleList = intent.getParcelableArrayListExtra("rule_list");
            applySceneMode(sceneId);
        }
    }

    @Override
    public void onFromAddressChanged(Address address) {
        super.onFromAddressChanged(address);
        // Base handling runs first, then the change is forwarded to the host when a callback is
        // set.
        if (callback != null) {
            callback.onFromAddressChanged(address);
        }
    }

    @Override
    public void updateToAddress(Address address) {
        super.updateToAddress(address);
        // This moves to the form only when the start address is already set.
        navigateToForm();
    }

    @Override
    public void onCarTypeCleared() {
        if (fromAddress != null && CarTypeManager.getCarType(fromAddress.getCityId()) == null) {
            //起点所在城市没有车型信息时，重新加载车型
            cityId = fromAddress.getCityId();
            // Loads only when no car type is cached for the start city; no listener is passed.
            CarTypeManager.loadCarType(fromAddress.getCityId(), null);
        }
    }

    private void navigateToForm() {
        if (fromAddress != null && toAddress != null && callback != null) {
            // The addresses are written into the host activity's own intent, so they stay there
            // after the form opens.
            Intent intent = getActivity().getIntent();
            intent.putExtra("to", toAddress);
            intent.putExtra("from", fromAddress);
            callback.openFragment(FragmentFormInput.class.getName(), intent, FragmentFormInput.class);
        }
    }


    @Override
    public void onPageShown() {
        // Touches on the entry view are blocked while the page is shown. onPageHidden unblocks
        // them and passes the two height arguments in the opposite order.
        setTouchBlocked(clickEntryView, true);
        animateTranslate(addressInput, 0.0F, 0.0F, 0.0F, addressInput.getHeight());
    }

    @Override
    public void onPageHidden() {
        setTouchBlocked(clickEntryView, false);
        animateTranslate(addressInput, 0.0F, 0.0F, addressInput.getHeight(), 0.0F);
    }

    public void applySceneMode(SceneId sceneId) {
        // A null sceneId turns airport mode off, because equals is called on the constants.
        if (SceneId.PICKUP_OR_SEND.equals(sceneId) || SceneId.REPLACE.equals(sceneId)) {
            addressInput.setAirportMode(true);
        } else {
            addressInput.setAirportMode(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            // After 500 ms the callback gets the input's height plus 50. For example, a height of
            // 120 is reported as 170. Before layout, getHeight() returns 0.
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onFragmentChanged(addressInput.getHeight() + 50, FragmentAddressInput.class.getSimpleName());
                }
            }, 500L);
        }
    }
}
