/*
 * Shows verification channels in a RecyclerView, each row with a name, an icon loaded through
 * Glide and a check mark for single selection. The adapter owns a copy of the channel list and the
 * index of the checked row, checkPosition, where -1 means nothing is checked. refresh replaces the
 * list and finds the earlier choice again by channel id. A row tap moves the selection, rebinds
 * all rows and reports the position and id to the listener. getCheckedChannelId turns the index
 * back into an id, and resetCheckState clears it.
 */
package com.didi.payment.auth.feature.verify.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.didi.hotpatch.Hack;
import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.VerifyBean;

import java.util.ArrayList;
import java.util.List;

public class VerifyChannelListAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps its own copy: refresh copies the caller's items in, so later changes to
     * the caller's list do not reach the adapter.
     */
    private List<VerifyBean.ChannelBean> itemlist = new ArrayList<>();
    private OnChannelSelectListener selectListener;
    private RequestManager requestManager;
    /**
     * This is an index into itemlist, not an id, so it has to be recomputed whenever the list
     * contents change.
     */
    private int checkPosition = -1;

    public VerifyChannelListAdapter(Context context) {
        // Glide requests are tied to the context given here, so image loads follow that context's
        // lifecycle.
        requestManager = Glide.with(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public void setChannelSelectListener(OnChannelSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 刷新数据，带上之前可能选择的channelID
     */
    public void refresh(List<VerifyBean.ChannelBean> list, int lastCheckChannelId) {
        // A null list leaves the items and selection as they were. If no new item has
        // lastCheckChannelId, checkPosition is reset to -1.
        if (list == null) {
            return;
        }
        itemlist.clear();
        itemlist.addAll(list);
        matchCheckPosition(lastCheckChannelId);
        // A full rebind is needed because both the rows and the checked row may have moved.
        notifyDataSetChanged();
    }

    // 记录选择position
    private void matchCheckPosition(int lastCheckChannelId) {
        checkPosition = -1;
        int pos = 0;
        // If several items share the id, the first match wins, e.g. ids [7, 3, 3] looked up with 3
        // give position 1.
        for (VerifyBean.ChannelBean bean : itemlist) {
            if (bean.channelID == lastCheckChannelId) {
                checkPosition = pos;
                break;
            }
            pos++;
        }
    }

    public int getCheckedChannelId() {
        // Returns 0 when checkPosition is -1 or past the end of the list, e.g. checkPosition 5 on
        // a three-item list gives 0.
        int channelId = 0;
        int pos = 0;
        for (VerifyBean.ChannelBean bean : itemlist) {
            if (pos == checkPosition) {
                channelId = bean.channelID;
                break;
            }
            pos++;
        }
        return channelId;
    }

    public void resetCheckState() {
        checkPosition = -1;
        // Rebinds every row so the row that was checked is redrawn unchecked.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.auth_verify_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's ViewHolder type is bound; any other holder is left untouched.
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            vh.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivIcon;
        private TextView tvName;
        private ImageView ivCheckbox;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivCheckbox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
            itemView.setOnClickListener(this);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public void bind(int position) {
            VerifyBean.ChannelBean bean = itemlist.get(position);
            tvName.setText(bean.channelName);
            // Each bind starts a Glide load into the reused ImageView, which replaces any earlier
            // request on that view.
            requestManager.load(bean.icon).into(ivIcon);

            // Both branches set an image, so a recycled row never keeps the check mark of the row
            // it showed before.
            int checkImageRes = R.drawable.auth_btn_check_unselect;
            if (position == checkPosition) {
                checkImageRes = R.drawable.auth_btn_check_select;
            }
            ivCheckbox.setImageResource(checkImageRes);
        }

        @Override
        public void onClick(View v) {
            // A tap on the row that is already checked is ignored, with no rebind and no callback,
            // so tapping cannot uncheck a row.
            if (checkPosition == getAdapterPosition()) {
                return;
            }
            checkPosition = getAdapterPosition();
            notifyDataSetChanged();

            // The listener is optional; without one the tap still moves the selection, and with
            // one it gets the id looked up from the new checkPosition.
            if (selectListener != null) {
                selectListener.onChannelSelected(checkPosition, getCheckedChannelId());
            }
        }
    }

    // 选择渠道后回调
    public interface OnChannelSelectListener {
        void onChannelSelected(int position, int channelId);
    }
}
