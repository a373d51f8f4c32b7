/*
 * Builds a single horizontal, vertically centred row by inflating an icon-and-label layout into
 * itself. Each constructor calls initView, which binds iconView and labelView before returning, so
 * the setters below can assume both are present. Callers then toggle the icon, recolour the label,
 * or set label text with a highlighted key.
 */
package com.didi.es.comp.compPay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;

public class PayDescItemView extends LinearLayout {

    private ImageView iconView;
    private TextView labelView;


    public PayDescItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PayDescItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PayDescItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * A value of -1 means no colour was given, and the label keeps its current colour; any other
     * int is applied as-is.
     */
    public void setFontColor(int color) {
        if(color != -1){
            labelView.setTextColor(color);
        }
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        inflate(getContext(), R.layout.component_pay_extent_item, this);

        iconView = (ImageView) findViewById(R.id.pay_desc_item_icon);
        labelView = (TextView) findViewById(R.id.pay_desc_item_label);

        // Wrap-content on both axes lets the row size itself to the icon plus the label text.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    Context context;

    public void setIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon gives up its space and the label moves to
        // the start of the row.
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * EsHighlightUtil builds the highlighted text of desc around highlightKey, and the result
     * replaces the label's text.
     */
    public void setHighlightText(String desc, String highlightKey){
        labelView.setText(EsHighlightUtil.highlight(desc, highlightKey));
    }
}
