/*
 * Holds the shared state and item binding of the wallet list adapters: the module list, the two
 * tap listeners and the context Glide loads images with. Subclasses supply getView, as BaseAdapter
 * requires; bindSubItem, for their use, fills an item's texts and images into a holder and hides
 * each view whose value is empty. Any view the layout lacks is left null in the holder and
 * skipped.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;

import java.util.ArrayList;

/**
 * Base of the wallet pages' list adapters: the modules, the listeners of a module's and an item's tap,
 * and the binding of an item that both pages share.
 */
public abstract class BaseWalletListAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnSubItemClickListener {
        void onSubItemClick(int position, int subPosition);
    }

    protected Context context;
    /**
     * May be null, which getCount treats as an empty list.
     */
    protected ArrayList<WalletListItem> items;
    protected OnItemClickListener itemClickListener;
    protected OnSubItemClickListener subItemClickListener;

    public BaseWalletListAdapter(Context context, ArrayList<WalletListItem> items, OnItemClickListener itemClickListener,
                                 OnSubItemClickListener subItemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.subItemClickListener = subItemClickListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids aren't stable when the list changes.
        return position;
    }

    /** Shows an item's name, value, icons, hot point and description lines; what the item lacks is hidden. */
    protected void bindSubItem(SubItemViewHolder holder, WalletListSubItem item) {
        setText(holder.itemName, item.name);
        setText(holder.itemSubname, item.subName);
        setText(holder.itemValue, item.value);
        setImage(holder.itemIcon, item.icon);
        setImage(holder.itemValueIcon, item.valueIcon);
        setImage(holder.mainBg, item.mainBg);
        if (holder.hotPoint != null) {
            holder.hotPoint.setVisibility(item.hotPoint ? View.VISIBLE : View.GONE);
        }
        // Both description lines are bound before the outer layout, whose visibility depends on
        // them: with desc1 "Tip" and desc2 empty, line one shows, line two hides, and the outer
        // layout shows.
        boolean desc1 = bindDesc(holder.descLayout1, holder.descValue1, holder.descIcon1, item.desc1, item.descIcon1);
        boolean desc2 = bindDesc(holder.descLayout2, holder.descValue2, holder.descIcon2, item.desc2, item.descIcon2);
        if (holder.descLayout != null) {
            holder.descLayout.setVisibility(desc1 || desc2 ? View.VISIBLE : View.GONE);
        }
    }

    private boolean bindDesc(LinearLayout layout, HtmlTextView value, ImageView icon, String text, String iconUrl) {
        // An empty or null text hides the line's layout; its text and icon are still bound.
        boolean shown = !TextUtils.isEmpty(text);
        if (layout != null) {
            layout.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        setText(value, text);
        setImage(icon, iconUrl);
        return shown;
    }

    private void setText(HtmlTextView view, String html) {
        if (view != null) {
            // The text is set even when empty, so a view bound again doesn't keep its earlier
            // text.
            view.setVisibility(TextUtils.isEmpty(html) ? View.GONE : View.VISIBLE);
            view.setHtmlText(html);
        }
    }

    private void setImage(ImageView view, String url) {
        if (view == null) {
            return;
        }
        // An empty URL hides the view without loading, so the image loaded earlier into it is left
        // in place, only hidden.
        view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            // Glide loads the image asynchronously, tied to the adapter's context.
            Glide.with(context).load(url).into(view);
        }
    }

    /** The views of a module: its name, summary, arrow, items, and the space above the first module. */
    protected static class ModuleViewHolder {
        HtmlTextView moduleName;
        HtmlTextView moduleValue;
        ImageView valueArrow;
        LinearLayout container;
        LinearLayout topEmpty;
        LinearLayout valueLayout;
    }

    /** The views of an item. */
    protected static class SubItemViewHolder {
        ImageView mainBg;
        HtmlTextView itemName;
        HtmlTextView itemSubname;
        ImageView itemIcon;
        HtmlTextView itemValue;
        ImageView itemValueIcon;
        ImageView hotPoint;
        /**
         * Wraps both description lines; bindSubItem shows it when either line has text.
         */
        LinearLayout descLayout;
        LinearLayout descLayout1;
        HtmlTextView descValue1;
        ImageView descIcon1;
        LinearLayout descLayout2;
        HtmlTextView descValue2;
        ImageView descIcon2;
    }
}
