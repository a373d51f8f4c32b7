/*
 * Builds each row of the wallet main page list, reusing row views through their tag holder and
 * rebuilding the row's sub-item views on every bind. getView fills in the module title and
 * description, makes the value area clickable only when the item has a URL, and then passes the
 * sub-item list to addSubItems. addSubItems clears the container and adds one view per sub-item
 * through addSubItem, which picks a child layout by template and sets up the click and spacing.
 * Template 1 children are separated by thin lines from addDivider. A row click reports the row
 * position, and a sub-item click reports the row position and the sub-item index.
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
 * 钱包主页list适配器
 */
public class MainPageListAdapter extends BaseWalletListAdapter {

    public MainPageListAdapter(Context context, ArrayList<WalletListItem> items, OnItemClickListener itemClickListener, OnSubItemClickListener subItemClickListener) {
        super(context, items, itemClickListener, subItemClickListener);
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ModuleViewHolder viewHolder;
        // A new row view stores its holder as its tag, so a recycled view gets the holder back
        // from the tag instead of looking up every child again.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.wallet_list_item_wallet_mainpage, parent, false);
            viewHolder = new ModuleViewHolder();

            viewHolder.moduleName = (HtmlTextView) contentView.findViewById(R.id.tv_module_name);
            viewHolder.moduleValue = (HtmlTextView) contentView.findViewById(R.id.tv_module_value);
            viewHolder.valueArrow = (ImageView) contentView.findViewById(R.id.iv_module_value_arrow);
            viewHolder.container = (LinearLayout) contentView.findViewById(R.id.ll_module_container);
            viewHolder.valueLayout = (LinearLayout) contentView.findViewById(R.id.ll_module_value);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ModuleViewHolder) contentView.getTag();
        }

        // A null item returns the view unchanged, so a recycled view keeps whatever it last
        // showed.
        WalletListItem item = items.get(position);
        if (item == null) {
            return contentView;
        }

        viewHolder.moduleName.setHtmlText(item.moduleName);
        viewHolder.moduleValue.setHtmlText(item.moduleDesc);
        // Only an item with a non-empty URL shows the arrow and makes the value area clickable,
        // and the click reports the row position.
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
            // The listener is cleared because a recycled view may still hold the click handler of
            // an earlier row.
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
        // The container is cleared before this null check, so a null sub-item list leaves it empty
        // rather than showing an earlier row's children.
        if (items == null) {
            return;
        }

        int size = items.size();
        for (int index = 0; index < size; index++) {
            WalletListSubItem subItem = items.get(index);
            addSubItem(layout, subItem, position, index, size);
            // A divider follows a template 1 child unless that child is last. For templates [1, 1,
            // 2] the order is child, divider, child, divider, child. Other templates are spaced by
            // margins in addSubItem instead.
            if (subItem.template == 1 && index != size - 1) {
                addDivider(layout);
            }
        }
    }

    /**
     * 添加子项
     *
     * @param position 列表index
     * @param index    子项index
     * @param size     子项总数
     */
    private void addSubItem(ViewGroup parent, final WalletListSubItem item, final int position, final int index, int size) {
        // Template 1 and any template value not listed below use the first child layout.
        int layoutId = R.layout.wallet_list_item_wallet_mainpage_child_1;
        switch (item.template) {
            case 2:
                layoutId = R.layout.wallet_list_item_wallet_mainpage_child_2;
                break;
            case 3:
                layoutId = R.layout.wallet_list_item_wallet_mainpage_child_3;
                break;
            case 1:
            default:
                //默认
                break;
        }

        // Inflating against the parent without attaching it gives the view LinearLayout params
        // built from the XML, and the margin cast below depends on that.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SubItemViewHolder viewHolder = new SubItemViewHolder();

        viewHolder.mainBg = (ImageView) view.findViewById(R.id.iv_module_main_bg);
        viewHolder.itemName = (HtmlTextView) view.findViewById(R.id.tv_module_item_name);
        viewHolder.itemSubname = (HtmlTextView) view.findViewById(R.id.tv_module_item_subname);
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

        // Template 1 children keep their XML params. Other templates get an 18dp top margin on the
        // first child and 10dp on the rest, plus an 18dp bottom margin only on the last. Three
        // such children get top margins 18, 10, 10 and bottom margins 0, 0, 18, and a single child
        // gets 18 on both sides.
        if (item.template == 1) {
            parent.addView(view);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            //子项间距
            layoutParams.topMargin = index == 0 ? DimenUtils.dp(context, 18.0F) : DimenUtils.dp(context, 10.0F);

            //列表底部间距
            layoutParams.bottomMargin = index == size - 1 ? DimenUtils.dp(context, 18.0F) : 0;
            parent.addView(view, layoutParams);
        }
    }

    /**
     * 添加分割线
     */
    private void addDivider(ViewGroup parent) {
        // The line is 1 pixel tall, not 1dp, fills the parent's width and is inset 16dp on each
        // side.
        View view = new View(context);
        view.setBackgroundColor(0x1A000000);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.leftMargin = DimenUtils.dp(context, 16.0F);
        layoutParams.rightMargin = DimenUtils.dp(context, 16.0F);
        parent.addView(view, layoutParams);
    }

}
