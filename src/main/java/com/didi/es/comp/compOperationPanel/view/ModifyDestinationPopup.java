/*
 * Shows a dialog describing how a destination change affects payment, filled from an
 * EUpdateDestinationEstimate. setEstimate and setListener must be called before initViews, because
 * initViews reads the estimate once through bindViews and fillData, and nothing in this class
 * fills the views again. Confirm forwards to the listener's onCarpoolReset; cancel and the close
 * icon dismiss the dialog. Texts from the estimate have every '|' replaced by a full-width comma
 * and are passed to StringUtils2 with '{' and '}' markers and a single colour.
 */
package com.didi.es.comp.compOperationPanel.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.biz.ordercreator.creator.CarpoolCallback;
import com.didi.es.car.model.EUpdateDestinationEstimate;
import com.didi.es.fw.ui.popup.SimplePopupBase;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.pay.Settlement;

public class ModifyDestinationPopup extends SimplePopupBase implements View.OnClickListener {


    private View companyRow;
    private TextView companyText;

    private View personalRow;
    private TextView personalText;

    private TextView destinationText;

    private TextView tipText;

    private View authResultRow;
    private TextView authResultText;

    private Button confirmButton;
    private Button cancelButton;

    private EUpdateDestinationEstimate estimate;
    private CarpoolCallback listener;

    @Override
    protected int getLayoutResId() {
        return R.layout.modify_destination_popwindow;
    }

    @Override
    protected void initViews() {
        // Touching outside the dialog does not close it.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        bindViews(contentView);
    }

    /**
     * rootView and contentView are the same view here, because initViews passes contentView.
     */
    private void bindViews(View rootView) {
        ImageView close = contentView.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyDestinationPopup.this.dismiss();
            }
        });

        companyRow = rootView.findViewById(R.id.rl_company);
        companyText = rootView.findViewById(R.id.tv_company);
        personalRow = rootView.findViewById(R.id.rl_personal);
        personalText = rootView.findViewById(R.id.tv_personal);
        destinationText = rootView.findViewById(R.id.tv_destination);
        authResultRow = rootView.findViewById(R.id.ll_authentication_result);
        authResultText = rootView.findViewById(R.id.tv_authentication_result);
        tipText = rootView.findViewById(R.id.tv_tip);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        cancelButton = rootView.findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        fillData();
    }

    private void fillData() {
        // With no estimate or no data, every view keeps what the layout defines.
        if (estimate != null && estimate.getData() != null){
            EUpdateDestinationEstimate.EUpdateDestinationEstimateData data = estimate.getData();
            int settlementType = data.getSettlementType();
            String companyPayStr = data.getCompanyPayStr();
            String personalPayStr = data.getPersonalPayStr();
            // The settlement type chooses the payment rows: company pay shows only the company
            // row, personal pay shows only the personal row, and mixed pay shows both when the
            // personal text is present. A type matching none of the three leaves both rows as laid
            // out.
            if (Settlement.COMPANY_PAY.value() == settlementType) {
                if (!StringUtils2.isEmpty(companyPayStr)) {
                    companyRow.setVisibility(View.VISIBLE);
                    personalRow.setVisibility(View.GONE);
                    // A text such as a|b becomes a，b before colouring; the one-entry colour array
                    // holds the blue status colour.
                    StringUtils2.setColoredText(companyText, companyPayStr.replace("|", "，"), "{", "}", new int[]{getResources().getColor(R.color.status_color_blue)});
                } else {
                    companyRow.setVisibility(View.GONE);
                }
            } else if (Settlement.PERSONAL_PAY.value() == settlementType) {
                if (!StringUtils2.isEmpty(personalPayStr)) {
                    companyRow.setVisibility(View.GONE);
                    personalRow.setVisibility(View.VISIBLE);
                    StringUtils2.setColoredText(personalText, personalPayStr.replace("|", "，"), "{", "}", new int[]{getResources().getColor(R.color.status_color_yellow)});
                } else {
                    personalRow.setVisibility(View.GONE);
                }
            } else if (Settlement.MIX_PAY.value() == settlementType) {
                // In mixed pay, each text is filled only when present, so an empty string leaves
                // that text view as the layout defines it.
                if (!StringUtils2.isEmpty(personalPayStr)) {
                    companyRow.setVisibility(View.VISIBLE);
                    personalRow.setVisibility(View.VISIBLE);
                    StringUtils2.setColoredText(personalText, personalPayStr.replace("|", "，"), "{", "}", new int[]{getResources().getColor(R.color.status_color_yellow)});
                }
                if (!StringUtils2.isEmpty(companyPayStr)) {
                    companyText.setVisibility(View.VISIBLE);
                    StringUtils2.setColoredText(companyText, companyPayStr.replace("|", "，"), "{", "}", new int[]{getResources().getColor(R.color.status_color_blue)});
                }
            }

            // The pay-method notice is set as plain text, with no separator replacement or
            // colouring.
            String methodNotice = data.getPayMethodNotice();
            if (!StringUtils2.isEmpty(methodNotice)){
                authResultRow.setVisibility(View.VISIBLE);
                authResultText.setText(methodNotice);
            }else {
                authResultRow.setVisibility(View.GONE);
            }

            String subtitle = data.getSubTitle();
            if (!StringUtils2.isEmpty(subtitle)){
                destinationText.setVisibility(View.VISIBLE);
                StringUtils2.setColoredText(destinationText, subtitle.replace("|", "，"),
                        "{", "}", new int[]{getResources().getColor(R.color.status_color_blue)});
            }else {
                destinationText.setVisibility(View.GONE);
            }

            String text = data.getText();
            if (!StringUtils2.isEmpty(text)){
                tipText.setVisibility(View.VISIBLE);
                // Unlike the other texts, the tip goes through buildColoredText and keeps any '|'
                // unchanged.
                tipText.setText(StringUtils2.buildColoredText(text,
                        "{", "}", new int[]{getResources().getColor(R.color.color_common_blue_trip)}));
            }else {
                tipText.setVisibility(View.GONE);
            }

            // Empty button titles keep the button text from the layout.
            String confirmTitle = data.getConfirmButtonTitle();
            if (!StringUtils2.isEmpty(confirmTitle)){
                confirmButton.setText(confirmTitle);
            }

            String cancelTitle = data.getCancelButtonTitle();
            if (!StringUtils2.isEmpty(cancelTitle)){
                cancelButton.setText(cancelTitle);
            }
        }
    }

    public void setEstimate(EUpdateDestinationEstimate estimate) {
        this.estimate = estimate;
    }

    public void setListener(CarpoolCallback listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @Override
    public void onClick(View v) {
        // Taps that ClickUtil judges too close to the previous one are ignored, so a quick double
        // tap reaches onCarpoolReset or dismiss only once.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // Confirm does not dismiss the dialog in this method.
            listener.onCarpoolReset();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }
}
