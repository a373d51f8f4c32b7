/*
 * A RecyclerView adapter that keeps its own copy of the withhold sign rows and draws each in the
 * platform's two-line list layout, with the name on top and the notice below. A row tap goes to
 * the listener as onWithholdSignInfoClick with that row's entry.
 */
package com.didi.es.biz.common.pay.didipay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.common.model.pay.EWithholdSignInfoModel;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;

import java.util.ArrayList;
import java.util.List;

/** Rows of the password-free sign list: each channel's name and notice; a tap hands the row on. */
public class SignListAdapter extends RecyclerView.Adapter<SignListAdapter.Holder> {

    public interface SignListAdapterListener {
        void onSignInfoClick(SignInfo signInfo);

        void onWithholdSignInfoClick(EWithholdSignInfoModel.EWithholdSignInfo signInfo);

        void onSignClick(SignInfo signInfo);

        void onAutoPaySwitchChanged(AutoPayInfo signInfo, boolean open);
    }

    private final Context context;
    /**
     * Owned by the adapter; callers change it only through setData.
     */
    private final List<EWithholdSignInfoModel.EWithholdSignInfo> data = new ArrayList<>();
    private SignListAdapterListener listener;

    public SignListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(SignListAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces every row with the given list's entries and redraws the whole list. Later edits to
     * the caller's list are not seen until setData runs again. The list must not be null.
     */
    public void setData(List<EWithholdSignInfoModel.EWithholdSignInfo> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each bind sets a new click handler that captures this row's entry, so a recycled holder
        // never reports the row it held before.
        final EWithholdSignInfoModel.EWithholdSignInfo info = data.get(position);
        holder.title.setText(info.channelName);
        holder.notice.setText(info.noticeMsg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after binding still hears
                // taps. With none set, a tap does nothing.
                if (listener != null) {
                    listener.onWithholdSignInfoClick(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView notice;

        Holder(View itemView) {
            super(itemView);
            // text1 and text2 are the ids that the platform's simple_list_item_2 layout defines.
            title = itemView.findViewById(android.R.id.text1);
            notice = itemView.findViewById(android.R.id.text2);
        }
    }
}
