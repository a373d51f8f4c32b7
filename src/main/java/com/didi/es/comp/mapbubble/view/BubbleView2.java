package com.didi.es.comp.mapbubble.view;

/**
 * The bubble view that the bubble component creates.
 */
public interface BubbleView2 extends IBubbleView {
}
