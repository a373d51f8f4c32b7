/*
 * A row that inflates its own layout with a star text and a content text. Callers set either plain
 * or styled content, and they can hide the star while keeping the row's spacing.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;

public class FreeSecretContentItemView extends RelativeLayout {

    private TextView starView;
    private TextView contentView;

    public FreeSecretContentItemView(Context context) {
        this(context, null);
    }

    public FreeSecretContentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated exactly once whichever
     * constructor is used.
     */
    public FreeSecretContentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.freesecretcontentitem, this);
        starView = (TextView) findViewById(R.id.star);
        contentView = (TextView) findViewById(R.id.content);
    }

    public void setContent(String content){
        contentView.setText(content);
    }

    /**
     * Accepts styled text so spans such as colors or links in the content are kept.
     */
    public void setSpannedContent(Spanned content){
        contentView.setText(content);
    }

    /**
     * INVISIBLE keeps the star's space, so the content text stays where it was instead of shifting
     * left.
     */
    public void hideStar(){
        starView.setVisibility(INVISIBLE);
    }
}
