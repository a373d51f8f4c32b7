/*
 * Renders one selectable benefit row and turns taps on it into selection changes for its owner.
 * bind fills the title and a subtitle built from subTitle plus descList, and sets the checkbox
 * from the item's multiSelect and selected flags. A tap flips selected on the bound item and
 * passes it to the OnItemStateChangeListener. The row does not redraw its own checkbox, so the new
 * state shows only when bind is called again.
 */
package com.didi.es.comp.compLineupV2.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.queue.component.queuecard.model.GuideProxyInfo;
import com.didi.queue.util.RichTextUtils;

public class AnycarQueueMultiLineStyle extends LinearLayout implements View.OnClickListener {
    public View rootView;
    public TextView titleText;
    public TextView subTitleText;
    public ImageView checkboxImage;
    /**
     * The item last passed to bind; onClick changes its selected flag in place.
     */
    public GuideProxyInfo.PrivItem item;
    public boolean isMultiSelect;
    public String fontColor;
    OnItemStateChangeListener onItemStateChangeListener;

    public interface OnItemStateChangeListener {
        void onStateChanged(GuideProxyInfo.PrivItem privItem);
    }

    public AnycarQueueMultiLineStyle(Context context) {
        super(context);
        init();
    }

    public AnycarQueueMultiLineStyle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public void init() {
        // The layout is inflated into this view itself, so its children become children of this
        // LinearLayout.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.anycar_pop_dialog_multi_style, this);
        this.titleText = (TextView) this.rootView.findViewById(R.id.text_title);
        this.subTitleText = (TextView) this.rootView.findViewById(R.id.text_sub_title);
    }

    public void setOnItemStateChangeListener(OnItemStateChangeListener onItemStateChangeListener) {
        this.onItemStateChangeListener = onItemStateChangeListener;
    }

    /**
     * Null input leaves the row unchanged. A null or empty fontColor is replaced by an empty
     * string before it is passed to RichTextUtils.colorBraces.
     */
    public void bind(GuideProxyInfo.PrivItem privItem) {
        if (privItem != null) {
            this.item = privItem;
            this.isMultiSelect = privItem.multiSelect;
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
            // Subtitle text is subTitle followed by each non-empty descList entry in order; empty
            // entries are skipped, and the subtitle view is hidden when the result is empty.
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
            } else {
                this.subTitleText.setVisibility(GONE);
            }
            // The checkbox is looked up on each bind rather than in init.
            this.checkboxImage = (ImageView) this.rootView.findViewById(R.id.img_checkbox);
            this.checkboxImage.setVisibility(VISIBLE);
            // Single-select rows show a checked icon only when selected and hide the checkbox
            // otherwise; multi-select rows always show it, either checked or unchecked.
            if (!this.isMultiSelect) {
                if (this.item.selected) {
                    this.checkboxImage.setImageResource(R.drawable.queue_single_line_selected);
                } else {
                    this.checkboxImage.setVisibility(GONE);
                }
            } else {
                this.checkboxImage.setVisibility(VISIBLE);
                if (this.item.selected) {
                    this.checkboxImage.setImageResource(R.drawable.queue_multi_line_selected);
                } else {
                    this.checkboxImage.setImageResource(R.drawable.queue_multi_line_unselected);
                }
            }
            // The checkbox, its container and the whole row all send taps to onClick.
            this.checkboxImage.setOnClickListener(this);
            findViewById(R.id.rela_checkbox_container).setOnClickListener(this);
            this.rootView.setOnClickListener(this);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // With no listener set, a tap does nothing and selected stays unchanged.
        if (this.onItemStateChangeListener != null) {
            GuideProxyInfo.PrivItem privItem = this.item;
            privItem.selected = !privItem.selected;
            this.onItemStateChangeListener.onStateChanged(privItem);
        }
    }
}
