/*
 * Shows a fare-confirmation popup and returns the user's choice to the screen that started it. The
 * launcher passes a dynamic price and/or a price-request model as intent extras. A usable dynamic
 * price is rendered at once; otherwise the fare is fetched through CarPriceRequester. Results
 * arrive in carPriceListener, which either renders the price or shows a failure view with a reload
 * button that repeats the request. Accepting returns RESULT_OK with the price's md5 and estimate
 * fee; cancelling or closing returns RESULT_CANCELED.
 */
package com.didi.biz.order.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.biz.order.cartype.CarPayPriceModel;
import com.didi.biz.order.cartype.CarPriceRequester;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.EPreCalcModel;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.ViewUtils2;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 运价确认弹窗
 */
public class DynamicAdjustPriceActivity extends BaseActivity {

    /**
     * The price being shown. It is set from the intent, replaced by each network reply and by
     * event-bus updates, and read when the user accepts.
     */
    private EPreCalcModel.DynamicPrice dynamicPrice;
    /**
     * Request parameters for the fare query; reused unchanged on every reload.
     */
    private CarPayPriceModel carPayPriceModel;
    /**
     * Created lazily on the first request and reused after that.
     */
    private CarPriceRequester carPriceRequester;

    //region 提示加载中
    private View loadingLayout;
    //endregion
    private TextView titleView;
    private TextView descriptionView;
    private TextView tuplingTitleView;//运价
    private TextView tuplingNumberView;//调权后的运价
    private TextView finalPriceText;//最终价格
    private TextView validMsgView;//调权有效期
    private TextView tuplingUnitView;//调权单位
    private View rtPriceView;
    private View priceFailureView;


    private View priceView;
    private TextView priceTitleView;//运价
    private TextView priceValueView;//估价

    private View dynamicView;
    private TextView priceUnitView;
    private TextView priceSymbolView;

