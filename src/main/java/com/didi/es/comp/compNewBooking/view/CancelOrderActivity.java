/*
 * Shows a pre-cancellation confirmation screen for the current order. onCreate lays out the views,
 * then requests pre-cancel details for the order id held in OrderStore, and bindCancelInfo fills
 * the image, fee message, button titles and right-info list from the reply. The two buttons only
 * end the activity, with RESULT_CANCELED or RESULT_OK, so the actual cancellation is left to
 * whoever started it. The views must exist before the reply arrives, which is why initViews runs
 * first.
 */
package com.didi.es.comp.compNewBooking.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.car.model.EPreCancelOrder;
import com.didi.es.comp.rightlist.view.RightListViewImpl;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class CancelOrderActivity extends FragmentActivity {

    private final OrderApi orderBiz = new BannerService();

    private ComponentContext componentHost;
    private EsTitleBar titleBar;
    private ImageView iconView;
    private TextView messageView;
    private TextView cancelRuleView;
    private LinearLayout rightInfoContainer;
    private RightListViewImpl rightInfoComponent;
    private Button waitButton, cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        // initViews has to run before the request, because the response callbacks write into the
        // views it looks up.
        initViews();
        requestPreCancelInfo();
    }

    private void requestPreCancelInfo() {
        String orderId = OrderStore.getInstance().getOrderId2();
        // Without an order id no request is sent, so the screen keeps its layout defaults and both
        // buttons still work.
        if (StringUtils2.isEmpty(orderId)) return;

        RequestParams params = new RequestParams();
        params.put("order_id", (Object) orderId);
        orderBiz.getOrderRequest().fetchPreCancelInfo(params, new HttpCallback2<EPreCancelOrder>() {

            @Override
            public void showCancelInfo(EPreCancelOrder cancelOrder) {
                bindCancelInfo(cancelOrder);
            }

            // A failure takes the same path as the fallback, so both end in onPreCancelEmpty and
            // the screen stays as laid out.
            @Override
            public void onCancelFailed(EPreCancelOrder data) {
                onCancelFallback(data);
            }

            @Override
            public void onCancelFallback(EPreCancelOrder data) {
                onPreCancelEmpty();
            }
        }, true);
    }

    private void initViews() {
        titleBar = (EsTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.close_order_in_trip_confirm_cancel);
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iconView = (ImageView) findViewById(R.id.iv_icon);
        messageView = (TextView) findViewById(R.id.tv_msg);
        rightInfoContainer = (LinearLayout) findViewById(R.id.ll_right_info_root);
        cancelRuleView = (TextView) findViewById(R.id.tv_cancel_rule);

        waitButton = findViewById(R.id.btn_wait);
        cancelButton = findViewById(R.id.btn_cancel);

        waitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waiting reports RESULT_CANCELED. The title-bar back arrow gives the caller the
                // same result, since finish without setResult leaves the default.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK tells the starting activity that the user confirmed; this screen sends
                // no cancel request itself.
                CancelOrderActivity.this.setResult(RESULT_OK);
                finish();
            }
        });

        // The host gets this activity (as its activity and context) before it is handed to RightListViewImpl.
        componentHost = new ComponentContext();
        componentHost.activity = this;
        componentHost.context = this;
        // The right-info list is created once here and added to the container. bindCancelInfo only
        // fills it and makes the container visible.
        rightInfoComponent = new RightListViewImpl(componentHost);
        rightInfoContainer.addView(rightInfoComponent.getView());
    }

    private void bindCancelInfo(EPreCancelOrder cancelOrder) {
        // A null reply, or one without cancelInfo, changes nothing on screen.
        if (null == cancelOrder || cancelOrder.cancelInfo == null) {
            return;
        }
        // Each field is applied only when it is non-empty, so blank server values keep the
        // layout's default image and texts.
        if (!StringUtils2.isEmpty(cancelOrder.cancelInfo.bannerImgUrl)) {
            Glide.with(getApplicationContext()).load(cancelOrder.cancelInfo.bannerImgUrl).into(iconView);
        }

        if (!StringUtils2.isEmpty(cancelOrder.cancelInfo.feeMsg)) {
            messageView.setText(cancelOrder.cancelInfo.feeMsg);
        }

        if (!TextUtils.isEmpty(cancelOrder.cancelInfo.cancelButtonTitle)) {
            waitButton.setText(cancelOrder.cancelInfo.cancelButtonTitle);
        }
        if (!TextUtils.isEmpty(cancelOrder.cancelInfo.confirmButtonTitle)) {
            cancelButton.setText(cancelOrder.cancelInfo.confirmButtonTitle);
        }

        if (null != cancelOrder.cancelInfo.rightInfos) {
            EOrderInfoModel.RightInfos rightInfos = cancelOrder.cancelInfo.rightInfos;
            // The list is shown only when it has at least one entry; a null or empty list leaves
            // the container as it was.
            if (rightInfos.getRightList() != null && rightInfos.getRightList().size() != 0) {
                rightInfoComponent.showRightInfos(rightInfos, false);
                rightInfoContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    private void onPreCancelEmpty() {

    }
}
