package com.didi.es.comp.mapscene;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IPresenter;

/** A presenter built for the page its component context names, hearing the page's lifecycle. */
public abstract class BasePageComponent extends IPresenter<ComponentView> {

    public BasePageComponent(ComponentContext componentContext) {
        super(componentContext);
    }
}