    private Button submitButton;//接受调价按钮
    private Button cancelButton;//暂时不要按钮
    private Button reloadButton;
    private View closeView;//关闭按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation resources turn off the enter transition; finish() does the same for the
        // exit.
        overridePendingTransition(0, 0);
        setContentView(R.layout.dynamic_price_layout);
        Analytics.trackEvent("zeusapp_x_confirmation_popup_trig");
        // Despite its name, this only looks up views and attaches listeners. It must run before
        // initData, because initData may write text into these views at once.
        requestReverseGeo();
        initData();
    }

    private void requestReverseGeo() {
        loadingLayout = findViewById(R.id.loadingLayout);
        titleView = (TextView) findViewById(R.id.tv_adjust_price_title);
        descriptionView = (TextView) findViewById(R.id.tv_adjust_price_description);
        tuplingTitleView = (TextView) findViewById(R.id.tv_adjust_price_tupling_title);
        tuplingNumberView = (TextView) findViewById(R.id.tv_adjust_price_tupling_number);
        finalPriceText = (TextView) findViewById(R.id.tv_adjust_price_final_text);
        validMsgView = (TextView) findViewById(R.id.tv_adjust_price_valid_msg);
        tuplingUnitView = (TextView) findViewById(R.id.tv_adjust_price_tupling_unit);
        dynamicView = findViewById(R.id.rtDynamicView);
        rtPriceView = findViewById(R.id.rt_adjust_price_view);
        priceFailureView = findViewById(R.id.rtPriceFailureView);
        priceUnitView = (TextView) findViewById(R.id.tv_price_unit);
        priceSymbolView = (TextView) findViewById(R.id.tv_pnum_symbol);

        closeView = findViewById(R.id.iv_close);
        priceView = findViewById(R.id.ll_price_view);
        priceTitleView = (TextView) findViewById(R.id.tv_price_title);
        priceValueView = (TextView) findViewById(R.id.tv_price);


        submitButton = (Button) findViewById(R.id.btn_adjust_submit);
        cancelButton = (Button) findViewById(R.id.btn_adjust_cancle);
        reloadButton = (Button) findViewById(R.id.btn_reload_price);

        submitButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        reloadButton.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that come too fast after the previous one are dropped, so a double tap cannot
            // finish the activity twice or send two requests.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_adjust_submit: {
                    Intent intent = new Intent();
                    // If no price has been loaded, RESULT_OK is still returned, but the intent has
                    // no p_md5 or p_price extras.
                    if (dynamicPrice != null) {
                        intent.putExtra("p_md5", dynamicPrice.getDynamicPriceMd5());
                        intent.putExtra("p_price", dynamicPrice.getEstimateFee());
                    }
                    setResult(Activity.RESULT_OK,intent);
                    Analytics.trackEvent("zeusapp_x_confirmation_dymicacpt_ck");
                    DynamicAdjustPriceActivity.this.finish();
                    break;
                }
                case R.id.btn_adjust_cancle:
                    setResult(Activity.RESULT_CANCELED);
                    Analytics.trackEvent("zeusapp_x_confirmation_calllater_ck");
                    DynamicAdjustPriceActivity.this.finish();
                    break;
                // Closing returns the same result as cancelling but sends no analytics event.
                case R.id.iv_close:
                    setResult(Activity.RESULT_CANCELED);
                    DynamicAdjustPriceActivity.this.finish();
                    break;
                case R.id.btn_reload_price:
                    // hideLoading shows the loading layout and the close button, and the failure
                    // view is hidden before the request is sent again.
                    hideLoading();
                    ViewUtils2.hide(priceFailureView);
                    requestCarPrice();
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            dynamicPrice = intent.getParcelableExtra("dyp");
            carPayPriceModel = intent.getParcelableExtra("pm");
        }
        // The popup closes with an error toast when there is no dynamic price and no price model
        // that can be queried. Example: with dyp absent and pm absent, the result is
        // RESULT_CANCELED.
        if (dynamicPrice == null && (carPayPriceModel== null || !carPayPriceModel.priceModeAvaliable())) {
            DebugLog.log("DynamicAdjustPriceActivity", "data is null", "initDate", "pModel is null=" + (carPayPriceModel == null));
            ToastHelper.showErrorRes(R.string.http_errmsg_server_err);
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        // Runs even after finish(); with nothing usable to show it does nothing.
        showInitialPrice();
    }

    @Subscriber(tag = "ACTION_MESSAGE_PRECALC_UPDATE")
    private void onEBOrderPreCalcUpdated(Object dyp, int type) {
        // Only DynamicPrice payloads are handled. This is the same tag that carPriceListener posts
        // after a successful load.
        if (dyp == null || !(dyp instanceof EPreCalcModel.DynamicPrice)) {
            return;
        }
        dynamicPrice = (EPreCalcModel.DynamicPrice) dyp;
        // Unlike bindDynamicPrice, this always uses the adjusted-price layout, whatever the price
        // tag is.
        if (dynamicPrice != null && dynamicPrice.getDynamicConfirm() != null) {
            showDynamicConfirm();
        }

    }


    private void showInitialPrice() {
        // A passed-in price without a confirm block is not shown; the fare is requested instead,
        // but only when the model is available.
        if (dynamicPrice != null && dynamicPrice.getDynamicConfirm() != null) {
            bindDynamicPrice(dynamicPrice);
        } else if (carPayPriceModel != null && carPayPriceModel.priceModeAvaliable()) {
            requestCarPrice();
        }
    }

    private void requestCarPrice() {
        if (carPriceRequester == null) {
            carPriceRequester = new CarPriceRequester(carPriceListener);
        }
        carPriceRequester.requestPrice(carPayPriceModel);
    }

    private CarPriceRequester.CarPriceListener carPriceListener = new CarPriceRequester.CarPriceListener() {
        @Override
        public void onDynamicPriceLoaded(EPreCalcModel preCalcModel, EPreCalcModel.DynamicPrice dynamicPrice, List<EPreCalcModel.AppointmentLimitFee> limitFees, boolean isFilterRule) {
            // showLoading hides the loading layout and the close button before the reply is
            // checked.
            showLoading();
            if (dynamicPrice == null) {
                onFail();
                return;
            }
            // The field is replaced before the confirm block is checked, so a reply without a
            // confirm block still overwrites the earlier price and then shows the failure view.
            DynamicAdjustPriceActivity.this.dynamicPrice = dynamicPrice;
            if (dynamicPrice.getDynamicConfirm()==null) {
                onFail();
                return;
            }
            // Limit fees are broadcast only when there is at least one.
            if(limitFees != null && !limitFees.isEmpty()) {
                EventBus.getDefault().post(limitFees, "ACTION_MESSAGE_LIMIT_PRICE_UPDATE");
            }
            EventBus.getDefault().post(dynamicPrice, "ACTION_MESSAGE_PRECALC_UPDATE");
            bindDynamicPrice(dynamicPrice);
        }

        @Override
        public void onCarPricesLoaded(EPreCalcModel preCalcModel, List<EPreCalcModel.CarPrice> carPrices, List<EPreCalcModel.AppointmentLimitFee> limitFees, boolean isFilterRule) {
            // A plain car-price list has no confirm block to show, so it is handled as a failure.
            onFail();
        }

        @Override
        public void onFail() {
            DebugLog.log("DynamicAdjustPriceActivity", "carprice", "CarPriceNetListener.onFail...");
            // The close button stays visible here, so the user can still leave when the request
            // fails.
            ViewUtils2.hide(loadingLayout);
            ViewUtils2.show(closeView);
            ViewUtils2.show(priceFailureView);
            ViewUtils2.hide(dynamicView);
        }
    };


    private void bindDynamicPrice(EPreCalcModel.DynamicPrice dynamicPrice) {
        // Tag 0 shows the plain estimate. Any other value, for example 1, shows the adjusted price
        // with its unit and description.
        if (dynamicPrice.getDynamicPriceTag() == 0) {//展示估价
            showEstimateFee();
        } else {//展示调权后的价格
            showDynamicConfirm();
        }
    }

    private void showDynamicConfirm() {
        // Reads the dynamicPrice field, not a parameter, and needs both the field and its confirm
        // block to be non-null.
        EPreCalcModel.DynamicConfirm dynamicConfirm = dynamicPrice.getDynamicConfirm();

        titleView.setText(dynamicConfirm.getTitle());
        descriptionView.setText(dynamicConfirm.getDesc());
        tuplingTitleView.setText(dynamicConfirm.getPriceTitle());
        tuplingNumberView.setText(dynamicConfirm.getPriceDesc());
        finalPriceText.setText(dynamicConfirm.getPriceVal());
        validMsgView.setText(dynamicConfirm.getTimeDesc());
        tuplingUnitView.setText(dynamicConfirm.getPriceDynamicUnit());
        priceSymbolView.setText(dynamicConfirm.getPriceSymbol());
        submitButton.setText(dynamicConfirm.getButtonConfirm());
        cancelButton.setText(dynamicConfirm.getButtonWait());
        showLoading();

        // Shows the adjusted-price row and the description, and hides the plain estimate row.
        ViewUtils2.show(rtPriceView);
        ViewUtils2.show(descriptionView);
        ViewUtils2.show(dynamicView);
        ViewUtils2.hide(priceView);
    }

    private void showEstimateFee() {
        EPreCalcModel.DynamicConfirm dynamicConfirm = dynamicPrice.getDynamicConfirm();

        titleView.setText(dynamicConfirm.getTitle());
        // The amount comes from the price itself, not from the confirm block; the title, validity
        // text and button labels come from the confirm block.
        priceValueView.setText(dynamicPrice.getEstimateFee());
        validMsgView.setText(dynamicConfirm.getTimeDesc());
        submitButton.setText(dynamicConfirm.getButtonConfirm());
        cancelButton.setText(dynamicConfirm.getButtonWait());
        showLoading();

        // The reverse of showDynamicConfirm: the adjusted-price row and the description are
        // hidden, and the estimate row is shown.
        ViewUtils2.hide(rtPriceView);
        ViewUtils2.hide(descriptionView);
        ViewUtils2.show(dynamicView);
        ViewUtils2.show(priceView);
    }

    /**
     * A null fragment is ignored. Starting through the fragment sends the result to the fragment's
     * own onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, EPreCalcModel.DynamicPrice dynamicPrice,CarPayPriceModel priceModel, int requestCode) {
        if (fragment == null) {
            return;
        }
        Intent intent = createIntent(fragment.getActivity(), dynamicPrice,priceModel, requestCode);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFromActivity(Activity activity, EPreCalcModel.DynamicPrice dynamicPrice,CarPayPriceModel priceModel, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = createIntent(activity, dynamicPrice,priceModel, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent createIntent(Activity activity, EPreCalcModel.DynamicPrice dynamicPrice,CarPayPriceModel priceModel, int requestCode) {
        Intent intent = new Intent(activity, DynamicAdjustPriceActivity.class);

        // Null arguments are left out of the intent, so initData reads null for them.
        if (dynamicPrice != null) {
            intent.putExtra("dyp", dynamicPrice);
        }
        if(priceModel != null) {
            intent.putExtra("pm",priceModel);
        }
        return intent;
    }

    private void showLoading() {
        ViewUtils2.hide(loadingLayout);
        ViewUtils2.hide(closeView);
    }

    private void hideLoading() {
        ViewUtils2.show(loadingLayout);
        ViewUtils2.show(closeView);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() to turn off the exit animation.
        overridePendingTransition(0, 0);
    }
}
