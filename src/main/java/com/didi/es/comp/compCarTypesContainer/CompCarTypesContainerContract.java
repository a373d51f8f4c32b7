package com.didi.es.comp.compCarTypesContainer;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/**
 * The car-types container: a panel that gets the car types (loading, result, retry) above the car
 * types list. The view shows one of them; the presenter names its states in its own words, each
 * the view's step of the same name below.
 */
public interface CompCarTypesContainerContract {

    interface CompCarTypesContainerViewContract extends IView<Presenter> {

        void showCarTypes();

        void hideCarTypes();

        void showGettingCarTypes();

        void hideGettingCarTypes();

        void showGettingLoading();

        void showGettingResult();

        void refreshGettingCarTypes();

        default void showGetting() {
            showGettingCarTypes();
        }

        default void showLoading() {
            showGettingLoading();
        }

        default void hideLoading() {
            hideGettingCarTypes();
        }

        default void showRefresh() {
            showGettingResult();
        }

        default void refreshCarTypes() {
            refreshGettingCarTypes();
        }
    }

    interface View extends CompCarTypesContainerViewContract {
    }

    abstract class Presenter extends IPresenter<CompCarTypesContainerViewContract> {

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }
    }

    abstract class CompCarTypesContainerPresenter extends Presenter {

        public CompCarTypesContainerPresenter(ComponentContext componentContext) {
            super(componentContext);
        }
    }
}
