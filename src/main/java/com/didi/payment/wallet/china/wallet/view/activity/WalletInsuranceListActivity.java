/*
 * Insurance list page: it reuses the base list behavior with a SecondPageListAdapter and loads its
 * data through presenter.requestInsuranceList. launch passes payParams under the "payParam" extra
 * that the base parseIntent reads.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.view.adapter.SecondPageListAdapter;

import java.util.HashMap;

public class WalletInsuranceListActivity extends WalletBaseListActivity {

    public static void launch(final Context context, final HashMap<String, Object> payParam) {
        Intent intent = new Intent();
        intent.setClass(context, WalletInsuranceListActivity.class);
        intent.putExtra("payParam", payParam);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: super.onCreate creates listItems, the presenter and the listeners, and
        // initViews finds listView. Only then can setupTheme build the adapter and make the first
        // request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_insurance_list);
        initViews();
        setupTheme();
    }

    @Override
    protected void requestData(boolean isFirstRequest) {
        presenter.requestInsuranceList(payParams, isFirstRequest);
    }

    /**
     * Despite its name, this attaches the adapter over the shared listItems and makes the first
     * request with true.
     */
    private void setupTheme() {
        adapter = new SecondPageListAdapter(activity,
                listItems, itemClickListener, subItemClickListener);
        listView.setAdapter(adapter);
        requestData(true);
    }
}
