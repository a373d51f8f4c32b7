/*
 * Dialog that shows overflow operation items in a vertical grid of up to four columns, each cell
 * with an icon and a title. setContext, setItems and setCallback must be called before the views
 * are built, since initViews reads the context and items once to size the grid and fill the inner
 * adapter. Tapping a cell reports the item to the callback and then dismisses the dialog; the
 * close icon only dismisses.
 */
package com.didi.es.comp.compOperationPanel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.comp.compOperationPanel.OperationPanelContract;
import com.didi.es.comp.compOperationPanel.model.OperationItem;
import com.didi.es.fw.ui.popup.SimplePopupBase;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示更多功能的弹窗
 */
public class OperationMorePopupMenu extends SimplePopupBase {


    private static final int SPAN_COUNT = 4;
    private Context context;
    private RecyclerView recyclerView;
    private TextView titleView;
    private MoreItemsAdapter adapter;
    private List<OperationItem> items;
    private OperationPanelContract.OperationPanelView.ItemClickListener callback;
    private ImageView closeView;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItems(List<OperationItem> items) {
        this.items = items;
    }

    public void setCallback(OperationPanelContract.OperationPanelView.ItemClickListener callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.op_panel_more_pop_up;
    }

    @Override
    protected void initViews() {
        titleView = contentView.findViewById(R.id.title_tv);
        closeView = contentView.findViewById(R.id.close_iv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperationMorePopupMenu.this.dismiss();
            }
        });

        recyclerView = contentView.findViewById(R.id.recycler_view_menu_content);
        adapter = new MoreItemsAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(context, SPAN_COUNT);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Fewer than four items shrink the column count to the item count, so two items sit in two
        // columns instead of leaving two empty cells.
        if (items.size() < SPAN_COUNT){
            layoutManager.setSpanCount(items.size());
        }else{
            layoutManager.setSpanCount(SPAN_COUNT);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.replaceItems(items);
    }



    class MoreItemsAdapter extends RecyclerView.Adapter<MoreItemsAdapter.MoreItemHolder> {
        /**
         * The adapter holds its own copy, so later changes to the list passed to setItems do not
         * reach the grid.
         */
        private final List<OperationItem> items = new ArrayList<>(16);
        @Override
        public MoreItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }


        @Override
        public void onBindViewHolder(MoreItemHolder holder, int position) {
            bindItemHolder(holder, position);
        }

        public void replaceItems(List<OperationItem> operationItems){
            items.clear();
            items.addAll(operationItems);
            notifyDataSetChanged();
        }

        public MoreItemHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflates with the application from ActivityTracker rather than the parent's context.
            View itemView = LayoutInflater.from(ActivityTracker.getInstance().getApplication()).inflate(R.layout.op_panel_more_item, parent, false);
            return new MoreItemHolder(itemView);

        }

        public void bindItemHolder(MoreItemHolder holder, int position) {
            final OperationItem item = items.get(position);
            if (item == null) {
                return;
            }
            // titleRes and iconRes are resource ids, so the int overloads of setText and
            // setImageResource resolve them.
            holder.titleView.setText(item.titleRes);
            holder.iconView.setImageResource(item.iconRes);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time; replaceItems calls notifyDataSetChanged,
                    // which rebinds every holder, so the captured position matches the current
                    // list.
                    callback.onItemClicked(items.get(position), false);
                    OperationMorePopupMenu.this.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        /**
         * Looks up the title and icon views once per holder so that rebinding does not search the
         * view tree again.
         */
        class  MoreItemHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            View itemView;
            ImageView iconView;
            MoreItemHolder(View view){
                super(view);
                itemView = view;
                titleView = view.findViewById(R.id.text_todo_header_title);
                iconView = view.findViewById(R.id.item_iv);
            }
        }
    }

}
