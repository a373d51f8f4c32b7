/*
 * Binds a SafetyTool section as a header icon and title over a vertical list of items drawn by
 * EscortLiveAdapter, which also receives the main dialog. initView, called from the constructor,
 * finds the views and sets up the list once. bind reloads the header and replaces the adapter's
 * data, and hides the row when the section is null.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.EscortMainBoard;
import com.didi.sdk.safetyguard.ui.base.BaseViewHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort.EscortLiveAdapter;

public class EscortLiveHolder extends BaseViewHolder<BaseItem<EscortMainBoard.SafetyTool>> {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mTips;
    private RecyclerView mRvLive;
    private EscortLiveAdapter mAdapter;
    private NzPsgMainDialog mDialog;
    public EscortLiveHolder(View itemView,NzPsgMainDialog dialog) {
        super(itemView);
        // Assigned before initView, because the adapter is created there with the dialog.
        mDialog = dialog;
        initView(itemView);
    }

    public void initView(View view) {
        mIcon = view.findViewById(R.id.icon);
        mTitle = view.findViewById(R.id.title);
        mTips = view.findViewById(R.id.tips);
        mRvLive = view.findViewById(R.id.rv_live);
        // The items are a single vertical column. Nested scrolling is turned off so the list moves
        // with the outer board.
        mRvLive.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new EscortLiveAdapter(mContext,mDialog);
        mRvLive.setAdapter(mAdapter);
        mRvLive.setNestedScrollingEnabled(false);
    }


    @Override
    public void bind(BaseItem<EscortMainBoard.SafetyTool> item, int pos) {
        EscortMainBoard.SafetyTool safetyTool = item.getItem();
        // A null section hides the row and skips all other binding.
        if (safetyTool == null) {
            setRootViewVisibility(false);
            return;
        }
        Glide.with(mContext).load(safetyTool.icon)
                .placeholder(R.drawable.nz_escort_icon_item_icon_default)
                .error(R.drawable.nz_escort_icon_item_icon_default)
                .into(mIcon);
        mTitle.setText(safetyTool.title);
        // Hands this section's items to the adapter, replacing what it showed before.
        mAdapter.refreshData(safetyTool.items);
    }
}
