package com.didi.es.comp.commentThreeevaluation.adpater;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The tag list's layout manager: a grid of the given column count for the given list.
 */
public class HeightCustomizableGridLayoutManager extends GridLayoutManager {

    public HeightCustomizableGridLayoutManager(RecyclerView recyclerView, Context context, int spanCount) {
        super(context, spanCount);
    }
}
