/*
 * Declares what the car-type list's view and presenter owe each other. The view only shows or
 * hides its content. CarTypesPresenter is an index-based query and action interface over the list,
 * and it keeps the ComponentContext for subclasses. Presenter fills in all but three of those
 * abstract methods by forwarding each index to one of its own position-based methods, so a
 * concrete subclass writes the Presenter methods plus loadCarTypes, getEstimatePrice and
 * getCarTypeInfo. The forwarding pairs are fixed here and do not always match by name, so a caller
 * of a base method gets exactly what the named target returns.
 */
package com.didi.es.comp.compCarTypesContainer.compCarTypes;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

public interface CarTypesContract {

    /**
     * showContent and hideContent are the only calls the presenter side can make on this view
     * beyond IView's own.
     */
    interface CarTypesViewContract extends IView<CarTypesPresenter> {

        void showContent();

        void hideContent();
    }

    abstract class CarTypesPresenter extends IPresenter<CarTypesViewContract> {
        /**
         * Held in addition to what IPresenter receives, so subclasses can reach it directly.
         */
        protected ComponentContext componentContext;

        public CarTypesPresenter(ComponentContext componentContext) {
            super(componentContext);
            this.componentContext = componentContext;
        }

        /**
         * The arguments pass unchanged to whichever subclass implements this method; Presenter
         * reads them as a position and a checked flag.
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

        public abstract EstimatePrice getEstimatePrice(int index);

        public abstract CarTypeInfo getCarTypeInfo(int index);

        public abstract boolean isCarTypeInstant(int index);
    }

    /**
     * The list's presenter in its own words: each step of the view's contract above is the one of
     * the same meaning here (a row's price, pay split, tags, icons, and what a tap saves).
     */
    abstract class Presenter extends CarTypesPresenter {

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        public abstract int getCarTypeCount();

        public abstract String getCarName(int position);

        public abstract String getCarIconUrl(int position);

        public abstract String getCarIconUrlSelected(int position);

        public abstract String getPayTypeText(int position);

        public abstract String getCompanyPay(int position);

        public abstract String getPersonalPay(int position);

        public abstract void openPriceDetail();

        public abstract boolean isUpgrade(int position);

        public abstract boolean hasCoupon(int position);

        public abstract int getCarIconRes(int position, boolean checked);

        public abstract void onCarTypeClick(int position);

        public abstract void saveSelectItem(int position);

        public abstract boolean isSelected(int position);

        public abstract String getEstimateFee(int position);

        public abstract String getFeeMsg(int position);

        public abstract boolean isCombinePay(int position);

        public abstract boolean isCompanyPay(int position);

        public abstract boolean isShowIconInfo(int position);

        public abstract void notifyAnyCarSelected(int position);

        public abstract boolean isAnyCar(int position);

        public abstract String getPriceTip(int position);

        public abstract boolean isPersonalPay(int position);

        public abstract boolean isFixedPriceType(int position);

        /** The icon drawable of the row, unselected or selected (the image loader's placeholder). */
        @Override
        public int findCarTypeIndex(int position, boolean checked) {
            return getCarIconRes(position, checked);
        }

        /** The number of rows. */
        @Override
        public int getSelectedIndex() {
            return getCarTypeCount();
        }

        /**
         * A refresh simply reruns loadCarTypes, which Presenter leaves abstract, so refresh and
         * first load share one implementation.
         */
        @Override
        public void refreshCarTypes() {
            loadCarTypes();
        }

        /**
         * Forwards to getCompanyPay, so the icon slot of the base interface carries the
         * getCompanyPay string for that row.
         */
        @Override
        public String getCarTypeIcon(int index) {
            return getCompanyPay(index);
        }

        @Override
        public String getCarTypeTitle(int index) {
            return getCarName(index);
        }

        /**
         * Forwards to getCarIconUrl; getCarTypePrice below likewise forwards to
         * getCarIconUrlSelected, so both icon URLs are reachable through the base interface.
         */
        @Override
        public String getCarTypeSubtitle(int index) {
            return getCarIconUrl(index);
        }

        /**
         * isCarTypeSpecial reports isShowIconInfo; below, isCarTypeExpanded reports isUpgrade and
         * isCarTypeFavored reports hasCoupon.
         */
        @Override
        public boolean isCarTypeSpecial(int index) {
            return isShowIconInfo(index);
        }

        /**
         * A click through the base interface runs notifyAnyCarSelected, while unselectCarType runs
         * onCarTypeClick and selectCarType runs saveSelectItem, so callers choose the action by
         * which base method they call.
         */
        @Override
        public void onCarTypeClicked(int index) {
            notifyAnyCarSelected(index);
        }

        @Override
        public String getCarTypeTag(int index) {
            return getPersonalPay(index);
        }

        @Override
        public void selectCarType(int index) {
            saveSelectItem(index);
        }

        /** A tap on a row: it is saved as the selection (the view then marks it). */
        @Override
        public void unselectCarType(int index) {
            onCarTypeClick(index);
        }

        @Override
        public boolean isCarTypeSelected(int index) {
            return isSelected(index);
        }

        /**
         * Enabled, visible, available and limited map onto isCombinePay, isCompanyPay,
         * isPersonalPay and isAnyCar respectively, so a change to any of those four targets
         * changes what the base queries report.
         */
        @Override
        public boolean isCarTypeEnabled(int index) {
            return isCombinePay(index);
        }

        @Override
        public boolean isCarTypeExpanded(int index) {
            return isUpgrade(index);
        }

        @Override
        public boolean isCarTypeVisible(int index) {
            return isCompanyPay(index);
        }

        /**
         * Hint, name, description and extra forward to getEstimateFee, getFeeMsg, getPayTypeText
         * and getPriceTip, and getCarTypeTag above forwards to getPersonalPay.
         */
        @Override
        public String getCarTypeHint(int index) {
            return getEstimateFee(index);
        }

        @Override
        public boolean isCarTypeFavored(int index) {
            return hasCoupon(index);
        }

        @Override
        public String getCarTypePrice(int index) {
            return getCarIconUrlSelected(index);
        }

        @Override
        public String getCarTypeName(int index) {
            return getFeeMsg(index);
        }

        @Override
        public String getCarTypeDescription(int index) {
            return getPayTypeText(index);
        }

        @Override
        public boolean isCarTypeAvailable(int index) {
            return isPersonalPay(index);
        }

        @Override
        public String getCarTypeExtra(int index) {
            return getPriceTip(index);
        }

        @Override
        public boolean isCarTypeLimited(int index) {
            return isAnyCar(index);
        }

        /**
         * The last forward: instant means isFixedPriceType, so the fixed-price check is reachable
         * from the base interface.
         */
        @Override
        public boolean isCarTypeInstant(int index) {
            return isFixedPriceType(index);
        }
    }


}
