/*
 * Renders one selectable car option in a dispatch list and passes row taps to a listener. bind
 * copies the item's enabled and selected flags onto the row views and shows the subtitle and pay
 * tag only when they are present. It also joins primary info, an image divider, secondary info and
 * any extra description into one styled content line. The constructor's click handler reads the
 * item field that bind sets, so a tap before the first bind, or on a disabled item, does nothing.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.dispatch;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.es.biz.order.model.DispatchInfo;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.v6.confirm.comp.comEstimate.payTag.PayTagBinder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.BaseViewHolder2;

public class CarDispatchHolder extends BaseViewHolder2<DispatchInfo.CarDispatchItem> {
    /**
     * Layout resource the adapter inflates for this holder, assigned once in the static block
     * below.
     */
    public static final int LAYOUT_ID;

    static {
        LAYOUT_ID = R.layout.car_dispatch_adapter_item_layout;
    }

    /**
     * title
     */
    private final TextView titleView;

    /**
     * subtitle
     */
    private final TextView subtitleView;

    private final TextView contentView;

    /**
     * 选中状态
     */
    private final CheckBox checkBox;

    /**
     * 支付方式
     */
    private final TextView payTypeView;

    private CarDispatchListener listener;

    /**
     * Last item passed to bind; the row click handler reads it, so it always reflects the most
     * recent binding.
     */
    private DispatchInfo.CarDispatchItem item;

    public interface CarDispatchListener {
        void onCarSelected(View view, DispatchInfo.CarDispatchItem item, int position);
    }

    public CarDispatchHolder(View itemView, CarDispatchListener listener) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.tvTitle);
        this.subtitleView = itemView.findViewById(R.id.tvSubTitle);
        this.contentView = itemView.findViewById(R.id.tvContent);
        this.checkBox = itemView.findViewById(R.id.cbCarDispatch);
        this.payTypeView = itemView.findViewById(R.id.tvPayType);
        this.listener = listener;
        // Taps go to the whole row, not the check box. The position comes from getAdapterPosition
        // at tap time and can be RecyclerView.NO_POSITION if the row is no longer in the adapter.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != item && item.isEnabled()) {
                    if (listener != null) {
                        listener.onCarSelected(itemView, item, getAdapterPosition());
                    }
                }
            }
        });
    }

    @Override
    public void bind(DispatchInfo.CarDispatchItem item) {
        this.item = item;
        // The enabled flag drives both the row's drawable states and the click guard set up in the
        // constructor.
        itemView.setEnabled(item.isEnabled());
        this.titleView.setEnabled(item.isEnabled());
        this.contentView.setEnabled(item.isEnabled());

        this.titleView.setText(item.getTitle());
        if (TextUtils.isEmpty(item.getSubtitle())) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(EsHighlightUtil.highlight(item.getSubtitle()));
        }

        if (item.getPayType() != null) {
            payTypeView.setVisibility(View.VISIBLE);
            PayTagBinder.Companion.bind(payTypeView, item.getPayType());
        } else {
            payTypeView.setVisibility(View.GONE);
        }

        // Content is built in pieces: primary "A" and secondary "B" give "A丨B", with the middle
        // character drawn as the divider image. With only one of them present, no divider is
        // added.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(item.getPrimaryInfo())) {
            builder.append(EsHighlightUtil.highlightText(item.getPrimaryInfo(), "#000000", true, 16));
        }
        if (!TextUtils.isEmpty(item.getSecondaryInfo())) {
            if (builder.length() > 0) {
                // Placeholder character that the ImageSpan below covers. The drawable's bounds are
                // set to its intrinsic size first so the span has a size to draw at.
                builder.append("丨");
                Drawable drawable = ResourceUtil.getDrawable(R.drawable.wait_export_car_dispatcher_divider);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            builder.append(EsHighlightUtil.highlightText(item.getSecondaryInfo(), "#000000", true, 16));
        }
        // The extra description is appended with no styling and no separator.
        if (item.hasExtraDesc()) {
            builder.append(item.getExtraDesc());
        }
        if (builder.length() > 0) {
            contentView.setText(builder);
        } else {
            contentView.setText("");
        }

        checkBox.setChecked(item.isSelected());
        itemView.setSelected(item.isSelected());
        // The check box only mirrors isSelected. Making it unclickable keeps every tap on the row
        // listener, so the listener decides the selection.
        checkBox.setClickable(false);
    }

    private SpannableStringBuilder createEmptyBuilder(DispatchInfo.CarDispatchItem item) {
        return new SpannableStringBuilder();
    }
}
