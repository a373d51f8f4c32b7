package com.didi.es.comp.mapbubble.view;

import com.didi.component.core.IView;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.presenter.BubblePresenter;

/**
 * The bubble component's view: shows a bubble model on the map, or hides the bubble of a tag.
 */
public interface IBubbleView extends IView<BubblePresenter> {

    void showBubble(BaseBubbleModel model);

    void hideBubble(String tag);
}
