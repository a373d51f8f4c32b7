/*
 * One page of a two-column grid of institution entries, built on a RecyclerView inflated into this
 * frame. bindInstitutions builds the whole grid, while updateInstitutions swaps the data into the
 * existing adapter and falls back to a full rebind when the first page's item count changes. The
 * span rule reads the institutions and pageIndex fields at layout time, so both methods keep those
 * fields current before the grid is laid out again.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.widget.InstitutionAdapter;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.widget.InstitutionGridDecoration;
import com.didi.es.psngr.es.biz.common.R;

import java.util.List;

public class CallCarEntranceItemView extends FrameLayout {

    public CallCarEntranceItemView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallCarEntranceItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor stores the context that bindInstitutions inflates with.
     */
    public CallCarEntranceItemView(@NonNull Context context, boolean isPrimary) {
        super(context);
        this.context = context;
        this.isPrimary = isPrimary;

    }

    public boolean isPrimary = false;
    List<InstitutionModel> institutions;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    public int pageIndex = 0;
    InstitutionAdapter adapter;
    InstitutionGridDecoration itemDecoration;
    private Context context;
    private View contentView;


    /**
     * Inflation happens once per view, but each call builds a new adapter, layout manager and
     * decoration for the given list.
     */
    public void bindInstitutions(List<InstitutionModel> data, int index) {
        this.institutions = data;
        this.pageIndex = index;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_callcar_entrance_page_fragment, this,true);
        }
        recyclerView = contentView.findViewById(R.id.recycler_scene_page);
        adapter = new InstitutionAdapter(institutions, recyclerView);
        layoutManager = new GridLayoutManager(contentView.getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // On the first page a count of 1 or 3 makes item 0 span both columns; with 3 items
                // it fills the top row and items 1 and 2 share the second.
                if ((institutions.size() == 3 || institutions.size() == 1) && pageIndex == 0) {
                    if (position == 0) {
                        return 2;
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Each call adds a decoration, so the previous one is removed first or the spacing would
        // stack.
        if(itemDecoration != null){
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new InstitutionGridDecoration(2, 18, 18, institutions, index == 0);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);


    }

    public View getContentView(){
        return contentView;
    }

    public void updateInstitutions(List<InstitutionModel> data) {
        // Before the first bind there is no adapter and the update is dropped; the page picks up
        // its data when it is bound later.
        if(this.adapter != null){
            // A size change on the first page with at most 4 items triggers a rebind, because the
            // span rule depends on the count; going from 2 to 3 items, for example, makes item 0
            // full width.
            if(this.adapter.institutions.size() != data.size() && data.size() <= 4 && pageIndex == 0){
                bindInstitutions(data, 0);
                return;
            }
            this.institutions = data;
            this.adapter.institutions = data;
            if(itemDecoration != null){
                recyclerView.removeItemDecoration(itemDecoration);
            }
            itemDecoration = new InstitutionGridDecoration(2, 18, 18, institutions, pageIndex == 0);
            recyclerView.addItemDecoration(itemDecoration);
            adapter.notifyDataSetChanged();
        }
    }
}
