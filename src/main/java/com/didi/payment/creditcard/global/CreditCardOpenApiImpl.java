/*
 * Adapts the public card API to the card screens: each method checks its host and parameter
 * object, copies the fields it needs into an internal parameter type, and hands that to
 * CardActivityLauncher together with the caller's request code. Add copies bind type, order id,
 * product line and the sign-after-order flag into a SignCardParam, and passes isShowLoading as a
 * separate argument. Delete copies card index, number and expiry into a CancelCardParam. Verify
 * passes the caller's object through unchanged. Each Activity and Fragment overload differs only
 * in the host it forwards.
 */
package com.didi.payment.creditcard.global;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.global.activity.CardActivityLauncher;
import com.didi.payment.creditcard.global.model.CancelCardParam;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.open.CardOpenApi;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.DidiGlobalDeleteCardData;
import com.didi.payment.creditcard.open.DidiGlobalVerifyCardData;

public class CreditCardOpenApiImpl implements CardOpenApi {

    @Override
    public void addCard(Activity activity, int requestCode, DidiGlobalAddCardData.AddCardParam addCardParam) {
        // A null host or parameter makes the call a silent no-op: nothing is launched and no
        // exception or callback reaches the caller.
        if (activity != null && addCardParam != null) {
            SignCardParam param = new SignCardParam();
            param.bindType = addCardParam.bindType;
            param.orderId = addCardParam.orderId;
            param.productLine = addCardParam.productLine;
            // Only these four fields are copied, so every other SignCardParam field keeps the
            // default of a fresh instance.
            param.isSignAfterOrder = addCardParam.isSignAfterOrder;

            CardActivityLauncher.addCard(activity, requestCode, param,
                    addCardParam.isShowLoading);
        }
    }

    @Override
    public void addCard(Fragment fragment, int requestCode, DidiGlobalAddCardData.AddCardParam addCardParam) {
        if (fragment != null && addCardParam != null) {
            SignCardParam param = new SignCardParam();
            param.bindType = addCardParam.bindType;
            param.orderId = addCardParam.orderId;
            param.productLine = addCardParam.productLine;
            param.isSignAfterOrder = addCardParam.isSignAfterOrder;
            CardActivityLauncher.addCard(fragment, requestCode, param,
                    addCardParam.isShowLoading);
        }
    }

    @Override
    public void deleteCard(FragmentActivity activity, int requestCode, DidiGlobalDeleteCardData.DeleteCardParam deleteCardParam) {
        if (activity != null && deleteCardParam != null) {
            CancelCardParam param = new CancelCardParam();
            param.cardIndex = deleteCardParam.cardIndex;
            param.cardNo = deleteCardParam.cardNo;
            param.expiryDate = deleteCardParam.expiryDate;
            CardActivityLauncher.deleteCard(activity, requestCode, param);
        }
    }

    @Override
    public void verifyCard(FragmentActivity activity, int requestCode, DidiGlobalVerifyCardData.VerifyCardParam verifyCardParam) {
        // Verification also requires a non-empty cardIndex; null and "" are both rejected without
        // any signal to the caller.
        if (activity != null && verifyCardParam != null && !TextUtils.isEmpty(verifyCardParam.cardIndex)) {
            CardActivityLauncher.verifyCard(activity, requestCode, verifyCardParam);
        }
    }

    @Override
    public void verifyCard(Fragment fragment, int requestCode, DidiGlobalVerifyCardData.VerifyCardParam verifyCardParam) {
        if (fragment != null && verifyCardParam != null && !TextUtils.isEmpty(verifyCardParam.cardIndex)) {
            CardActivityLauncher.verifyCard(fragment, requestCode, verifyCardParam);
        }
    }

}
