package com.didi.es.comp.mapscene;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;

/**
 * The home page's map scene ("type_mapscene_home"): a component with only a presenter,
 * {@link HomeMapScenePresenter}, which puts the page's map flow into its main-page scene.
 */
public class MapSceneHomeComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return new HomeMapScenePresenter(componentContext);
    }
}
