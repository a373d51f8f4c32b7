/*
 * Binds a single-card deduction option. The constructor keeps the item view and resolves the
 * content text and the card container. bind runs the base holder's bind, then sets the content
 * text and the card's selected state from the model.
 */
package com.didi.es.comp.compPay.deduction;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.es.comp.compPay.adapter.DeductionAdapter;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.pay.DeductionModel;

public class NormalDeductionHolder extends DeductionViewHolder {

    View itemView;
    private TextView contentText;
    private ConstraintLayout normalCard;

    public NormalDeductionHolder(Context context, View itemView, DeductionAdapter adapter) {
        super(context, itemView, adapter);

        this.itemView = itemView;

        findViews();
    }

    public void findViews() {
        contentText = (TextView) itemView.findViewById(R.id.deduction_card_content);
        normalCard = (ConstraintLayout) itemView.findViewById(R.id.normal_card);
    }

    @Override
    public void bind(DeductionModel.Alternative item) {
        super.bind(item);

        if (item != null) {
            contentText.setText(item.content);

            // The selected state is written for both true and false, so a recycled card never
            // keeps the highlight of another option and selector drawables can style the chosen
            // one.
            normalCard.setSelected(item.isSelected);
        }
    }
}
