/*
 * Contract for starting a drag on a given RecyclerView row.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStarter {

    void startDrag(RecyclerView.ViewHolder viewHolder);

}
