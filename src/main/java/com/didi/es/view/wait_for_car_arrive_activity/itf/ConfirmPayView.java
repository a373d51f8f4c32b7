/*
 * Shows an order's total, company and personal fares as yuan strings and exposes buttons for
 * switching payment between personal and company. showPrices displays prices at most once per
 * order id. The first call for an id records it in payStatusMap and makes the view visible, while
 * later calls for that id return false and leave the text unchanged. hide only changes visibility
 * and does not reset that record. All view fields are bound in initViews, so showPrices and the
 * listener setters rely on it having run.
 */
package com.didi.es.view.wait_for_car_arrive_activity.itf;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.es.main.ui.view.BaseView;
import com.didi.es.psngr.R;

import java.util.HashMap;

//费用展示视图
public class ConfirmPayView extends BaseView implements ConfirmPayController {

	private TextView totalPriceView;

	private TextView companyPriceView;

	private TextView personalPriceView;

	private Button changeToPersonalButton;

	private Button changeToCompanyButton;

	// flag - orderId
	private HashMap<String, Boolean> payStatusMap = new HashMap<String, Boolean>();

	public ConfirmPayView(Context context) {
		super(context);
	}

	public ConfirmPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConfirmPayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean showPrices(String orderId, String totalPrice, String companyPrice,
			String personalPrice) {
		// Checking for null before unboxing avoids a NullPointerException for unseen order ids.
		if (payStatusMap.get(orderId) != null && payStatusMap.get(orderId)) {
			return false;
		}

		// The order is marked before formatting, so a repeat call returns false even if hide was
		// called in between.
		payStatusMap.put(orderId, true);

		// Null or empty prices become "0", so an empty companyPrice shows as price_with_yuan
		// formatted with "0".
		totalPrice = TextUtils.isEmpty(totalPrice) ? "0" : totalPrice;
		companyPrice = TextUtils.isEmpty(companyPrice) ? "0" : companyPrice;
		personalPrice = TextUtils.isEmpty(personalPrice) ? "0" : personalPrice;

		totalPriceView.setText(getResources().getString(R.string.price_with_yuan, totalPrice));
		companyPriceView.setText(getResources().getString(R.string.price_with_yuan, companyPrice));
		personalPriceView.setText(getResources().getString(R.string.price_with_yuan, personalPrice));

		setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * @return true if the view is visible
	 */
	@Override
	public boolean isPriceVisible() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public void setChangeToPersonalListener(View.OnClickListener clickListener) {
		changeToPersonalButton.setOnClickListener(clickListener);
	}

	@Override
	public void setChangeToCompanyListener(View.OnClickListener clickListener) {
		changeToCompanyButton.setOnClickListener(clickListener);
	}

	@Override
	public void initViews() {
		totalPriceView = (TextView) findView(R.id.confirmPayViewTotalPriceTV);
		companyPriceView = (TextView) findView(R.id.confirmPayViewCompanyPriceTV);
		personalPriceView = (TextView) findView(R.id.confirmPayViewPersonalPriceTV);
		changeToPersonalButton = (Button) findView(R.id.changeToPersonalUseCarBtn);
		changeToCompanyButton = (Button) findView(R.id.changeToPublicUseCarPayBtn);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.confirm_pay_view;
	}
}
