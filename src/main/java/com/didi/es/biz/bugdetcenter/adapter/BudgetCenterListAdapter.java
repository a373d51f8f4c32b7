/*
 * Keeps a short, most-recent-first list of budget entries for a RecyclerView and highlights one
 * selected row. Rows are created from one item layout and bound with name and external id. A click
 * on a row reports the row to the registered listener, then moves the highlight there. addData
 * moves an entry to the top, trims the list to a limit and selects the top row, so
 * selectedPosition and showCount are the state shared between binding, clicks and insertion.
 */
package com.didi.es.biz.bugdetcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.base.util.ResUtils;
import com.didi.es.biz.bugdetcenter.model.BudgetMemberModel;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:  预算列表适配器
 */

public class BudgetCenterListAdapter extends RecyclerView.Adapter<BudgetCenterListAdapter.BudgetListAdapterHolder>{
    private Context mContex;
    private View rootview ;
    private OnBudgetItemClickListener onBudgetItemClickListener;
    /**
     * Used directly when the constructor gets a non-null list, so changes made here also reach the
     * caller's list.
     */
    private List<BudgetMemberModel> budgetList;
    /**
     * Starts at a negative value, so no row matches it and none is highlighted until a click or
     * addData.
     */
    private int selectedPosition = -5;
    //默认显示5条数据
    private int showCount = 5;

    public BudgetCenterListAdapter(Context context, List<BudgetMemberModel> data) {
        if (data == null){
            budgetList = new ArrayList<>();
        } else {
            budgetList = data;
        }
        mContex = context;
    }

    @Override
    public BudgetListAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field but only used locally; each holder gets its own inflated view.
        rootview = LayoutInflater.from(parent.getContext()).inflate(R.layout.reimburse_budget_list_item_layout,parent,false);
        BudgetListAdapterHolder mViewHolder = new BudgetListAdapterHolder(rootview);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final BudgetListAdapterHolder holder, final int position) {
        if (selectedPosition == position){
            holder.itemView.setBackground(ResUtils.getDrawable(R.drawable.bg_budget_center_selected));
            holder.budgetName.setTextColor(ResUtils.getColor(R.color.common_blue_btn_trigger_normal));
            holder.budgetID.setTextColor(ResUtils.getColor(R.color.common_blue_btn_trigger_normal));
        } else {
            holder.itemView.setBackground(ResUtils.getDrawable(R.drawable.bg_budget_center_unselected));
            holder.budgetName.setTextColor(ResUtils.getColor(com.didi.queue.R.color.oc_color_666666));
            holder.budgetID.setTextColor(ResUtils.getColor(com.didi.queue.R.color.oc_color_666666));
        }

        holder.budgetName.setText(budgetList.get(position).getName());
        holder.budgetID.setText(budgetList.get(position).getOut_budget_id());
        // The listener captures this bind's position; notifyDataSetChanged rebinds every row, so
        // listeners are refreshed after each change.
        holder.budgetItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before selectedPosition changes and must have been set with
                // setOnItemClickListener.
                onBudgetItemClickListener.onItemClick(holder.budgetItem,position,budgetList.get(position));
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return budgetList == null ? 0 : budgetList.size();
    }


    public interface OnBudgetItemClickListener{
        void onItemClick(View v,int position,BudgetMemberModel data);
    }
    public void setOnItemClickListener(OnBudgetItemClickListener mlistener){
        this.onBudgetItemClickListener = mlistener;
    }

    public class BudgetListAdapterHolder extends RecyclerView.ViewHolder{
        private RelativeLayout budgetItem;
        private TextView budgetID;
        private TextView budgetName;

        public BudgetListAdapterHolder(View itemView) {
            super(itemView);
            budgetItem = (RelativeLayout) itemView.findViewById(R.id.budget_item);
            budgetID = (TextView) itemView.findViewById(R.id.budget_id);
            budgetName = (TextView) itemView.findViewById(R.id.budget_name);
        }
    }

    /**
     * 每次添加预算列表时，将选中添加的数据
     * @param data
     * @param hasDelegate
     */
    public void addData(BudgetMemberModel data, boolean hasDelegate){
        if (hasDelegate){
            showCount = 3;
        } else {
            showCount = 5;
        }
        int index = budgetList.indexOf(data);
        if (index != -1){
            budgetList.remove(index);
        }
        budgetList.add(0,data);
        if (getItemCount() > showCount){
            budgetList.remove(getItemCount() - 1);
        }
        // The inserted entry is now at index 0, so it becomes the highlighted row.
        selectedPosition = 0;
        notifyDataSetChanged();
    }
}
