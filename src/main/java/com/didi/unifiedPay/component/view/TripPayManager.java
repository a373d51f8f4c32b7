/*
 * Drives the pay states of a PaymentView (querying the result, success, pay button pressed) by
 * reading and changing that view's fields directly. Two paths are chosen by payBtnClicked:
 * feedback stays on the pay button, or a separate state view replaces the business view in
 * payStateLayout. The listener is told before any view changes.
 */
package com.didi.unifiedPay.component.view;

import android.content.Context;
import android.view.View;

import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.widget.LoadingStateView;

public class TripPayManager implements IPayManager {
    private PaymentView mView;
    private Context mContext;

    public TripPayManager(Context context, PaymentView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void showQueryPayResultView(boolean show) {
        if (show) {
            if (mView.mListener != null) {
                mView.mListener.onShowQueryPayResultView();
            }

            // When the pay button was pressed, any loading view already shown is hidden and the
            // loading shows on the button instead.
            if (mView.payBtnClicked) {
                //如果是点击了支付栏中的支付按钮，那么不显示下面的确认中
                if (mView.isShowLoadingStateView()) {
                    mView.showLoadingView("", false);
                }
                showLoadingOnPayBtn();
            } else {
                // Here show is true, so the full loading view appears with the text.
                String text = mContext.getString(R.string.oc_pay_loading_state_string);
                mView.showLoadingView(text, show);

            }
        } else {
            // Hiding the query view also makes the view clickable again.
            mView.showLoadingView("", false);
            mView.resetViewClickable();
        }
    }

    @Override
    public void showSuccessView(boolean show, String text) {
        if (show) {
            if (mView.mListener != null) {
                mView.mListener.onPaySuccess();
            }

            // Success goes onto the button only if it was pressed and the business view is shown;
            // otherwise a state view is used.
            if (mView.payBtnClicked && mView.isShowBizView()) {
                mView.showSuccessOnPayBtn();
                //支付成功不再显示loading
            } else {
                LoadingStateView loadingStateView = null;
                boolean isExitedStateView = false;
                // Reuses a LoadingStateView already at child 0, so a second one is not added; if
                // child 0 is another kind of view, a new one is made.
                if (mView.payStateLayout.getChildCount() > 0) {
                    View oView = mView.payStateLayout.getChildAt(0);
                    if (oView instanceof LoadingStateView) {
                        loadingStateView = (LoadingStateView) oView;
                        isExitedStateView = true;
                    }
                }
                if (loadingStateView == null) {
                    loadingStateView = new LoadingStateView(mContext);
                }
                loadingStateView.setText(text);
                loadingStateView.changeState(LoadingStateView.State.SUCCESS_STATE);
                // Only a newly made view is added and swapped in for the business view; a reused
                // one is already on screen.
                if (!isExitedStateView) {
                    mView.showPayStateView(loadingStateView);
                    mView.payBizViewLayout.setVisibility(View.GONE);
                    mView.payStateLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Hiding success clears every state view and shows the business view again.
            mView.payStateLayout.removeAllViews();
            mView.showBizViewLayout();
        }
    }

    @Override
    public void onPayBtnClick() {
        mView.setPayBtnState(PayBtnState.LOADING);
        mView.rootGroupView.setIntercept(true);
    }

    private void showLoadingOnPayBtn() {
        // Turns on the intercept flag only if it is still off.
        if (!mView.rootGroupView.isIntercept()) {
            mView.rootGroupView.setIntercept(true);
        }
        mView.setPayBtnState(PayBtnState.LOADING);
    }
}
