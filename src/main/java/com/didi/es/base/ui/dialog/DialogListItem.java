/*
 * A dialog row view that inflates its own layout and exposes a text area and a star marker.
 * Callers set plain or styled text and can hide the star.
 */
package com.didi.es.base.ui.dialog;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

public class DialogListItem extends RelativeLayout {

    private TextView starView;
    private TextView contentView;

    public DialogListItem(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public DialogListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's views as children, so the
        // findViewById lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.dialog_list_item, this);
        starView = (TextView) findViewById(R.id.star);
        contentView = (TextView) findViewById(com.sdk.address.R.id.content);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Keeps the spans of the styled text, where setContent takes a plain String.
     */
    public void setSpannedContent(Spanned content) {
        contentView.setText(content);
    }

    public void hideStar() {
        // INVISIBLE rather than GONE keeps the star's space, so the text stays in the same place
        // whether or not the star is shown.
        starView.setVisibility(View.INVISIBLE);
    }
}
