/*
 * Binds one deduction option shown as two cards. The left card gets a highlighted title in a font
 * loaded from the app assets, a text color from the model, and an optional top-left label with a
 * gradient background. The right card gets plain content and description text. The constructor
 * stores the context and item view and then resolves the four text views once. bind first runs the
 * base holder's bind, then fills those views. Any part of the model that is null leaves its views
 * as they were.
 */
package com.didi.es.comp.compPay.deduction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.base.util.DrawableFactory;
import com.didi.es.comp.compPay.adapter.DeductionAdapter;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ColorUtil;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.es.travel.core.estimate.response.pay.DeductionModel;

public class DeductionDualCardHolder extends DeductionViewHolder {

    Context context;
    View itemView;

    private TextView leftDeductionText;

    private TextView rightCardContent;
    private TextView rightCardDesc;

    private TextView topLabelsContent;

    /**
     * findViews reads the itemView field, so it must run after the assignment above; calling it
     * earlier would dereference a null view.
     */
    public DeductionDualCardHolder(Context context, View itemView, DeductionAdapter adapter) {
        super(context, itemView, adapter);

        this.context = context;
        this.itemView = itemView;

        findViews();
    }

    public void findViews() {
        leftDeductionText = (TextView) itemView.findViewById(R.id.left_deduction_text);
        rightCardContent = (TextView) itemView.findViewById(R.id.right_card_content);
        rightCardDesc = (TextView) itemView.findViewById(R.id.right_card_desc);
        topLabelsContent = (TextView) itemView.findViewById(R.id.top_labels_content);
    }

    @Override
    public void bind(DeductionModel.Alternative item) {
        super.bind(item);

        if (item != null) {
            // left card
            if (item.leftCard != null) {
                leftDeductionText.setText(EsHighlightUtil.highlight(item.leftCard.title, 20));
                // The typeface is created from the bundled asset file on every bind rather than
                // kept in a field.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Barlow_Medium.ttf");
                leftDeductionText.setTypeface(typeface);
                // Color.GRAY is passed to ColorUtil.parseColor alongside the model's color string,
                // and the same gray is used for every color parsed in this holder.
                leftDeductionText.setTextColor(ColorUtil.parseColor(item.leftCard.fontColor, Color.GRAY));
                // The label is shown only when both labels and topLeft exist. Otherwise it is set
                // to GONE, so a recycled row does not keep the label of an earlier item.
                if (item.leftCard.labels != null && item.leftCard.labels.topLeft != null) {
                    topLabelsContent.setVisibility(View.VISIBLE);
                    topLabelsContent.setText(item.leftCard.labels.topLeft.text);
                    // Without a style, the label keeps whatever background it already had; only a
                    // present style replaces it with a new gradient.
                    if (item.leftCard.labels.topLeft.style != null) {
                        GradientDrawable gradientDrawable = DrawableFactory.createGradientDrawable(
                                ColorUtil.parseColor(item.leftCard.labels.topLeft.style.startColor, Color.GRAY),
                                ColorUtil.parseColor(item.leftCard.labels.topLeft.style.endColor, Color.GRAY),
                                CommonUtil2.dipToPxFloat(6f), 0f, CommonUtil2.dipToPxFloat(6f), 0f);
                        topLabelsContent.setBackground(gradientDrawable);
                    }
                } else {
                    topLabelsContent.setVisibility(View.GONE);
                }
            }
            // right card
            if (item.rightCard != null) {
                rightCardContent.setText(item.rightCard.content);
                rightCardDesc.setText(item.rightCard.desc);
            }
        }
    }

}
