package com.didi.es.comp.mapbubble.view;

import com.didi.component.core.IView;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;

/**
 * A bubble shown on the map: a view that fills itself from its bubble model.
 */
public interface BubbleView extends IView {

    void setData(BaseBubbleModel model);
}
