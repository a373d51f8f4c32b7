package com.didi.es.psngr.esbase.util;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

/**
 * Helpers for the list views of the app's screens.
 */
public final class ListViewUtils {

    private ListViewUtils() {
    }

    /**
     * Lets go of what a closing screen's list holds on to: its listeners, its recycled rows and its
     * empty view (when one is given), so that nothing keeps the screen after it is gone.
     */
    public static void release(Context context, AbsListView listView, View emptyView) {
        if (listView == null) {
            return;
        }
        listView.setOnItemClickListener(null);
        listView.setOnScrollListener(null);
        listView.setRecyclerListener(null);
        if (emptyView != null && listView.getEmptyView() == emptyView) {
            listView.setEmptyView(null);
        }
    }
}
