/*
 * Lists two route choices for a RecyclerView and highlights the last one tapped. With both
 * addresses, each row shows a start and an end, with the second row swapped; with one address,
 * both rows show that place, first as the departure and then as the destination. A tap stores the
 * row in selectedIndex, reports it to the listener, then rebinds all rows so the highlight moves.
 */
package com.didi.es.comp.routeselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;

public class RouteSelectorAdapter extends RecyclerView.Adapter<RouteSelectorAdapter.RouteItemViewHolder> {
    Address fromAddress;
    Address toAddress;
    /**
     * Row drawn with the selected background; row 0 starts highlighted.
     */
    int selectedIndex = 0;
    /**
     * Must be set through setOnItemClickListener before rows can be tapped, as the click handler
     * calls it directly.
     */
    OnItemClickListener listener;
    Context context;
    private View currentView;

    public RouteSelectorAdapter(Context context, Address fromAddress, Address toAddress) {
        this.context = context;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
    }

    @Override
    public int getItemCount() {
        // Fixed at two: the forward and reverse route, or the from and to forms of one place.
        return 2;
    }


    @Override
    public RouteItemViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        // The layout depends only on whether both addresses exist, not on the view type;
        // onBindViewHolder casts the holder by the same test, so the two checks must agree.
        if (fromAddress != null && toAddress != null) {
            currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_route_list_item_layout,
                    parent, false);
            return new DoubleItemViewHolder(currentView);
        } else {
            currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_route_list_single_item_layout,
                    parent, false);
            return new SingleItemViewHolder(currentView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RouteItemViewHolder holder, final int p) {
        // Example: with selectedIndex 1, row 0 gets the unselected background and row 1 the
        // selected one.
        if (selectedIndex == p) {
            holder.itemView.setBackground(ResourceUtil.getDrawable(R.drawable.bg_route_selected));
        } else {
            holder.itemView.setBackground(ResourceUtil.getDrawable(R.drawable.bg_route_not_selected));
        }
        if (fromAddress != null && toAddress != null) {
            // Row 0 reads from start to end; row 1 reverses the pair.
            if (p == 0) {
                ((DoubleItemViewHolder) holder).startText.setText(fromAddress.getDisplayname());
                ((DoubleItemViewHolder) holder).endText.setText(toAddress.getDisplayname());
            } else {
                ((DoubleItemViewHolder) holder).startText.setText(toAddress.getDisplayname());
                ((DoubleItemViewHolder) holder).endText.setText(fromAddress.getDisplayname());
            }
        } else {
            //只有单个地点时，出发或者目的
            Address singleAdd = fromAddress == null ? toAddress : fromAddress;
            ((SingleItemViewHolder) holder).centerText.setText(singleAdd.getDisplayname());
            if (p == 0) { //从
                ((SingleItemViewHolder) holder).leftText.setText("从");
                ((SingleItemViewHolder) holder).rightText.setText("出发");
            } else {
                ((SingleItemViewHolder) holder).leftText.setText("到");
                ((SingleItemViewHolder) holder).rightText.setText("去");
            }

        }

        // Captures this binding's final position p, so a tap reports the row it was bound for.
        holder.routeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = p;
                listener.onItemClick(v, selectedIndex);
                // Backgrounds are set only while binding, so all rows are rebound to clear the old
                // highlight.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }


    /**
     * Used for every row when both addresses exist.
     */
    public class DoubleItemViewHolder extends RouteItemViewHolder {
        private TextView startText;
        private TextView endText;

        public DoubleItemViewHolder(View view) {
            super(view);
            startText = view.findViewById(R.id.confirm_start_address);
            endText = view.findViewById(R.id.confirm_end_address);
        }
    }

    public class SingleItemViewHolder extends RouteItemViewHolder {
        private TextView leftText;
        private TextView centerText;
        private TextView rightText;

        public SingleItemViewHolder(View view) {
            super(view);
            centerText = view.findViewById(R.id.center_address_text);
            leftText = view.findViewById(R.id.left_address_text);
            rightText = view.findViewById(R.id.right_address_text);
        }
    }

    /**
     * Holds the tappable route_item container, which both row layouts must contain.
     */
    public class RouteItemViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout routeLayout;

        public RouteItemViewHolder(View view) {
            super(view);
            routeLayout = view.findViewById(R.id.route_item);
        }
    }
}
