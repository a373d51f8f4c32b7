package com.didi.biz.order.creator;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.didi.es.model.Address;
import com.didi.es.model.CarTypeInfo;

/**
 * The realtime order page, as its form fragments tell it what the passenger did.
 */
public interface RealtimeCallback {

    void openFragment(String target, Intent data, Class<? extends Fragment> clz);

    /** The shown fragment changed or its content height did (transaction is that height). */
    void onFragmentChanged(int transaction, String tag);

    /** Whether the order is for the passenger's own account. */
    void onToggleChanged(boolean isOpen);

    void setRuleId(String ruleId);

    void onOrderRequest(FragmentFormInput.OrderRequest request);

    void onFromAddressChanged(Address fromAddress);

    void onToAddressChanged(Address toAddress);

    void onCarTypeSelected(CarTypeInfo carTypeInfo);

    /** The answer of the coupon or pay page: -1, 0 or 1, see the page. */
    void onPayResult(int type);

    void refreshCarType(CarTypeInfo info);
}
