/*
 * Inflates the pay-type layout and keeps its company, personal, plus, upgrade-text and
 * change-button views. Each setter either shows its view or collapses it with GONE, so the
 * remaining items close up. Tapping the change button opens a confirmation dialog, and only the
 * confirm button calls the presenter's submitChange. The presenter arrives through setPresenter
 * and must be bound before that confirm button is pressed.
 */
package com.didi.es.comp.paytype.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.paytype.PayTypeContract;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;

public class PayTypeView implements PayTypeContract.View2 {

    private final View rootView;
    private final View companyView, personalView, plusView, changeButton;
    private final TextView upgradeText;

    private PayTypeContract.Presenter presenter;

    public PayTypeView(ComponentContext context) {
        // Inflated with no parent, so the root's layout params are not resolved here, and whoever
        // adds getView() to a container supplies them.
        rootView = LayoutInflater.from(context.context).inflate(R.layout.comp_change_pay_type, null);

        companyView = rootView.findViewById(R.id.pay_type_company);
        personalView = rootView.findViewById(R.id.pay_type_personal);
        plusView = rootView.findViewById(R.id.pay_type_plus);
        upgradeText = (TextView) rootView.findViewById(R.id.pay_type_upgrade);
        changeButton = rootView.findViewById(R.id.change_pay_type_btn);

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap only opens the dialog and does not reach the presenter directly.
                showChangeConfirm();
            }
        });
    }

    @Override
    public void setPresenter(PayTypeContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void bindPresenter(PayTypeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setCompanyVisible(boolean visible) {
        companyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPersonalVisible(boolean visible) {
        personalView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUpgradeVisible(boolean visible) {
        upgradeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPlusVisible(boolean visible) {
        plusView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setChangeButtonVisible(boolean visible) {
        changeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUpgradeTitle(String upgradeTxt) {
        // A null or empty title keeps whatever text the view already shows.
        if (TextUtils.isEmpty(upgradeTxt)) {
            return;
        }
        upgradeText.setText(upgradeTxt);
    }

    private void showChangeConfirm() {
        DialogHelper.showConfirmDialog(R.string.pay_type_change_confirm_title,
                R.string.pay_type_change_confirm_content,
                R.string.pay_type_change_confirm,
                R.string.pay_type_change_cancel,
                false,
                new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        super.onConfirmClick();
                        // This relies on a bound presenter, because there is no null check.
                        presenter.submitChange();
                    }
                });
    }
}
