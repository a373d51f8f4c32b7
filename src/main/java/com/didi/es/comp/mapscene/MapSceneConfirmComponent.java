package com.didi.es.comp.mapscene;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;

/**
 * The confirm page's map scene ("type_mapscene_confirm"): a component with only a presenter,
 * {@link MapSceneConfirmPresenter}, which puts the page's map flow into its order-confirm scene.
 */
public class MapSceneConfirmComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return new MapSceneConfirmPresenter(componentContext);
    }
}
