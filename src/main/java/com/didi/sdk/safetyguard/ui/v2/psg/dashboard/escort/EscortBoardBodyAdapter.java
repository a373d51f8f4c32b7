/*
 * Builds the escort dashboard body list: each BaseItem returns its own view type, and
 * onCreateViewHolder turns that type into one of five holders, each inflated from its own layout.
 * The safety tool, passenger location and live holders get the dialog; the driver info holder gets
 * only its event listener.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.ui.base.BaseRecyclerAdapter;
import com.didi.sdk.safetyguard.ui.base.BaseViewHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder.BaseItem;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder.EscortBoardBodyDriverInfoHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder.EscortBoardBodyPassengerLocHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder.EscortBoardBodySafetyToolHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder.EscortDrinkHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder.EscortLiveHolder;

public class EscortBoardBodyAdapter extends BaseRecyclerAdapter<BaseItem, BaseViewHolder<BaseItem>> {
    /**
     * These values must match what BaseItem.getViewType returns; a type not listed here leaves the
     * holder null.
     */
    static final int VIEW_TYPE_SAFETY_TOOL = 0;
    static final int VIEW_TYPE_DRIVER_INFO = 1;
    static final int VIEW_TYPE_EVENT_NODE = 2;
    static final int VIEW_TYPE_DRINK_NODE = 3;
    static final int VIEW_TYPE_LIVE_NODE = 4;
    private final SafetyEventListener mSafetyEventListener;
    /**
     * True until the first event-node holder is created, so only that holder shows the passenger
     * location title. Later ones, including any created again while scrolling, get false.
     */
    private boolean isShowPassengerLocTitle;
    private final NzPsgMainDialog mDialog;

    EscortBoardBodyAdapter(NzPsgMainDialog dialog) {
        super(dialog.getContext());
        // The listener is read once here, so a later change to the dialog's field does not reach
        // this adapter.
        this.mSafetyEventListener = dialog.mSafetyEventListener;
        mDialog = dialog;

        isShowPassengerLocTitle = true;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getViewType();
    }

    @Override
    public BaseViewHolder<BaseItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_SAFETY_TOOL:
                holder = new EscortBoardBodySafetyToolHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.escort_board_body_safety_tool_item, parent, false),
                        mDialog);
                break;
            case VIEW_TYPE_DRIVER_INFO:
                holder = new EscortBoardBodyDriverInfoHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.escort_board_body_driver_info_item, parent, false),
                        mSafetyEventListener);
                break;
            case VIEW_TYPE_EVENT_NODE:
                holder = new EscortBoardBodyPassengerLocHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.escort_board_body_psg_loc_item, parent, false),
                        mList.size(), isShowPassengerLocTitle, mDialog);
                isShowPassengerLocTitle = false;
                break;
            case VIEW_TYPE_DRINK_NODE:
                holder = new EscortDrinkHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.escort_board_body_drink_item, parent, false));
                break;
            case VIEW_TYPE_LIVE_NODE:
                holder = new EscortLiveHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.escort_board_body_live_item, parent, false), mDialog);
                break;
        }
        return holder;
    }
}
