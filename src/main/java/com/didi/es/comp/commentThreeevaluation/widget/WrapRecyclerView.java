/*
 * A RecyclerView that holds at most one header and one footer view, and wraps the adapter in a
 * HeaderFooterAdapter once either exists. The wrapper shares the headerViews and footerViews lists
 * by reference, so replacing a view only edits the list and notifies the wrapper. A header or
 * footer can be added before or after setAdapter. If it is added first, setAdapter wraps; if it is
 * added later, the add method wraps the installed adapter.
 */
package com.didi.es.comp.commentThreeevaluation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.comp.commentEvaluation.view.MaxHeightRecyclerView;
import com.didi.es.comp.commentThreeevaluation.adpater.HeaderFooterAdapter;

import java.util.ArrayList;

public class WrapRecyclerView extends MaxHeightRecyclerView {
    /**
     * The adapter installed on the view, which is the HeaderFooterAdapter when one wraps the
     * caller's adapter; null until setAdapter.
     */
    public RecyclerView.Adapter wrappedAdapter;

    public ArrayList<View> headerViews = new ArrayList<>();
    public ArrayList<View> footerViews = new ArrayList<>();

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    public void addHeaderView(View view) {

        // Clearing first means each call replaces the header rather than adding a second one.
        headerViews.clear();
        headerViews.add(view);
        //已经有适配器了
        if (wrappedAdapter != null  ) {
            // The wrapper is installed on the view at once, so the header shows without another setAdapter.
            if (!(wrappedAdapter instanceof HeaderFooterAdapter)) {
                wrappedAdapter = new HeaderFooterAdapter(headerViews, footerViews, wrappedAdapter);
                super.setAdapter(wrappedAdapter);
            } else {
                // The wrapper reads these same lists, so a redraw is enough to show the new view.
                wrappedAdapter.notifyDataSetChanged();
            }
        }
    }
    public void addFooterView(View view) {

        footerViews.clear();
        footerViews.add(view);
        //已经有适配器了
        if (wrappedAdapter != null  ) {
            if (!(wrappedAdapter instanceof HeaderFooterAdapter)) {
                wrappedAdapter = new HeaderFooterAdapter(headerViews, footerViews, wrappedAdapter);
                super.setAdapter(wrappedAdapter);
            } else {
                wrappedAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {

        // With neither list filled, the adapter is installed as given, and a later addHeaderView
        // or addFooterView wraps it.
        if (!headerViews.isEmpty() || !footerViews.isEmpty()) {
            adapter = new HeaderFooterAdapter(headerViews, footerViews, adapter);
        }
        super.setAdapter(adapter);
        wrappedAdapter = adapter;
    }

}
