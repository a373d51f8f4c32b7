/*
 * Lists safety tool items as rows with a title, a content line, a state icon loaded with Glide and
 * a divider. refreshData records the list size, and each inner holder reads it from the outer
 * adapter to hide the divider on the last row. A null item hides its row.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.EscortMainBoard;
import com.didi.sdk.safetyguard.ui.base.BaseRecyclerAdapter;
import com.didi.sdk.safetyguard.ui.base.BaseViewHolder;

import java.util.List;

public class EscortDrinkAdapter extends BaseRecyclerAdapter<EscortMainBoard.SafetyTool.Item, BaseViewHolder<EscortMainBoard.SafetyTool.Item> > {
    /**
     * Last size given to refreshData; bind uses it to spot the last row.
     */
    private int mListSize;

    public EscortDrinkAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<EscortMainBoard.SafetyTool.Item> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.escort_board_body_drink_inner_item, parent, false);
        // Each holder reads the adapter's current list size when binding.
        return new EscortDrinkInnerHolder(itemView, mListSize);
    }

    @Override
    public void refreshData(List<EscortMainBoard.SafetyTool.Item> list) {
        super.refreshData(list);
        // A null list keeps the previous size.
        if (list != null) mListSize = list.size();
    }

    /**
     * Not static, so bind can read the outer adapter's current list size, not a copy taken when
     * the holder was built.
     */
    private class EscortDrinkInnerHolder extends BaseViewHolder<EscortMainBoard.SafetyTool.Item> {
        private TextView mTvTitle;
        private TextView mTvSubTitle;
        private ImageView mIvState;
        private View mBottomView;
        private int mListSize;

        EscortDrinkInnerHolder(View itemView, int listSize) {
            super(itemView);
            findViews(itemView);
            mListSize = listSize;
        }

        void findViews(View itemView) {
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            mIvState = (ImageView) itemView.findViewById(R.id.iv_state);
            mBottomView = itemView.findViewById(R.id.bottom_view);
        }

        @Override
        public void bind(EscortMainBoard.SafetyTool.Item data, int position) {
            if (data == null){
                setRootViewVisibility(false);
                return;
            }
            setRootViewVisibility(true);

            // An empty title clears the title. An empty content or icon leaves the view's existing
            // text or image unchanged.
            if (!TextUtils.isEmpty(data.title)) {
                mTvTitle.setText(data.title);
            } else {
                mTvTitle.setText(null);
            }

            if (!TextUtils.isEmpty(data.content)) {
                mTvSubTitle.setText(data.content);
                // Once real content is set, any background drawable on the content view is
                // removed.
                mTvSubTitle.setBackgroundResource(0);
            }

            if (!TextUtils.isEmpty(data.icon)) {
                Glide.with(mContext).load(data.icon).into(mIvState);
            }

            // The divider is hidden only on the last row: with 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == EscortDrinkAdapter.this.mListSize-1) {
                mBottomView.setVisibility(View.GONE);
            } else {
                mBottomView.setVisibility(View.VISIBLE);
            }
        }
    }
}
