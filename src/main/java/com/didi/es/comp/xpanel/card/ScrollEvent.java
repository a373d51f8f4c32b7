/*
 * Carries one scroll step's horizontal and vertical deltas, dx and dy, with a readable toString.
 */
package com.didi.es.comp.xpanel.card;

public class ScrollEvent {
    public ScrollEvent(int _dx,int _dy) {
        dx = _dx;
        dy = _dy;
    }
    public int dx;
    public int dy;

    @Override
    public String toString() {
        return "ScrollEvent{" +
                "dx=" + dx +
                ", dy=" + dy +
                '}';
    }
}
