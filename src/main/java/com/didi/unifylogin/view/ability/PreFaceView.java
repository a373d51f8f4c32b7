package com.didi.unifylogin.view.ability;

/**
 * The page shown before a face check; its other way to log in is always on the page.
 */
public interface PreFaceView extends IFaceLoginGuideView {

    @Override
    default void showMoreWays() {
    }
}
