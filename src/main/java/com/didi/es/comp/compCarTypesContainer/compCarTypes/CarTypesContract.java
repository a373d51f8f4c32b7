package com.didi.es.comp.compCarTypesContainer.compCarTypes;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

public interface CarTypesContract {

    interface CarTypesViewContract extends IView<CarTypesPresenter> {

        void showContent();

        void hideContent();
    }

    /**
     * Presenter for the car-types list. All per-item methods take a position in the presenter's
     * own list, and the valid range is left to the implementation.
     */
    abstract class CarTypesPresenter extends IPresenter<CarTypesViewContract> {
        /**
         * Kept for subclasses. It is the same context the base presenter is built with.
         */
        protected ComponentContext componentContext;

        public CarTypesPresenter(ComponentContext componentContext) {
            super(componentContext);
            this.componentContext = componentContext;
        }

        /**
         * Returns a position in the same list the per-item methods index into.
         */
        public abstract int findCarTypeIndex(int selectMode, boolean isNeedSetSelectIndex);

        public abstract int getSelectedIndex();

        public abstract void loadCarTypes();

        public abstract void refreshCarTypes();

        public abstract String getCarTypeIcon(int index);

        public abstract String getCarTypeTitle(int index);

        public abstract String getCarTypeSubtitle(int index);

        public abstract boolean isCarTypeSpecial(int index);

        public abstract void onCarTypeClicked(int index);

        public abstract String getCarTypeTag(int index);

        public abstract void selectCarType(int index);

        public abstract void unselectCarType(int index);

        public abstract boolean isCarTypeSelected(int index);

        public abstract boolean isCarTypeEnabled(int index);

        public abstract boolean isCarTypeExpanded(int index);

        public abstract boolean isCarTypeVisible(int index);

        public abstract String getCarTypeHint(int index);

        public abstract boolean isCarTypeFavored(int index);

        public abstract String getCarTypePrice(int index);

        public abstract String getCarTypeName(int index);

        public abstract String getCarTypeDescription(int index);

        public abstract boolean isCarTypeAvailable(int index);

        public abstract String getCarTypeExtra(int index);

        public abstract boolean isCarTypeLimited(int index);

        /**
         * Unlike the string getters, these two hand back whole model objects for the item at that
         * position.
         */
        public abstract EstimatePrice getEstimatePrice(int index);

        public abstract CarTypeInfo getCarTypeInfo(int index);

        public abstract boolean isCarTypeInstant(int index);
    }


}
