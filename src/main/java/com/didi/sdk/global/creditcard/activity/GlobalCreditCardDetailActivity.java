/*
 * Shows one saved card chosen from the card list passed in: the last four digits and the expiry
 * date. It also offers removal behind a confirm dialog. The card is found by matching its index
 * against the list. Removal goes to a presenter, which calls onCancelSignSuccess on success; the
 * page then closes with RESULT_OK. If no card matches, the views are left unfilled and confirming
 * removal sends nothing.
 */
package com.didi.sdk.global.creditcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.creditcard.global.activity.GlobalBaseActivity;
import com.didi.sdk.global.creditcard.contract.CreditCardDetailContract;
import com.didi.sdk.global.creditcard.presenter.GlobalRemoveAccountPresenter;
import com.didi.sdk.global.sign.model.data.PayMethodItemInfo;
import com.didi.sdk.global.util.DialogUtil;
import com.didi.sdk.global.util.GlobalOmegaUtils;
import com.didi.sdk.payment.R;

import java.io.Serializable;
import java.util.List;

/**
 * desc   : 海外信用卡详情页
 */
public class GlobalCreditCardDetailActivity extends GlobalBaseActivity implements CreditCardDetailContract.View {

    /**
     * 跳转海外信用卡卡片详情页面
     *
     * @param activity    请求页面
     * @param requestCode 请求码
     * @param cardInfoList 卡账户列表
     * @param cardIndex   卡账户 id
     */
    public static void launch(Activity activity, int requestCode,
                              List<PayMethodItemInfo.CardInfo> cardInfoList, String cardIndex) {
        Intent intent = new Intent(activity, GlobalCreditCardDetailActivity.class);
        // The list is cast to Serializable, so the list passed in must be a serializable
        // implementation such as ArrayList, or the cast throws ClassCastException.
        intent.putExtra(INTENT_EXTRA_CARD_INFO_LIST, (Serializable) cardInfoList);
        intent.putExtra(INTENT_EXTRA_CARD_INDEX, cardIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    // 卡 id
    private static final String INTENT_EXTRA_CARD_INDEX = "CARD_INDEX";
    // 卡信息列表
    private static final String INTENT_EXTRA_CARD_INFO_LIST = "CARD_INFO_LIST";

    // 当前被选中的卡信息
    private PayMethodItemInfo.CardInfo mCardInfo;
    // presenter
    private CreditCardDetailContract.Presenter mPresenter;

    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvRemove;
    private TextView tvCardNumber;
    private TextView tvExpiredDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the card details out of screenshots and out of the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.one_payment_activity_global_credit_card_detail);
        initData();
        initView();
        GlobalOmegaUtils.trackCardDetailPageSW(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Unchecked cast from the extra; the result is null when the extra is missing.
        List<PayMethodItemInfo.CardInfo> data =
                (List<PayMethodItemInfo.CardInfo>) intent.getSerializableExtra(INTENT_EXTRA_CARD_INFO_LIST);

        String cardIndex = getIntent().getStringExtra(INTENT_EXTRA_CARD_INDEX);
        if (data != null && !data.isEmpty()) {
            for (PayMethodItemInfo.CardInfo cardInfo : data) {
                // The loop does not break, so if several entries share the index the last one
                // wins. Entries that are null or have an empty index are skipped, and a null
                // cardIndex matches nothing.
                if (cardInfo != null && !TextUtils.isEmpty(cardInfo.cardIndex) && cardInfo.cardIndex.equals(cardIndex)) {
                    // 卡信息
                    mCardInfo = cardInfo;
                }
            }
        }

        mPresenter = new GlobalRemoveAccountPresenter(this);
    }

    private void initTitleBar() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_left);
        tvRemove = (TextView) findViewById(R.id.tv_right);

        tvTitle.setText(getString(R.string.one_payment_global_detail_page_credit_card_title));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                GlobalOmegaUtils.trackCardDetailPageReturnCk(GlobalCreditCardDetailActivity.this);
            }
        });

        tvRemove.setText(getString(R.string.one_payment_global_detail_page_credit_card_remove_btn));
        tvRemove.setVisibility(View.VISIBLE);
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelSignConfirmDialog();
                GlobalOmegaUtils.trackCardDetailPageRemoveCk(GlobalCreditCardDetailActivity.this);
            }
        });
    }

    private void initView() {
        initTitleBar();

        tvCardNumber = (TextView) findViewById(R.id.tv_card_number);
        tvExpiredDate = (TextView) findViewById(R.id.tv_expired_date);

        if (mCardInfo != null) {
            String cardNo = mCardInfo.cardNo;
            // Numbers of four or more characters are cut to their last four, for example
            // "4111111111111111" shows "1111". Shorter or empty values are shown as they are.
            if (!TextUtils.isEmpty(cardNo) && cardNo.length() >= 4) {
                cardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
            }
            tvCardNumber.setText(cardNo);
            tvExpiredDate.setText(mCardInfo.expiryDate);
        }
    }

    private void showCancelSignConfirmDialog() {
        DialogUtil.showCancelSignConfirmDialog(
                this,
                getString(R.string.one_payment_global_detail_page_credit_card_dialog_remove_card_content),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK
                        if (mCardInfo != null) {
                            // Removal is sent only when a card was matched; the tracking event
                            // below fires either way.
                            mPresenter.removeCard(150, mCardInfo.cardIndex);
                        }
                        GlobalOmegaUtils.trackCardDetailPageRemoveOKCk(GlobalCreditCardDetailActivity.this);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel
                        GlobalOmegaUtils.trackCardDetailPageRemoveCancelCk(GlobalCreditCardDetailActivity.this);
                    }
                }
        );
    }

    @Override
    public void onCancelSignSuccess() {
        // RESULT_OK with no extras tells the caller the card was removed; the transition is
        // overridden after finish() so it plays as the exit animation.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.one_payment_in_from_left, R.anim.one_payment_out_to_right);
    }
}
