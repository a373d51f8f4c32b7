package com.didi.es.comp.compSafetyConvoy;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SceneEventListener;

/**
 * The safety shield shown above the order pages' panel, and its presenter.
 */
public interface SafetyConvoyContract {

    interface View extends IView<Presenter> {
        /** Moves the shield to sit above the panel's top edge, given in pixels from the top. */
        void setOffset(int offset);

        void setSceneParametersCallBack(ISceneParameters callBack);

        void setSceneListener(SceneEventListener listener);

        void refreshView();
    }

    abstract class Presenter extends IPresenter<View> {

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }
    }
}
