/*
 * A horizontal item with an optional icon and a label for estimate text. initViews inflates the
 * item layout, finds the icon and label, sets a font loaded from the assets and wraps the item's
 * own size. The setters then change the label's text, colour and background. The background
 * drawables come from DrawableFactory with a 2 dp corner value, built from colour strings parsed
 * by ColorUtil with -1 as the second argument.
 */
package com.didi.es.v6.confirm.view.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.es.base.util.DrawableFactory;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ColorUtil;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;

import java.util.List;

public class EstimateDescItemView extends LinearLayout {

    private ImageView iconView;
    private TextView labelView;
    private int fontColor = Color.parseColor("#757575");



    public void setFontColor(int fontColor) {
        // -1 leaves the label colour unchanged.
        if (fontColor != -1) {
            labelView.setTextColor(fontColor);
        }
    }
    Context context;

    public void setTagBackground(List<String> gradient, String textColor){
        // Runs when either argument is non-null, so a text colour with no gradient still gets a
        // background.
        if(gradient!=null||textColor!= null){
            GradientDrawable gd = createTagDrawable(gradient,textColor);
            labelView.setIncludeFontPadding(false);
            labelView.setBackground(gd);
        }
    }

    public GradientDrawable createTagDrawable(List<String> gradient, String textColor) {
        GradientDrawable gd ;
        // More than one entry goes to a gradient drawable, exactly one goes to a single-colour
        // drawable, and a null or empty list gives a single-colour drawable with -1 as the colour
        // and 0 as the last argument.
        if(gradient!=null&&gradient.size()>0) {
            if (gradient.size() > 1) {
                 gd = DrawableFactory.createGradientDrawable(DimenUtil2.dp2px(2.0F),
                         gradient, ColorUtil.parseColor(textColor, -1), 1, -1);
            } else {
                gd = DrawableFactory.createColorDrawable(DimenUtil2.dp2px(2.0F),
                        ColorUtil.parseColor(gradient.get(0), -1), ColorUtil.parseColor(textColor, -1), 1, -1);
            }
        }else{
            gd =  DrawableFactory.createColorDrawable(DimenUtil2.dp2px(2.0F),
                    -1, ColorUtil.parseColor(textColor, -1), 1, 0);
        }
        return gd;
    }

    /** A tag's background colours (several give a gradient) inside its border colour. */
    public void setTwoColorBackground(List<String> backgroundColors, String borderColor) {
        // Turning off font padding keeps the text vertically tight within the drawn background.
        labelView.setIncludeFontPadding(false);
        labelView.setBackground(DrawableFactory.createGradientDrawable(DimenUtil2.dp2px(2.0F), backgroundColors,
                ColorUtil.parseColor(borderColor, -1), 1, -1));
    }

    public void setTwoColorBackground(String startColor, String endColor){
        // Both strings are parsed and passed as the two colour arguments of a single-colour
        // drawable, in the same call shape as the one-entry case of createTagDrawable.
        GradientDrawable gd = DrawableFactory.createColorDrawable(DimenUtil2.dp2px(2.0F),
                ColorUtil.parseColor(startColor, -1), ColorUtil.parseColor(endColor, -1), 1, -1);

        labelView.setIncludeFontPadding(false);
        labelView.setBackground(gd);
    }

    public EstimateDescItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EstimateDescItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EstimateDescItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.ch_estimate_price_desc_item_layout, this);
        iconView = (ImageView) findViewById(R.id.estimate_price_desc_item_icon);
        labelView = (TextView) findViewById(R.id.estimate_price_desc_item_label);
        // The font is loaded from assets again for each item created.
        labelView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Barlow_Medium.ttf"));

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setleftIcon(String url) {
        // A null or empty URL hides the icon with GONE, so it takes no space.
        if (!TextUtils.isEmpty(url)) {
            iconView.setVisibility(VISIBLE);
            Glide.with(getContext())
                    .load(url)
                    .into(iconView);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void setData(String txt) {
        // The displayed text is built by the highlight helper from the raw string with a size
        // value of 12f.
        labelView.setText(EsHighlightUtil.getHighlightText(txt, 12f));
    }
}
