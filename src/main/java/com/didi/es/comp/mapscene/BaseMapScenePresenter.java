package com.didi.es.comp.mapscene;

import com.didi.component.core.ComponentContext;
import com.didi.map.flow.MapFlowView;

/**
 * A page presenter that drives the page's map flow: it posts the page's events, starts pages for
 * a result under its own request codes, and leaves the map's current scene.
 */
public abstract class BaseMapScenePresenter extends BasePageComponent {
    private final ComponentContext componentContext;

    public BaseMapScenePresenter(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }

    protected void postEvent(String category, Object event) {
        publish(category, event);
    }

    protected void postEmptyEvent(String category) {
        publish(category);
    }

    /** The code to start a page for a result with; the result comes back here as the given code. */
    public int requestCodeFor(int requestCode) {
        return requestCodeForHost(requestCode);
    }

    /** Leaves the scene the page's map shows. */
    protected void exitScene() {
        MapFlowView mapFlowView = componentContext.getMapFlowView();
        if (mapFlowView != null) {
            mapFlowView.getPresenter().resetScene();
        }
    }
}
