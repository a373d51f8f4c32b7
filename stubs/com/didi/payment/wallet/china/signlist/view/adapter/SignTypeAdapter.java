// Stand-in for com.didi.payment.wallet.china.signlist.view.adapter.SignTypeAdapter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.china.callback.TypeSelectListener;
import com.didi.payment.wallet.china.signlist.server.bean.TypeList;

import java.util.ArrayList;
import java.util.List;

/** The withhold types of the type popup, one checkable row each; a tap selects that row alone. */
public class SignTypeAdapter extends RecyclerView.Adapter<SignTypeAdapter.Holder> {

    private final Context context;
    private final List<TypeList> data = new ArrayList<>();
    private TypeSelectListener typeSelectListener;

    public SignTypeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TypeList> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setTypeSelectListener(TypeSelectListener listener) {
        this.typeSelectListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((CheckedTextView) LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        TypeList type = data.get(position);
        holder.text.setText(type.signScene);
        holder.text.setChecked("1".equals(type.selected));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).selected = i == index ? "1" : "0";
                }
                notifyDataSetChanged();
                if (typeSelectListener != null) {
                    typeSelectListener.onTypeSelected(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        Holder(CheckedTextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
