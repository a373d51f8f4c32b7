/*
 * Lists driver check items, each row showing a title and a line that puts the status text in front
 * of the subtitle. A null item hides its row.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.DriverInfo;
import com.didi.sdk.safetyguard.ui.base.BaseRecyclerAdapter;
import com.didi.sdk.safetyguard.ui.base.BaseViewHolder;

public class EscortDriverInfoAdapter extends BaseRecyclerAdapter<DriverInfo.DriverCheckItem, BaseViewHolder<DriverInfo.DriverCheckItem> > {

    public EscortDriverInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<DriverInfo.DriverCheckItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.escort_board_body_driver_info_inner_item, parent, false);
        return new EscortDriverInfoInnerHolder(itemView);
    }

    /**
     * Static, as it needs no state from the adapter.
     */
    private static class EscortDriverInfoInnerHolder extends BaseViewHolder<DriverInfo.DriverCheckItem> {
        private TextView mTitle;
        private TextView mSubTitle;

        EscortDriverInfoInnerHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        void findViews(View itemView) {
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mSubTitle = (TextView) itemView.findViewById(R.id.subTitle);
        }

        @Override
        public void bind(DriverInfo.DriverCheckItem data, int position) {
            if (data == null){
                setRootViewVisibility(false);
                return;
            }
            setRootViewVisibility(true);
            mTitle.setText(data.title);
            if (data.subTitle == null){
                // Writes an empty subtitle back into the item itself, so the line below never
                // prints the word null.
                data.subTitle="";
            }
            // With no status text only the subtitle shows; with status "Passed" and subtitle "3
            // checks" the line reads "Passed 3 checks".
            if (TextUtils.isEmpty(data.statusText)) {
                mSubTitle.setText(data.subTitle);
            } else {
                mSubTitle.setText(data.statusText.concat(" "+data.subTitle));
            }
        }
    }
}
