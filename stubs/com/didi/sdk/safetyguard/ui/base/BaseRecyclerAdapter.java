// Stand-in for com.didi.sdk.safetyguard.ui.base.BaseRecyclerAdapter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.safetyguard.ui.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A safety list over the data of refreshData; each row binds its item.
 */
public abstract class BaseRecyclerAdapter<D, H extends BaseViewHolder<D>> extends RecyclerView.Adapter<H> {

    protected final Context mContext;

    protected final List<D> mList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Shows the list instead of the one before; null keeps the one before.
     */
    public void refreshData(List<D> list) {
        if (list == null) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        holder.bind(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
