/*
 * Shows the user's signed payment channels in a RecyclerView, one row per SignInfo. refresh
 * removes entries whose channelId is outside a fixed set, copies the rest into the adapter's own
 * list and redraws. bind fills each row from that list: it loads the icon through Glide and picks
 * the status text and colour, the detail line, and whether the row is enabled. Tapping an enabled
 * row passes that row's SignInfo to the listener set with setOnPayMethodClickListener. The stored
 * Context supplies the resources and the language lookup used during binding.
 */
package com.didi.payment.paymethod.feature.china.sign.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.didi.hotpatch.Hack;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.server.bean.SignInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayMethodListAdapter extends RecyclerView.Adapter {

    private OnPayMethodClickListener listener;
    /**
     * The adapter keeps its own copy of the rows. getItemCount and bind read only this list, and
     * it changes only through refresh.
     */
    private List<SignInfo> methodList = new ArrayList<>();
    private RequestManager requestManager;
    private Context context;

    public interface OnPayMethodClickListener {
        void onPayMethodSelected(SignInfo info);
    }

    public PayMethodListAdapter(Context context) {
        this.context = context;
        // One Glide request manager, tied to the context, is reused for every row's icon load.
        requestManager = Glide.with(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }


    /**
     * The listener may be null or replaced at any time, because onClick reads it when the tap
     * happens.
     */
    public void setOnPayMethodClickListener(OnPayMethodClickListener l) {
        listener = l;
    }

    /**
     * A null list leaves the current rows as they are. Otherwise unsupported entries are removed
     * from the passed list itself, so the caller's list changes too, and the result replaces all
     * rows. If the list is empty, or every entry is filtered out, the adapter is cleared.
     */
    public void refresh(List<SignInfo> list) {
        if (filterList(list) == null) {
            return;
        }
        // The list is cleared before addAll so that rows from the previous refresh do not remain.
        methodList.clear();
        methodList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Filters in place through Iterator.remove, so the list must support removal and hold no null
     * elements, because each element's channelId is read. It returns the same instance, or null
     * for null input.
     */
    private List<SignInfo> filterList(List<SignInfo> list) {
        if (list == null) {
            return null;
        }
        Iterator<SignInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (!isSupportChannel(iterator.next())) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Tests membership in a fixed set of eleven channel ids. Id 153 passes here, but bind always
     * shows it disabled.
     */
    private boolean isSupportChannel(SignInfo info) {
        return info.channelId == 134
                || info.channelId == 133
                || info.channelId == 171
                || info.channelId == 170
                || info.channelId == 136
                || info.channelId == 144
                || info.channelId == 150
                || info.channelId == 161
                || info.channelId == 162
                || info.channelId == 169
                || info.channelId == 153;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.paymethod_adapter_pay_method_list_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // ViewHolder is the only holder type that onCreateViewHolder creates, so this check passes
        // for every row.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return methodList.size();
    }

    /**
     * An inner class, so it can reach the adapter's methodList, requestManager, context and
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mCardIcon;
        private TextView mCardContext;
        private TextView mCardStatusInfo;
        private TextView mCardSignDetailInfo;
        private View mCardArrowIcon;

        /**
         * Holds the SignInfo most recently bound. Holders are recycled, so onClick reports
         * whichever row this holder currently shows.
         */
        private SignInfo info;

        public ViewHolder(View itemView) {
            super(itemView);
            mCardIcon = (ImageView) itemView.findViewById(R.id.sign_card_icon);
            mCardContext = (TextView) itemView.findViewById(R.id.sign_card_content);
            mCardStatusInfo = (TextView) itemView.findViewById(R.id.sign_card_status_info);
            mCardSignDetailInfo = (TextView) itemView.findViewById(R.id.sign_card_detail_info);
            mCardArrowIcon = itemView.findViewById(R.id.sign_card_arrow_icon);
            // The whole row is the click target. A row disabled in bind does not deliver clicks.
            itemView.setOnClickListener(this);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public void bind(int position) {
            info = methodList.get(position);
            requestManager.load(info.iconUrl).into(mCardIcon);
            mCardContext.setText(info.title);
            // A row is disabled, with no arrow, when it is not clickable or its channel is 153.
            // Only enabled rows get the detail and status text set.
            if (!info.itemClickable || info.channelId == 153) {
                itemView.setEnabled(false);
                mCardArrowIcon.setVisibility(View.GONE);
            } else {
                itemView.setEnabled(true);
                mCardArrowIcon.setVisibility(View.VISIBLE);
                // The detail line shows cardNo for channel 150 once signStatus is non-zero, and a
                // fixed string for 162. It is hidden for all other channels. Every branch sets the
                // visibility, so a recycled row does not keep a stale detail line.
                switch (info.channelId) {
                    case 150:
                        if (info.signStatus == 0) {
                            mCardSignDetailInfo.setVisibility(View.GONE);
                        } else {
                            mCardSignDetailInfo.setText(info.cardNo);
                            mCardSignDetailInfo.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 162:
                        mCardSignDetailInfo.setText(context.getString(R.string.paymethod_zft_sign_detail));
                        mCardSignDetailInfo.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mCardSignDetailInfo.setVisibility(View.GONE);
                        break;
                }
                // defaultFlag counts as true only when it equals 1.
                mCardStatusInfo.setText(getStatusInfo(info.signStatus, info.defaultFlag == 1 ? true : false));
                mCardStatusInfo.setTextColor(getStatusInfoColor(info.signStatus));
            }
        }

        /**
         * The default flag takes precedence over the status. For example, signStatus 4 with the
         * flag set gives the opened-default text. Without the flag, signStatus 4 gives the
         * bound-but-not-opened text when the language is "zh-CN", and the not-opened text for any
         * other language. The method returns a string resource id, which setText(int) resolves.
         */
        private int getStatusInfo(int signStatus, boolean defaultFlag) {
            if (defaultFlag) {
                return R.string.paymethod_pay_opened_default_text;
            } else {
                if (signStatus == 1) {
                    return R.string.paymethod_pay_opened_text;
                } else {
                    // The language is looked up only for statuses other than 1.
                    String language = PayBaseParamUtil.getLanguage(context);
                    if (signStatus == 4 && "zh-CN".equals(language)) {
                        return R.string.paymethod_pay_bind_but_not_open;
                    }
                    return R.string.paymethod_pay_not_opened_text;
                }
            }
        }

        /**
         * Status 1 shows orange; every other status shows gray.
         */
        private int getStatusInfoColor(int signStatus) {
            if (signStatus == 1) {
                return context.getResources().getColor(R.color.pay_base_orange);
            } else {
                return context.getResources().getColor(R.color.pay_base_gray_99);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPayMethodSelected(info);
            }
        }
    }
}
