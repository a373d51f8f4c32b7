// Stand-in for com.didi.payment.wallet.china.signlist.view.adapter.SignMethodAdapter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.china.base.WalletView;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;

import java.util.ArrayList;
import java.util.List;

/** The channels a family member's rides may be paid with, one checkable row each; a tap checks that row alone. */
public class SignMethodAdapter extends RecyclerView.Adapter<SignMethodAdapter.Holder> {

    private final Context context;
    private final List<FamilySignInfo> data = new ArrayList<>();
    private WalletView listener;

    public SignMethodAdapter(Context context) {
        this.context = context;
    }

    public void setListener(WalletView listener) {
        this.listener = listener;
    }

    public void setData(List<FamilySignInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    private static String name(int channelId) {
        switch (channelId) {
            case 133:
            case 134:
                return "微信支付";
            case 150:
                return "信用卡";
            case 161:
                return "先乘后付";
            default:
                return "支付渠道" + channelId;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((CheckedTextView) LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        FamilySignInfo info = data.get(position);
        holder.text.setText(name(info.channelid));
        holder.text.setChecked(info.isSelect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).isSelect = i == index;
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onChannelChecked(data.get(index));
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

        Holder(CheckedTextView view) {
            super(view);
            text = view;
        }
    }
}
