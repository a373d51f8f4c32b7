/*
 * Renders a read-only benefit row with a title and a subtitle, used when the popup has a single
 * item. bind colours both texts through RichTextUtils.colorBraces with the item's font colour,
 * which defaults to an empty string. There is no checkbox or click handling, so this row cannot
 * change the selection.
 */
package com.didi.es.comp.compLineupV2.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.queue.component.queuecard.model.GuideProxyInfo;
import com.didi.queue.util.RichTextUtils;

public class AnycarQueueSingleStyle extends LinearLayout {
    public View rootView;
    public TextView titleText;
    public TextView subTitleText;
    public String fontColor;

    public AnycarQueueSingleStyle(Context context) {
        super(context);
        init();
    }

    public AnycarQueueSingleStyle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public void init() {
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.anycar_pop_dialog_single_style, this);
        this.titleText = (TextView) this.rootView.findViewById(R.id.text_title);
        this.subTitleText = (TextView) this.rootView.findViewById(R.id.text_sub_title);
    }

    /**
     * Null input leaves the row unchanged; otherwise an empty title hides the title view.
     */
    public void bind(GuideProxyInfo.PrivItem privItem) {
        if (privItem != null) {
            this.fontColor = privItem.fontColor;
            this.fontColor = privItem.fontColor;
            if (StringUtils2.isEmpty(this.fontColor)) {
                this.fontColor = "";
            }
            if (!StringUtils2.isEmpty(privItem.title)) {
                this.titleText.setText(RichTextUtils.colorBraces(privItem.title, this.fontColor));
                this.titleText.setVisibility(VISIBLE);
            } else {
                this.titleText.setVisibility(GONE);
            }
            // The subtitle follows the same rule as the multi-line row: subTitle, then each
            // non-empty descList entry, with the view hidden when nothing is left.
            StringBuilder sb = new StringBuilder();
            if (!StringUtils2.isEmpty(privItem.subTitle)) {
                sb = new StringBuilder(privItem.subTitle);
                sb.append("");
            }
            if (privItem.descList != null && privItem.descList.size() > 0) {
                int i = 0;
                for (String desc : privItem.descList) {
                    if (!StringUtils2.isEmpty(desc)) {
                        sb.append(desc);
                        if (i != privItem.descList.size() - 1) {
                            sb.append("");
                        }
                    }
                    i++;
                }
            }
            if (!StringUtils2.isEmptyText(sb)) {
                this.subTitleText.setText(RichTextUtils.colorBraces(sb.toString(), this.fontColor));
                this.subTitleText.setVisibility(VISIBLE);
                // Returns once the subtitle is shown, so the hide below runs only for empty text.
                return;
            }
            this.subTitleText.setVisibility(GONE);
        }
    }
}
