/*
 * A RelativeLayout that inflates its own layout into itself and exposes a content line plus a star
 * marker that can be hidden. The content can be set from plain text or from styled text. Each
 * constructor chains down to the three-argument one, so inflation happens exactly once whichever
 * constructor is used.
 */
package com.didi.es.biz.common.pay.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.psngr.es.biz.common.R;

/**
 *  免密内容条目view
 */

public class FreeSecretContentItemView extends RelativeLayout{

    private TextView contentView,starView;
    public FreeSecretContentItemView(Context context) {
        this(context,null);
    }
    public FreeSecretContentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public FreeSecretContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated views directly to this layout, so the
        // findViewById calls below search this view's own children.
        View v= LayoutInflater.from(context).inflate(R.layout.freesecretcontentitem,this);
        starView= (TextView) v.findViewById(R.id.star);
        contentView= (TextView) v.findViewById(R.id.tv_content);
    }
    public void setContent(String content){
        contentView.setText(content);
    }
    public void setSpannedContent(Spanned span){
        contentView.setText(span);
    }
    public void hideStar(){
        // INVISIBLE keeps the star's space in the layout, so the text does not shift into the
        // place it held.
        starView.setVisibility(INVISIBLE);
    }

}
