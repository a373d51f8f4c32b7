package com.didi.es.comp.compCarTypesContainer.compCarTypes.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The car type list's layout: the view sets it horizontal and scrolls the picked row to the middle.
 */
public class CarTypesLinearLayoutManager extends LinearLayoutManager {

    public CarTypesLinearLayoutManager(Context context) {
        super(context);
    }
}
