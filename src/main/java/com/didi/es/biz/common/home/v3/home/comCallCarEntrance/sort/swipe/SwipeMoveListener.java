/*
 * Receives the position of a swiped row and the positions of a move.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.swipe;

public interface SwipeMoveListener {

    void onItemSwiped(int position);

    boolean onItemMoved(int fromPosition, int toPosition);

}
