package com.didi.map.flow.component;

/**
 * A piece of a map scene (markers, pins, routes) that the scene creates from its data, updates,
 * pauses with the page and destroys.
 */
public interface IComponent<T> {

    boolean create(T data);

    void update(T data);

    void destroy();

    /** Nothing to do by default: a piece without timers or animations (the departure pin) has none. */
    default void onResume() {
    }

    default void onPause() {
    }

    int getType();

    String getId();
}
