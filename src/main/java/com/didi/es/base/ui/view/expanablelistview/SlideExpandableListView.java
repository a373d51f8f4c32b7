/*
 * Package-private ListView whose rows can be expanded by routing its adapter through a
 * SlideExpandableWrapperAdapter held in wrapperAdapter. Both adapter setters replace that wrapper.
 * The expansion query, the item-click toggle, and the saving and restoring of instance state all
 * go through it. Saved state nests the ListView's own state inside the adapter's SavedState, and
 * restore unpacks it in the reverse order.
 */
package com.didi.es.base.ui.view.expanablelistview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.didi.hotpatch.Hack;

class SlideExpandableListView extends ListView {
    //-- fields -----------------------------------------------------------------------------------

    private SlideExpandableWrapperAdapter wrapperAdapter;

    //-- constructors -----------------------------------------------------------------------------

    public SlideExpandableListView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //-- get/prop ---------------------------------------------------------------------------------

    public boolean isExpanded() {
        // With no adapter set there is nothing expanded, so the answer is false.
        if (wrapperAdapter != null) {
            return wrapperAdapter.isExpanded();
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new wrapper is made on every call, so state held by the previous wrapper is not
        // carried over.
        wrapperAdapter = new SlideExpandableWrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    /**
     * Same as setAdapter, but passes the wrapper the ids of each row's content view and hidden
     * handle view.
     */
    public void setAdapterWithViewIds(ListAdapter adapter, int contentId, int hiddenHandleId) {
        wrapperAdapter = new SlideExpandableWrapperAdapter(adapter, contentId, hiddenHandleId);
        super.setAdapter(wrapperAdapter);
    }

    /**
     * Makes a tap anywhere on a row act like a tap on that row's toggle view. getAdapter is cast
     * to the wrapper at click time, so one of the adapter setters must have run before rows are
     * clicked.
     */
    public void bindItemClick() {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SlideExpandableWrapperAdapter) getAdapter()).getToggleView(view).performClick();
            }
        });
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Without an adapter there is no expansion state to add, so only ListView's own state is
        // saved.
        if (wrapperAdapter == null) {
            return super.onSaveInstanceState();
        }
        return wrapperAdapter.onSaveInstanceState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State saved without a wrapper is not a SavedState and goes straight to ListView.
        if (!(state instanceof AbstractSlideExpandableListAdapter.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        AbstractSlideExpandableListAdapter.SavedState ss = (AbstractSlideExpandableListAdapter.SavedState) state;
        // ListView's own state is restored first from the nested super state. The expansion state
        // is then applied only if an adapter is already set; if none is, that part is dropped.
        super.onRestoreInstanceState(ss.getSuperState());
        if (wrapperAdapter != null) {
            wrapperAdapter.onRestoreInstanceState(ss);
        }
    }
}
