package com.didi.es.biz.common.home.v3.home.mainPage.contract;

import com.didi.es.fw.registry.Lifecycle2;

/**
 * The home header's safety centre: its place in the header, its moves, its titles, and its entry
 * in the component registry (starting it under a name registers it there).
 */
public interface SafetyCenterView extends Lifecycle2 {

    float getTopY();

    float getBottomY();

    boolean isTranslationChanged();

    void animateTranslationY(float translationY);

    void reloadData();

    void setupTitleSwitcher();

    void captureLayoutBounds();

    void register(String id);

    void unregister(String id);

    @Override
    default void start() {
        reloadData();
    }

    @Override
    default void startNamed(String name) {
        register(name);
    }

    @Override
    default void stop() {
    }

    @Override
    default void stopNamed(String name) {
        unregister(name);
    }
}
