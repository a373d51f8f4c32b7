/*
 * Shows a payment reminder screen before an order is placed and reports the user's choice as an
 * activity result. Callers launch it with startForFragmentResult or startForActivityResult,
 * passing a PayRemind and an optional confirm type. onCreate binds the views first and then reads
 * those extras. Submit returns RESULT_OK with the confirm type echoed under "type", cancel returns
 * RESULT_CANCELED, and the details link opens the reminder URL in WebActivity without closing this
 * screen. If no PayRemind arrives, the screen finishes at once with RESULT_CANCELED.
 */
package com.didi.biz.order.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.PayRemind;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;

/**
 * 下单时提示弹出类
 */
public class MakeOrderPreConfirm extends BaseActivity {

    private TextView remindTitleView, remindMessageView;
    private TextView remindDetailsView;// 详情按钮
    private Button submitButton, cancelButton;
    private PayRemind payRemind;
    private int confirmType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the window transition when opening, matching finish, which does the same when
        // closing.
        overridePendingTransition(0, 0);
        setContentView(R.layout.make_order_confirm_layout);
        // Binds the text views and buttons and sets their listener. It must run before initData,
        // because showRemind writes into these views.
        requestReverseGeo();
        initData();
    }


    private void requestReverseGeo() {
        remindTitleView = (TextView) findViewById(R.id.tvRemindTitle);
        remindMessageView = (TextView) findViewById(R.id.tvRemindMsg);
        remindDetailsView = (TextView) findViewById(R.id.tvRemindDetails);

        submitButton = (Button) findViewById(R.id.btn_submit);
        cancelButton = (Button) findViewById(R.id.btn_cancle);

        remindDetailsView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            payRemind = intent.getParcelableExtra("pr");
            // Defaults to -1 when absent. createIntent omits the extra for any type below 0.
            confirmType = intent.getIntExtra("type", -1);
            Logger.log("testtest MakeOrderPreConfirm initData type=" + confirmType);
        }

        if (payRemind == null) {
            DebugLog.report("MakeOrderPreConfirm", "data is null", "initDate", "mPayRemind is null...");
            ToastHelper.show(R.string.http_errmsg_server_err);
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            showRemind();
        }
    }


    private void showRemind() {
        remindTitleView.setText(payRemind.title);

        // Plain text is used only when the message has neither brace. A message with either { or }
        // goes through the highlighter with an orange color.
        if (!payRemind.message.contains("{") && !payRemind.message.contains("}")) {
            remindMessageView.setText(payRemind.message);
        } else {
            StringUtils.setHighlightText(remindMessageView, payRemind.message, "{", "}", new int[]{getResources().getColor(R.color.color_s_orange)});
        }

        // The details link is shown only when the reminder has a URL. Otherwise its visibility
        // stays as the layout sets it.
        if (!TextUtils.isEmpty(payRemind.url)) {
            remindDetailsView.setVisibility(View.VISIBLE);
            remindDetailsView.setText(ResourceUtils.getString(R.string.deails));
        }
    }


    public static void startForFragmentResult(Fragment fragment, PayRemind payRemind, int confirmType, int requestCode) {
        if (fragment == null) {
            return;
        }

        // Launching through the Fragment sends the result to that fragment's onActivityResult, as
        // FragmentSendToAirport expects for its 7020 code.
        fragment.startActivityForResult(createIntent(fragment.getActivity(), payRemind, confirmType, requestCode), requestCode);
    }


    public static void startForActivityResult(Activity activity, PayRemind payRemind, int confirmType, int requestCode) {
        if (activity == null) {
            return;
        }

        activity.startActivityForResult(createIntent(activity, payRemind, confirmType, requestCode), requestCode);
    }

    private static Intent createIntent(Activity activity, PayRemind payRemind, int confirmType, int requestCode) {
        Intent intent = new Intent(activity, MakeOrderPreConfirm.class);
        if (payRemind != null) {
            intent.putExtra("pr", payRemind);
        }
        // A confirmType of -1 or below is left out, so the screen falls back to its default of -1.
        if (confirmType > -1) {
            intent.putExtra("type", confirmType);
        }
        return intent;
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastClick()) {
                Intent intent = new Intent();
                Logger.log("testtest MakeOrderPreConfirm type=" + confirmType);
                // The type is always put, even -1. Only the submit result carries this intent;
                // cancel returns no data.
                intent.putExtra("type", confirmType);
                switch (v.getId()) {
                    case R.id.btn_submit:
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    case R.id.btn_cancle:
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                        break;
                    case R.id.tvRemindDetails:
                        WebViewModel webViewModel = new WebViewModel();
                        // Opens the reminder URL in a separate web screen and leaves this one open
                        // underneath.
                        webViewModel.url = payRemind.url;
                        Intent it = new Intent(MakeOrderPreConfirm.this, WebActivity.class);
                        it.putExtra("data_model", webViewModel);
                        startActivity(it);
                        break;
                }
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
