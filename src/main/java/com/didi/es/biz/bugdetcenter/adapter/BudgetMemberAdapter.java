/*
 * Binds a list of budget centres to rows, each showing its name and out_budget_id, and keeps one
 * selected position that sets each row's background and text colour. A tap selects the row,
 * redraws the whole list and then tells the click listener. setSelectedMember finds the model with
 * equals or puts it at the top. The list passed in is used and changed in place, not copied.
 */
package com.didi.es.biz.bugdetcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.base.util.ResUtils;
import com.didi.es.biz.bugdetcenter.model.BudgetMemberModel;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预算中心成员列表：一行一个预算中心（名称与编号），点中的一行高亮
 */
public class BudgetMemberAdapter extends RecyclerView.Adapter<BudgetMemberAdapter.MemberHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, BudgetMemberModel model);
    }

    private final Context context;
    private final List<BudgetMemberModel> members;
    private OnItemClickListener listener;
    /** -1: no row is selected. */
    private int selectedPosition = -1;

    public BudgetMemberAdapter(Context context, List<BudgetMemberModel> members) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and indexOf need no null checks.
        this.members = members == null ? new ArrayList<>() : members;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The whole list is redrawn because both the old and the new selected rows must change
        // their look.
        notifyDataSetChanged();
    }

    /**
     * Selects the member picked on the search page: its row when the list holds it (members are
     * equal by id), else it is put first. A special company's pick is listed the same way.
     */
    public void setSelectedMember(BudgetMemberModel model, Boolean isSpecial) {
        int index = members.indexOf(model);
        if (index < 0) {
            // An unknown model is inserted at the top, which moves every other row down one;
            // setSelectedPosition then redraws the adapter.
            members.add(0, model);
            index = 0;
        }
        setSelectedPosition(index);
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.reimburse_budget_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MemberHolder holder, int position) {
        final BudgetMemberModel model = members.get(position);
        boolean selected = position == selectedPosition;
        holder.itemView.setSelected(selected);
        // The background and the colour of both texts change together with the selection.
        holder.itemView.setBackground(ResUtils.getDrawable(selected ? R.drawable.bg_budget_center_selected : R.drawable.bg_budget_center_unselected));
        int color = ResUtils.getColor(selected ? R.color.common_blue_btn_trigger_normal : R.color.oc_color_666666);
        holder.name.setTextColor(color);
        holder.budgetId.setTextColor(color);
        holder.name.setText(model.getName());
        holder.budgetId.setText(model.getOut_budget_id());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from the bind, since rows may
            // have moved after binding; after an insert at the top, the row bound at 2 is tapped
            // as 3.
            int current = holder.getAdapterPosition();
            setSelectedPosition(current);
            if (listener != null) {
                listener.onItemClick(v, current, members.get(current));
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView budgetId;

        MemberHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.budget_name);
            budgetId = itemView.findViewById(R.id.budget_id);
        }
    }
}
