/*
 * Builds one category entry tile from a layout and fills it from a CategoryEntranceItemModel: icon
 * image, title, description and card background colour. The layout is inflated without being
 * attached, so the tile appears only after a caller adds getContentView() to a parent; the
 * FrameLayout itself stays empty. initViews and bindItem need the context that only the
 * single-argument constructor stores.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.model;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.model.ECategoryEntranceModel;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.ImageLoader2;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class CategoryTrainItemViewWrapper extends FrameLayout {

    private View contentView;
    ECategoryEntranceModel.CategoryEntranceItemModel item;
    public CardView cardView;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;

    private Context context;

    public CategoryTrainItemViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CategoryTrainItemViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryTrainItemViewWrapper(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void initViews() {
        // attachToRoot is false, but passing this as the parent still gives the layout's root
        // FrameLayout layout params.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_category_entrance_item, this, false);
        titleView = contentView.findViewById(R.id.text_category_item_title);
        descView = contentView.findViewById(R.id.text_category_item_desc);
        iconView = contentView.findViewById(R.id.img_category_item_icon);
        cardView = contentView.findViewById(R.id.card_back);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * A null item is ignored and leaves the previous content in place.
     */
    public void bindItem(ECategoryEntranceModel.CategoryEntranceItemModel item) {
        if (item != null) {
            this.item = item;
            // The icon loads only when both an icon object and a non-empty URL exist; otherwise
            // the image view keeps whatever image it already had.
            if (item.itemIcon != null && !StringUtils2.isEmpty(this.item.itemIcon.iconUrl)) {
                ImageLoader2.load(context, this.item.itemIcon.iconUrl, iconView);
            }
            titleView.setText(this.item.institutionName);
            descView.setText(this.item.content);
            if (this.item.itemIcon != null && !StringUtils2.isEmpty(this.item.itemIcon.backgroundColor)) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", for example
                // "#FF8800" for opaque orange. A string it cannot parse throws
                // IllegalArgumentException, which is not caught here.
                int backColor = Color.parseColor(this.item.itemIcon.backgroundColor);
                cardView.setCardBackgroundColor(backColor);
            }
        }
    }
}
