/*
 * A dialog list row that inflates its own layout and shows either plain or styled text in one
 * content view. All three constructors chain to the three-argument one, so initView runs once per
 * instance, and setContent and setSpannedContent both replace the text shown before.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;

public class DialogListItem extends RelativeLayout {

    public DialogListItem(Context context) {

        this(context, null);
    }

    public DialogListItem(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public DialogListItem(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private TextView starView;
    private TextView contentView;

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.dialog_list_item, this);

        starView = (TextView) findViewById(R.id.star);
        contentView = (TextView) findViewById(R.id.content);

    }

    public void setContent(String content) {

        contentView.setText(content);
    }

    public void setSpannedContent(Spanned content) {

        contentView.setText(content);
    }
}
