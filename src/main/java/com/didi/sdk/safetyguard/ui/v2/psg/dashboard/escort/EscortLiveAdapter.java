/*
 * Lists safety tool items as rows with a title, an optional share button and a divider. The
 * adapter builds one LiveSharePresenter from the view's scene parameters callback and the context,
 * and every holder shares it. A share click asks that presenter for share info. refreshData
 * records the list size, which bind reads to hide the divider on the last row.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.EscortMainBoard;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.ui.base.BaseRecyclerAdapter;
import com.didi.sdk.safetyguard.ui.base.BaseViewHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.present.LiveSharePresenter;

import java.util.List;

public class EscortLiveAdapter extends BaseRecyclerAdapter<EscortMainBoard.SafetyTool.Item, BaseViewHolder<EscortMainBoard.SafetyTool.Item>> {
    private final LiveSharePresenter mPresenter;
    /**
     * Stays null when the view has no safety guard parameters, and is then passed to the presenter
     * as null.
     */
    private ISceneParameters mParameterCallback;
    private int mListSize;

    public EscortLiveAdapter(Context context, BaseDialogInterface.View view) {
        super(context);
        if (view.getSafetyGuardViewParameters() != null) {
            mParameterCallback = view.getSafetyGuardViewParameters().getParametersCallback();
        }

        // The context is cast to FragmentActivity, so the adapter must be built with an activity
        // of that type.
        mPresenter = new LiveSharePresenter(mParameterCallback, (FragmentActivity) context);
    }

    @Override
    public BaseViewHolder<EscortMainBoard.SafetyTool.Item> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.escort_board_body_live_inner_item, parent, false);
        // Every holder gets the same presenter, so all share buttons go through one instance.
        return new EscortDrinkInnerHolder(itemView, mListSize, mPresenter);
    }

    @Override
    public void refreshData(List<EscortMainBoard.SafetyTool.Item> list) {
        super.refreshData(list);
        // The base list is refreshed first; a null list keeps the previous size, and each holder
        // reads the current size when it binds.
        if (list != null) mListSize = list.size();
    }

    private class EscortDrinkInnerHolder extends BaseViewHolder<EscortMainBoard.SafetyTool.Item> {
        private TextView mTvTitle;
        private TextView mTvShare;
        private View mBottomView;
        private int mListSize;
        private final LiveSharePresenter mPresenter;

        EscortDrinkInnerHolder(View itemView, int listSize, final LiveSharePresenter presenter) {
            super(itemView);
            mListSize = listSize;
            findViews(itemView);
            mPresenter = presenter;
        }

        void findViews(View itemView) {
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvShare = (TextView) itemView.findViewById(R.id.tv_share);
            mBottomView = itemView.findViewById(R.id.bottom_view);
        }

        @Override
        public void bind(EscortMainBoard.SafetyTool.Item data, int position) {
            if (data == null){
                setRootViewVisibility(false);
                return;
            }
            setRootViewVisibility(true);

            if (!TextUtils.isEmpty(data.title)) {
                mTvTitle.setText(data.title);
            } else {
                mTvTitle.setText(null);
            }

            // The button shows only when it exists and has both text and a click action; otherwise
            // it is hidden.
            if (data.button != null && !TextUtils.isEmpty(data.button.text) && !TextUtils.isEmpty(data.button.clickAction)) {
                mTvShare.setText(data.button.text);
                mTvShare.setBackgroundResource(R.drawable.nz_escort_icon_safe_tool_btn);
                // Each bind sets a new listener, replacing the one from the row's earlier item.
                mTvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.requestShareInfo();
                    }
                });
                mTvShare.setVisibility(View.VISIBLE);
            } else {
                mTvShare.setVisibility(View.GONE);
            }

            // The divider is hidden only on the last row: with 2 items, position 1 hides it and
            // position 0 shows it.
            if (position == EscortLiveAdapter.this.mListSize-1) {
                mBottomView.setVisibility(View.GONE);
            } else {
                mBottomView.setVisibility(View.VISIBLE);
            }
        }
    }
}
