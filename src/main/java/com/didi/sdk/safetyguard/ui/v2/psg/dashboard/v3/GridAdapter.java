/*
 * Shows up to eight safety tools in a RecyclerView grid, each with an icon, a title, an optional
 * coloured status tip and an optional link. Subclasses supply the item layout and the ids of the
 * clickable area, image, title and tip views, which the view holder looks up once when it is
 * created. updateData replaces the list and refreshes the whole grid, and binding reads each item
 * by adapter position. Clicking an item that has a link passes its title, link and id to the
 * SafetyEventListener set by setClickListener. The click is tracked with the base attributes from
 * setOmegaMap plus time, position and tool name.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.v3;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.SafetyTools;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {

    /**
     * Upper limit on shown tools; longer lists are cut to their first entries.
     */
    private static final int MAX_TOOLS_COUNT = 8;
    /**
     * Adapter-owned list filled from the one passed to updateData, so later changes to the
     * caller's list do not alter the grid.
     */
    private ArrayList<SafetyTools.SafetyToolsContent> mInfoList = new ArrayList<>();
    private SafetyEventListener mSafetyEventListener;
    private Map<String, Object> mOmegaMap;

    public abstract int getItemLayout();

    public abstract int getClickViewId();

    public abstract int getImageId();

    public abstract int getTextId();

    public abstract int getRedDotId();

    public void setClickListener(SafetyEventListener listener) {
        mSafetyEventListener = listener;
    }

    public void updateData(List<SafetyTools.SafetyToolsContent> infoList) {
        // A null list is treated as empty, which clears the grid.
        if (infoList == null) {
            infoList = new ArrayList<>();
        }

        this.mInfoList.clear();
        // For example, 10 tools keep indices 0 to 7, while 3 tools are copied as they are.
        if (infoList.size() > MAX_TOOLS_COUNT) {
            for (int i = 0; i < MAX_TOOLS_COUNT; i++) {
                this.mInfoList.add(infoList.get(i));
            }
        } else {
            this.mInfoList.addAll(infoList);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(),
                parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, int position) {
        holder.mItemTitle.setText(mInfoList.get(holder.getAdapterPosition()).title);
        // Items without an icon URL show the default icon directly; with a URL the same default
        // serves as both placeholder and error image.
        if (!TextUtil.isEmpty(mInfoList.get(holder.getAdapterPosition()).icon)) {
            UiUtil.setImg(holder.mIcon.getContext(), holder.mIcon,
                    mInfoList.get(holder.getAdapterPosition()).icon, ContextCompat.getDrawable(holder.mIcon.getContext(),
                            R.drawable.nz_news_default_icon),
                    ContextCompat.getDrawable(holder.mIcon.getContext(), R.drawable.nz_news_default_icon));
        } else {
            holder.mIcon.setImageDrawable(ContextCompat.getDrawable(holder.mIcon.getContext(),
                    R.drawable.nz_news_default_icon));
        }

        // A non-empty status description shows the tip with that text; otherwise the tip is hidden
        // but still keeps its space (INVISIBLE).
        if (!TextUtil.isEmpty(mInfoList.get(holder.getAdapterPosition()).toolStatusDesc)) {
            holder.mRedDotView.setVisibility(View.VISIBLE);
            holder.mRedDotView.setText(mInfoList.get(holder.getAdapterPosition()).toolStatusDesc);

            if (!TextUtil.isEmpty(mInfoList.get(holder.getAdapterPosition()).toolStatusDescColor)) {
                // mutate gives this view its own drawable state, so setting the colour does not
                // change the shared resource drawable used by other tips.
                Drawable drawable = holder.mRedDotView.getContext().getResources().getDrawable(R.drawable.bg_v3_tools_tip).mutate();
                if (drawable != null && drawable instanceof GradientDrawable) {
                    int backgroundColor;
                    try {
                        GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                        // parseColor throws on an unparseable colour; the catch leaves the tip
                        // with its existing background.
                        backgroundColor = Color.parseColor(mInfoList.get(holder.getAdapterPosition()).toolStatusDescColor);
                        gradientDrawable.setColor(backgroundColor);
                        holder.mRedDotView.setBackgroundDrawable(gradientDrawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            holder.mRedDotView.setVisibility(View.INVISIBLE);
        }

        // Only items with a link are clickable; the else branch clears any listener a recycled
        // holder kept from an earlier item.
        if (!TextUtil.isEmpty(mInfoList.get(holder.getAdapterPosition()).link)) {
            holder.mClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder may no longer map to an item while the data is changing, in which
                    // case the click is ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (mSafetyEventListener != null) {
                        mSafetyEventListener.onOpenWebView(mInfoList.get(holder.getAdapterPosition()).title,
                                mInfoList.get(holder.getAdapterPosition()).link,
                                mInfoList.get(holder.getAdapterPosition()).id);
                    }

                    // A fresh map per click, so the cktime, position and toolname added here never
                    // end up in the map passed to setOmegaMap.
                    Map<String, Object> attrs = getOmegaMap();
                    attrs.put("cktime", System.currentTimeMillis());
                    attrs.put("position", holder.getAdapterPosition());
                    attrs.put("toolname", mInfoList.get(holder.getAdapterPosition()).title);
                    OmegaUtil.track("safe_center3_home_tool_icon_ck", attrs);
                }
            });
        } else {
            holder.mClickView.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    public void setOmegaMap(Map<String, Object> omegaMap) {
        mOmegaMap = omegaMap;
    }

    private Map<String, Object> getOmegaMap() {
        Map<String, Object> map = new HashMap<>();
        if (mOmegaMap != null) {
            map.putAll(mOmegaMap);
        }
        return map;
    }

    /**
     * Inner (non-static) class so its constructor can call the subclass's abstract id getters.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {

        public View mClickView;
        public ImageView mIcon;
        public TextView mItemTitle;
        public TextView mRedDotView;

        public GridViewHolder(View itemView) {
            super(itemView);
            mClickView = itemView.findViewById(getClickViewId());
            mIcon = itemView.findViewById(getImageId());
            mItemTitle = itemView.findViewById(getTextId());
            mRedDotView = itemView.findViewById(getRedDotId());
        }
    }
}
