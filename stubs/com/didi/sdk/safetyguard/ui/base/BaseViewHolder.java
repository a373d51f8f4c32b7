// Stand-in for com.didi.sdk.safetyguard.ui.base.BaseViewHolder, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.safetyguard.ui.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a safety list that draws its data.
 */
public abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder {

    protected final Context mContext;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * Shows or hides the row; a hidden row takes no room in the list.
     */
    public void setRootViewVisibility(boolean visible) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        if (visible) {
            lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
            lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            lp.width = 0;
            lp.height = 0;
            itemView.setVisibility(View.GONE);
        }
        itemView.setLayoutParams(lp);
    }

    public abstract void bind(D data, int position);
}
