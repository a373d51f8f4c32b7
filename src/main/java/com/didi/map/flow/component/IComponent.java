package com.didi.map.flow.component;

/**
 * A piece of a map scene (markers, pins, routes) that the scene creates from its data, updates,
 * pauses with the page and destroys.
 */
public interface IComponent<T> {

    boolean create(T data);

    void update(T data);

    void destroy();

    void onResume();

    void onPause();

    int getType();

    String getId();
}
