/*
 * Builds each row of the wallet second page list, reusing row views through their tag holder and
 * rebuilding the sub-item views on every bind. getView fills in the module title and description
 * and makes the value area clickable only when the item has a URL. A top spacer appears only on
 * the first row. addSubItems clears the container and adds one view per sub-item, all from a
 * single child layout whatever the template, with a blank 6dp gap between each pair. A row click
 * reports the row position, and a sub-item click reports the row position and the sub-item index.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.util.DimenUtils;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包二级页list适配器
 */
public class SecondPageListAdapter extends BaseWalletListAdapter {

    public SecondPageListAdapter(Context context, ArrayList<WalletListItem> items, OnItemClickListener itemClickListener, OnSubItemClickListener subItemClickListener) {
        super(context, items, itemClickListener, subItemClickListener);
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ModuleViewHolder viewHolder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.wallet_list_item_wallet_secondpage, parent, false);
            viewHolder = new ModuleViewHolder();

            viewHolder.moduleName = (HtmlTextView) contentView.findViewById(R.id.tv_module_name);
            viewHolder.moduleValue = (HtmlTextView) contentView.findViewById(R.id.tv_module_value);
            viewHolder.valueArrow = (ImageView) contentView.findViewById(R.id.iv_module_value_arrow);
            viewHolder.container = (LinearLayout) contentView.findViewById(R.id.ll_module_container);
            viewHolder.topEmpty = (LinearLayout) contentView.findViewById(R.id.ll_module_top_empty);
            viewHolder.valueLayout = (LinearLayout) contentView.findViewById(R.id.ll_module_value);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ModuleViewHolder) contentView.getTag();
        }

        // The spacer is set both ways because row views are recycled. It is set before the null
        // check, so even a null item gets the right spacing.
        if (position == 0) {
            viewHolder.topEmpty.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topEmpty.setVisibility(View.GONE);
        }

        // A null item skips binding and leaves the recycled view's earlier text and sub-items in
        // place.
        WalletListItem item = items.get(position);
        if (item == null) {
            return contentView;
        }

        viewHolder.moduleName.setHtmlText(item.moduleName);
        viewHolder.moduleValue.setHtmlText(item.moduleDesc);
        // Only a non-empty URL shows the arrow and turns on the value click. Otherwise the
        // listener is removed, so a recycled view cannot fire an earlier row's handler.
        if (!TextUtils.isEmpty(item.moduleUrl)) {
            viewHolder.valueArrow.setVisibility(View.VISIBLE);
            viewHolder.valueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            viewHolder.valueArrow.setVisibility(View.GONE);
            viewHolder.valueLayout.setOnClickListener(null);
        }

        //添加子项
        addSubItems(viewHolder.container, item.moduleItems, position);
        return contentView;
    }

    /**
     * 添加子项
     */
    private void addSubItems(LinearLayout layout, List<WalletListSubItem> items, int position) {
        if (layout == null) {
            return;
        }
        //每次刷新都先移除已有的子view
        layout.removeAllViews();
        // Children are removed first, so a null list leaves the container empty rather than
        // showing a previous row's sub-items.
        if (items == null) {
            return;
        }

        int size = items.size();

        for (int index = 0; index < size; index++) {
            WalletListSubItem subItem = items.get(index);
            addSubItem(layout, subItem, position, index);
            // A gap goes between each pair of sub-items whatever their template, so three
            // sub-items give child, gap, child, gap, child.
            if (index != size - 1) {
                addDivider(layout);
            }
        }
    }

    /**
     * 添加子项
     *
     * @param position 列表index
     * @param index    子项index
     */
    private void addSubItem(ViewGroup parent, final WalletListSubItem item, final int position, final int index) {

        // Every sub-item uses this one layout, so the template field has no effect on this page.
        int layoutId = R.layout.wallet_list_item_wallet_secondpage_child;
        // Inflating with a null root drops the layout attributes on the XML root, and addView then
        // applies the parent's default params.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        view.setBackgroundResource(R.drawable.wallet_secondpage_subitem_bg_selector);
        SubItemViewHolder viewHolder = new SubItemViewHolder();
        viewHolder.itemName = (HtmlTextView) view.findViewById(R.id.tv_module_item_name);
        viewHolder.itemIcon = (ImageView) view.findViewById(R.id.iv_module_item_icon);
        viewHolder.itemValue = (HtmlTextView) view.findViewById(R.id.tv_module_item_value);
        viewHolder.itemValueIcon = (ImageView) view.findViewById(R.id.iv_module_item_value);
        viewHolder.hotPoint = (ImageView) view.findViewById(R.id.iv_module_item_hotpoint);
        viewHolder.descLayout = (LinearLayout) view.findViewById(R.id.ll_module_item_desc);
        viewHolder.descLayout1 = (LinearLayout) view.findViewById(R.id.ll_module_item_desc_1);
        viewHolder.descValue1 = (HtmlTextView) view.findViewById(R.id.tv_module_item_desc_value_1);
        viewHolder.descIcon1 = (ImageView) view.findViewById(R.id.iv_module_item_desc_icon_1);
        viewHolder.descLayout2 = (LinearLayout) view.findViewById(R.id.ll_module_item_desc_2);
        viewHolder.descValue2 = (HtmlTextView) view.findViewById(R.id.tv_module_item_desc_value_2);
        viewHolder.descIcon2 = (ImageView) view.findViewById(R.id.iv_module_item_desc_icon_2);
        view.setTag(viewHolder);

        // Position and index are captured for each view, so every sub-item reports its own row and
        // slot.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subItemClickListener != null) {
                    subItemClickListener.onSubItemClick(position, index);
                }
            }
        });

        bindSubItem(viewHolder, item);
        parent.addView(view);
    }

    /**
     * 添加分割线
     */
    private void addDivider(ViewGroup parent) {
        // The gap view has no background, so it shows as 6dp of empty space across the full width.
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp(context, 6.0F));
        parent.addView(view, layoutParams);
    }

}
