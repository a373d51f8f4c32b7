/*
 * Shows the recovery dialogs and turns their button presses into presenter calls, so setPresenter
 * or bindPresenter must run before any button is pressed. The recover dialogs take their text and
 * button titles from the model, while onResult takes its texts from string resources. loadOrder
 * and start share one dialog field, so one loading dialog is tracked at a time.
 */
package com.didi.es.biz.recovery.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.es.biz.orderrecover.OrderRecoverContract;
import com.didi.es.biz.tripshare.contactcomp.view.ContactView;
import com.didi.es.car.model.EOrderRecoverModel;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.ui.dialog.AppDialog;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;

public class RecoveryView implements OrderRecoverContract.OrderRecoverPresenterContract {

	private final Context context;
	private OrderRecoverContract.OrderRecoverView presenter;
	/**
	 * Set by loadOrder; start dismisses it and clears it to null.
	 */
	private AppDialog dialog;

	@Override
	public View getView() {
		ContactView contactView = createContactView();
		return contactView;
	}

	public ContactView createContactView() {
		return null;
	}

	@Override
	public void setPresenter(OrderRecoverContract.OrderRecoverView presenter) {
		bindPresenter(presenter);
	}

	public RecoveryView(Context context) {
		this.context = context;
	}

	public void bindPresenter(OrderRecoverContract.OrderRecoverView presenter) {
		this.presenter = presenter;

	}

	/**
	 * Source 0 shows a one-button confirm dialog, any other source a two-button one; both confirm
	 * buttons call showRecover.
	 */
	@Override
	public void recoverWithCode(
			final EOrderRecoverModel recoverModel,
			int recoverFrom) {
		if (recoverFrom != 0) {
			DialogHelper.showTwoButtonDialog(
					recoverModel.getDescribe(),
					recoverModel.getConfirmBtnTitle(),
					recoverModel.getCancelBtnTitle(),
					false, new CommonDialog.ButtonClickListener() {
						@Override
						public void onConfirm() {
							super.onConfirm();
							presenter.showRecover(recoverModel);
						}

						@Override
						public void onCancel() {
							super.onCancel();
						}
					});
		} else {
			DialogHelper.showConfirmDialog(recoverModel.getDescribe(), recoverModel.getConfirmBtnTitle(), false, new CommonDialog.ButtonClickListener() {
				@Override
				public void onConfirm() {
					super.onConfirm();
					presenter.showRecover(recoverModel);
				}
			});
		}
	}

	/**
	 * Confirm leads to the order detail query through showError.
	 */
	@Override
	public void recover(final EOrderRecoverModel recoverModel) {
		DialogHelper.showTwoButtonDialog(
				recoverModel.getDescribe(),
				recoverModel.getConfirmBtnTitle(),
				recoverModel.getCancelBtnTitle(),
				false, new CommonDialog.ButtonClickListener() {
					@Override
					public void onConfirm() {
						super.onConfirm();
						presenter.showError(recoverModel.getOrderId());
					}
				});
	}

	/**
	 * true pairs the keep-calling button with the wait-for-activation title, false the re-pay
	 * button with the wait-for-payment title; the order-cancel button calls showMessage.
	 */
	@Override
	public void onResult(final boolean isPrepayActive, final String orderId) {
		String cancelBtnTxt = ResourceUtil.getString(isPrepayActive ?
				R.string.keep_callcar_dialog_btn_text : R.string.re_pay_btn_text);
		String titleText = ResourceUtil.getString(isPrepayActive ?
				R.string.recovery_prepay_order_wait_active_dialog_text
				: R.string.recovery_prepay_order_wait_pay_dialog_text);
		DialogHelper.showIconDialog(CommonDialog.IconType.INFO, titleText,
				ResourceUtil.getString(R.string.order_cancel),cancelBtnTxt ,false,
				new CommonDialog.ButtonClickListener() {
					@Override
					public void onConfirm() {
						super.onConfirm();
						presenter.showMessage(orderId);
					}

					@Override
					public void onCancel() {
						super.onCancel();
						// Matches the label chosen above: report prepay info or start payment.
						if (isPrepayActive) {
							presenter.showLoading();
						} else {
							presenter.onFinish();
						}
					}
				});
	}

	@Override
	public void onRecoverSuccess(final EOrderRecoverModel recoverModel) {
		DialogHelper.showTwoButtonDialog(
				recoverModel.getDescribe(),
				recoverModel.getConfirmBtnTitle(),
				recoverModel.getCancelBtnTitle(),
				false, new CommonDialog.ButtonClickListener() {
					@Override
					public void onConfirm() {
						super.onConfirm();
						// Several orders or an active recovery open the trip manager; a single
						// order from any other source goes to the detail query.
						if (recoverModel.getRecoverCount() > 1
								|| presenter.isActive()) {
							Router.getInstance().navigate("travelTripManagerPage").open();
						} else {
							presenter.showError(recoverModel.getOrderId());
						}
					}

					@Override
					public void onCancel() {
						super.onCancel();
					}
				});
	}

	@Override
	public void loadOrder(String msg) {
		Activity activity = ActivityTracker.getInstance().getCurrentActivity();
		// Without a current activity no dialog is built or shown.
		if (activity == null) {
			return;
		}
		// Any open dialog is closed first so the field does not lose track of it.
		start();
		DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(activity);
		builder.setMessage(TextUtils.isEmpty(msg) ? "" : msg);

		builder.setCancelable(false).setCanceledOnTouchOutside(false);
		dialog = builder.build();
		dialog.show();
	}

	@Override
	public void start() {
		try {
			// Any Throwable is only printed; with no dialog showing, the call does nothing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog.cancel();
				dialog = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
