/*
 * Shows each problem string in a plain TextView created in code. The holder only wraps that view,
 * and binding sets its text by position.
 */
package com.didi.unifylogin.view.adpter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The common login problems, one line each.
 */
public class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.Holder> {

    private final List<String> problems;

    public ProblemAdapter(List<String> problems) {
        this.problems = problems;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Padding values are raw pixels, not dp: 12 px above and below each line.
        view.setPadding(0, 12, 0, 12);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(problems.get(position));
    }

    @Override
    public int getItemCount() {
        return problems.size();
    }

    /**
     * The holder keeps no references of its own, so binding casts itemView back to TextView.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
