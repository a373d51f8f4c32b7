/*
 * Binds a SafetyTool section of the escort board: a header icon and title above a three-column
 * grid of tool items drawn by EscortSafetyToolAdapter, which also receives the main dialog. The
 * grid is built once when the holder is created. Each bind reloads the header and hands the item
 * list to the adapter, and a null section hides the row.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.EscortMainBoard;
import com.didi.sdk.safetyguard.ui.base.BaseViewHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort.EscortSafetyToolAdapter;

public class EscortBoardBodySafetyToolHolder extends BaseViewHolder<BaseItem<EscortMainBoard.SafetyTool>> {


    private ImageView mIcon;
    private TextView mTitle;
    private EscortSafetyToolAdapter mEscortSafetyToolAdapter;
    /**
     * The constructor assigns this before findViews, because the adapter is created there with it.
     */
    private final NzPsgMainDialog mDialog;

    public EscortBoardBodySafetyToolHolder(View itemView, NzPsgMainDialog dialog) {
        super(itemView);
        mDialog = dialog;
        findViews(itemView);
    }

    private void findViews(View itemView) {
        mIcon = itemView.findViewById(R.id.icon);
        mTitle = itemView.findViewById(R.id.title);
        RecyclerView recyclerView = itemView.findViewById(R.id.rv_safety_tool);
        // Tools are laid out three per row. Nested scrolling is turned off below so the grid moves
        // with the outer list.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);
        mEscortSafetyToolAdapter = new EscortSafetyToolAdapter(mContext,mDialog);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mEscortSafetyToolAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void bind(BaseItem<EscortMainBoard.SafetyTool> item, int pos) {
        EscortMainBoard.SafetyTool safetyTool = item.getItem();
        if (safetyTool == null) {
            setRootViewVisibility(false);
            return;
        }
        // Visibility is restored because a recycled holder may have been hidden by an earlier null
        // item.
        setRootViewVisibility(true);
        Glide.with(mContext).load(safetyTool.icon)
                .placeholder(R.drawable.nz_escort_icon_item_icon_default)
                .error(R.drawable.nz_escort_icon_item_icon_default)
                .into(mIcon);
        mTitle.setText(safetyTool.title);
        // Replaces the grid's data with this section's items.
        mEscortSafetyToolAdapter.refreshData(safetyTool.items);
    }
}
