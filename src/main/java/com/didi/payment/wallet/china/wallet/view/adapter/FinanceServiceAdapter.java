/*
 * Feeds a RecyclerView of finance service cards from a list of BaseItem, binding each card with a
 * flag read from BalanceVisibilityManager. The experiment flag is fixed at construction and picks
 * one card layout and holder class for every row. setItems replaces the data and refresh re-reads
 * the visibility flag, and both redraw the whole list.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.manager.BalanceVisibilityManager;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.view.card.BaseServiceViewHolder;
import com.didi.payment.wallet.china.wallet.view.card.ExperimentServiceViewHolder;
import com.didi.payment.wallet.china.wallet.view.card.ServiceViewHolder;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class FinanceServiceAdapter extends RecyclerView.Adapter<BaseServiceViewHolder<BaseItem>> {

    private boolean serviceEnabled;

    private boolean experimentEnabled;

    private Context context;

    private List<BaseItem> items;

    /**
     * The visibility flag is read once here, so a later change shows only after refresh() is
     * called.
     */
    public FinanceServiceAdapter(Context context, boolean experimentEnabled) {
        this.context = context;
        this.experimentEnabled = experimentEnabled;
        serviceEnabled = BalanceVisibilityManager.getInstance().isBalanceVisible(context);
    }

    @NonNull
    @Override
    public BaseServiceViewHolder<BaseItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType keeps the default single type, so this branch gives every row the same
        // holder class for the adapter's whole lifetime.
        if (experimentEnabled) {
            View view = LayoutInflater.from(
                            parent.getContext())
                    .inflate(R.layout.wallet_main_fragment_finance_service_experiment_item,
                            parent, false);
            return new ExperimentServiceViewHolder(view);
        } else {
            View view = LayoutInflater.from(
                            parent.getContext())
                    .inflate(R.layout.wallet_main_fragment_finance_service_item,
                            parent, false);
            return new ServiceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseServiceViewHolder<BaseItem> holder, int position) {
        // Each holder gets the current visibility flag along with its item, so changing the flag
        // changes how every card binds.
        holder.bind(items.get(position), serviceEnabled);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setItems(List<BaseItem> items) {
        // A null or empty list is ignored and the previous items stay on screen, so this method
        // cannot empty the adapter.
        if (items == null || items.isEmpty()) {
            return;
        }

        // The list is created on first use and then reused. addAll copies the references, so later
        // changes to the caller's list do not reach the adapter until setItems is called again.
        if (this.items == null) {
            this.items = new ArrayList<>(items.size());
        }
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public void refresh() {
        serviceEnabled = BalanceVisibilityManager.getInstance().isBalanceVisible(context);
        notifyDataSetChanged();
    }
}
