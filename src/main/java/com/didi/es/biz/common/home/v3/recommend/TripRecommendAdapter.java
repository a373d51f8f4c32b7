/*
 * RecyclerView adapter that lists recommended trips, each row showing an icon, a title, a
 * highlighted subtitle and a button. Binding a row reports an exposure event. Tapping the button
 * copies the item's ctxKey, scene id and tab ids onto the item's tripInstitutionInfo. It then
 * passes that model to the listener held by OrderDataManager, runs the CallbackFunction and
 * reports a click event. The trip list is held by reference and may be null, which shows as an
 * empty list.
 */
package com.didi.es.biz.common.home.v3.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TripInstitutionModel;
import com.didi.es.biz.common.home.v3.recommend.recommondTrip.model.RecommendTripItem;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripRecommendAdapter extends RecyclerView.Adapter {
    Context context;
    private CallbackFunction callback;
    private List<RecommendTripItem> trips;

    public TripRecommendAdapter(Context context, List<RecommendTripItem> trips, CallbackFunction callback) {
        this.context = context;
        this.trips = trips;
        this.callback = callback;
    }

    /**
     * Replaces the list reference and redraws every row. Changes made to the list in place are not
     * shown until this or another notify call runs.
     */
    public void setTrips(List<RecommendTripItem> trips) {
        this.trips = trips;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView button;
        public ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_rule);
            title = itemView.findViewById(R.id.recommend_text);
            subtitle = itemView.findViewById(R.id.subtitle_rule);
            button = itemView.findViewById(R.id.recommend_btn);
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_popup_rule_select_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindItem(ViewHolder holder, int position) {
        // A null entry returns early, leaving the holder with whatever it last displayed.
        final RecommendTripItem item = trips.get(position);
        if (item == null) {
            return;
        }
        new ImageLoader2(context).load(item.titleIcon,
                R.drawable.trip_recommend_dialog_send_icon,
                R.drawable.trip_recommend_dialog_send_icon,
                ImageType.BITMAP, holder.icon);
        holder.title.setText(item.title);
        holder.subtitle.setText(EsHighlightUtil.highlight(item.subTitle, "#1473FF"));
        holder.button.setText(item.btnTitle);

        // Fires on every bind, so a row that is scrolled out and back reports the exposure again.
        EventTracker.trackEvent("es_esapp_fastcar_sw", buildTrackParams(item));

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same model object is mutated on each tap, so after a tap its fields match
                // this item's values.
                TripInstitutionModel model = item.tripInstitutionInfo;
                if (model != null) {
                    model.ctxKey = item.ctxKey;
                    model.recommendSceneId = item.recommendSceneId;
                    model.defaultTabId = item.defaultTabId;
                    model.defaultSubTabId = item.defaultSubTabId;
                }

                // A null model makes selectInstitution do nothing, yet the callback still runs and
                // the click is still tracked. callback must be non-null here.
                selectInstitution(model);
                callback.onCallBack();
                EventTracker.trackEvent("es_esapp_fastcar_ck", buildTrackParams(item));
            }
        });
    }

    private Map<String, Object> buildTrackParams(RecommendTripItem item) {
        // Both the exposure and the click events carry only the item's channel.
        Map<String, Object> params = new HashMap<>();
        params.put("channel", item.channel);
        return params;
    }

    public void selectInstitution(TripInstitutionModel model) {
        if (model == null) {
            return;
        }
        // Without a registered listener, the selection is dropped with no further effect.
        if (OrderDataManager.getInstance().getListener() != null) {
            OrderDataManager.getInstance().getListener().showTripInstitution(model);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return trips != null ? trips.size() : 0;
    }


}
