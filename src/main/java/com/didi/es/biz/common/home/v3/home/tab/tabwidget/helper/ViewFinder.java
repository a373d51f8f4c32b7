/*
 * Looks up child views by id. findCachedView memoizes results in a SparseArray stored as the
 * parent view's tag, so repeated lookups skip findViewById.
 */
package com.didi.es.biz.common.home.v3.home.tab.tabwidget.helper;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    /**
     * 从view的tag中获取之前缓存的SparseArray，如果没有则创建一个并缓存到view的tag中；
     * 然后从SparseArray中获取id对应的子View，如果没有则findViewById并缓存到SparseArray中。
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {
        // The tag must be either empty or a SparseArray set here; any other tag object makes this
        // cast fail.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A child that is not found is cached as null, so it is searched for again on the next
        // call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    /**
     * 直接findViewById，不做缓存。
     */
    public static <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }
}
