/*
 * Header view for the legal-notice dialog that inflates a title text and a close icon into itself
 * and exposes setters for them. Title setters pass non-empty text through SpanUtils, either as
 * spanned markup or with one substring highlighted, and blank the title otherwise.
 */
package com.didi.es.biz.common.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.SpanUtils;

public class CommonTitleView extends RelativeLayout {


    public TextView titleView;
    private TextView descriptionView;
    private ImageView closeIcon;
    private Context context;


    public CommonTitleView(Context context) {
        super(context);
        initView(context);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors end here. Inflating with this as the root attaches the layout's children
     * directly to this view, which is why findViewById below can find the title and the close
     * icon.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dialog_law_pop_head_view, this);
        titleView = (TextView) findViewById(R.id.dialog_tv_title);
        closeIcon = (ImageView) findViewById(R.id.dialog_iv_close);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(SpanUtils.toSpanned(title));
        } else {
            titleView.setText("");
        }
    }

    /**
     * An empty highlight falls back to setTitle, so the title is still parsed as spanned text.
     * Otherwise a non-empty title is shown with highlightText marked and an empty title clears the
     * view. For example, ("Notice", "") goes through setTitle.
     */
    public void setTitleWithHighlight(String title, String highlightText) {
        if (TextUtils.isEmpty(highlightText)) {
            setTitle(title);
        } else {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(SpanUtils.highlight(title, highlightText));
            } else {
                titleView.setText("");
            }
        }
    }

    public void setTitleMaxLine(int maxLine) {
        titleView.setMaxLines(maxLine);
    }

    public void setCloseClickListener(View.OnClickListener onClickListener) {
        closeIcon.setOnClickListener(onClickListener);
    }


}
