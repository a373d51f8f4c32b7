/*
 * Shows car types as a horizontal RecyclerView strip whose cards are filled and styled from
 * per-position queries on the presenter. showContent creates the adapter lazily, attaches it and,
 * after a delay, scrolls so the index stored in CarTypesListManager sits in the middle. At bind
 * time each item is styled as selected or unselected. The adapter's selectedHolder is the one
 * shared piece of state: binding a selected position or clicking a card replaces it, and the old
 * holder is restyled and animated back to the unselected look. hideContent rebinds that holder, so
 * setPresenter has to be called before any of these paths run.
 */
package com.didi.es.comp.compCarTypesContainer.compCarTypes.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.biz.ui.popwindow.UpgradeBlockPopup;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.comp.compCarTypesContainer.compCarTypes.CarTypesContract;
import com.didi.es.data.FormStore;
import com.didi.es.data.PublicWelfare;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

public class CarTypesView extends RelativeLayout implements CarTypesContract.CarTypesViewContract {
    private static final String TAG = "CarTypesView";

    /**
     * Set only by the ComponentContext constructor and used for the Android context and for the
     * fragment manager that shows the upgrade popup.
     */
    private ComponentContext componentContext;
    /**
     * Only the ComponentContext constructor inflates the layout and assigns this list. With the
     * other four constructors it stays null until something else sets it.
     */
    private BetterRecyclerView recyclerView;
    private CarTypesContract.CarTypesPresenter presenter;
    private CarTypesAdapter adapter;

    public CarTypesView(Context context) {
        super(context);
    }

    public CarTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarTypesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CarTypesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Constructor that builds the view: it keeps the component context, then inflates the layout
     * into this RelativeLayout and sets up the list.
     */
    public CarTypesView(ComponentContext context) {
        super(context.context);
        this.componentContext = context;
        initView(context.context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.comp_cartypes_layout, this);
        recyclerView = (BetterRecyclerView) root.findViewById(R.id.recycler_view);
        // A horizontal linear layout manager, so cards sit side by side and scroll sideways.
        CarTypesLinearLayoutManager carTypesLinearLayoutManager = new CarTypesLinearLayoutManager(componentContext.context);
        carTypesLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(carTypesLinearLayoutManager);
    }

    @Override
    public void setPresenter(CarTypesContract.CarTypesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showContent() {
        // The adapter is created once and reused, so calling showContent again keeps the same
        // adapter instance and its selectedHolder.
        if (adapter == null) {
            adapter = new CarTypesAdapter(componentContext.context);
        }
        recyclerView.setAdapter(adapter);
        // The index comes from CarTypesListManager, not from the presenter. centerItemAt only acts
        // on it after its 500 ms delay.
        int selectedIndex = CarTypesListManager.getSelectedIndex();
        adapter.centerItemAt(selectedIndex);
    }

    @Override
    public void hideContent() {
        // Runs only when a card has already been bound as selected; before that it does nothing.
        if (adapter != null && adapter.selectedHolder != null) {
            TextView payStyle = adapter.selectedHolder.payStyle;

            // Puts the selected card's label back to the wrapped description text.
            // bindSelectedItem then reapplies the selected styling, and that call also reports the
            // position through presenter.onCarTypeClicked.
            payStyle.setText(PublicWelfare.wrapText("pre_car_type_list_com", presenter.getCarTypeDescription(adapter.selectedHolder.position)));
            adapter.bindSelectedItem(adapter.selectedHolder);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Adapter that asks the presenter for every field by position and keeps track of which holder
     * currently shows the selected look.
     */
    public class CarTypesAdapter extends RecyclerView.Adapter{
        private final LayoutInflater inflater;
        /**
         * getDimension returns pixel values, which is why every setTextSize call that uses these
         * four sizes passes COMPLEX_UNIT_PX.
         */
        final float mediumFontSize = CarTypesView.this.getResources()
                .getDimension(R.dimen.font_size_x_medium);
        final float largeFontSize = CarTypesView.this.getResources()
                .getDimension(R.dimen.font_size_x_large);
        final float boldXxxxLargeFontSize = CarTypesView.this.getResources()
                .getDimension(R.dimen.font_size_bold_xxxx_large);
        final float smallFontSize = CarTypesView.this.getResources()
                .getDimension(R.dimen.font_size_x_small);
        /**
         * Null until a selected position is bound or a card is clicked. The click handler compares
         * against it, and hideContent and the next click restyle it.
         */
        private CarTypeViewHolder selectedHolder;//Store selected ViewHolder

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CarTypeViewHolder viewHolder = ( CarTypeViewHolder ) holder;
            bindItem(viewHolder, position);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }
        public CarTypesAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Runs 200 ms later and reads the view's left and width at that moment, then
         * smooth-scrolls the list horizontally by the computed distance.
         */
        public void scrollItemToCenter(final View view) {
            ThreadUtil2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int itemWidth = view.getWidth();
                    int screenWidth = CarTypesView.this.getResources().getDisplayMetrics().widthPixels;
                    int left = view.getLeft();
                    // Moves the item so the point two-thirds of the way across it lands at screen
                    // centre. For example, screen 1080, item 300 and left 600 give 600 - (540 -
                    // 200) = 260, so the item's left edge ends at 340 and 340 + 200 = 540.
                    int scrollWidth = left - (screenWidth / 2 - itemWidth * 2 / 3);
                    recyclerView.smoothScrollBy(scrollWidth, 0);
                    DebugLogger.d(TAG, String.format("moveToMiddle: itemWidth=%d, screenWidth=%d, left=%d, scrollWidth=%d", itemWidth, screenWidth, left, scrollWidth));

                }
            }, 200L);
        }

        /**
         * Runs 500 ms later, so it works from whatever children are laid out at that moment. A
         * visible child is centred with a smooth scroll; otherwise the list jumps to the position
         * without centring.
         */
        public void centerItemAt(final int position) {
            ThreadUtil2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getChildAt indexes the views currently attached to the list, not adapter
                    // positions. An index beyond the attached children returns null and goes to
                    // scrollToPosition.
                    View view = recyclerView.getChildAt(position);
                    if (view == null) {
                        recyclerView.scrollToPosition(position);
                    } else {
                        int viewWidth = CarTypesView.this.getMeasuredWidth();
                        int left = view.getLeft();
                        int width = view.getWidth();
                        // Centres the child within this view's measured width. For example, width
                        // 1080, child left 700 and child width 300 give 700 - 540 + 150 = 310, so
                        // the child's centre ends at 150 + 390 = 540.
                        int scrollX = left - viewWidth / 2 + width / 2;
                        recyclerView.smoothScrollBy(scrollX, 0);
                        DebugLogger.d(TAG, String.format("moveToPosition %d: viewWidth=%d, width=%d, left=%d, scrollX=%d", position, width, viewWidth, left, scrollX));
                    }
                }
            }, 500L);
        }

        /**
         * A null presenter reports zero items, so no binding, and so no presenter call, happens
         * before setPresenter.
         */
        @Override
        public int getItemCount() {
            if ( presenter == null ) {
                return 0;
            }
            // The item count is whatever presenter.getSelectedIndex() returns, so the number of
            // cards shown follows that value.
            return presenter.getSelectedIndex();
        }

        public CarTypeViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View item = inflater.inflate(R.layout.comp_cartype_item_layout, parent, false);
            return new CarTypeViewHolder(item);
        }
        /**
         * Applies the selected look. Either the limited text line or one of three price layouts is
         * shown, then the name, label, tags and icon are styled. The method ends by reporting the
         * position to presenter.onCarTypeClicked, so every selected bind, including the one from
         * hideContent, makes that call.
         */
        private void bindSelectedItem(CarTypeViewHolder holder) {
            CarTypeInfo info = presenter.getCarTypeInfo(holder.position);
            // True only when the car type id is 600 and the combo type is 4. This flag picks the
            // wording in front of prices below.
            boolean isChinaChartered = info != null && info.getCarTypeId() == 600 &&
                    info.getComboType() == 4;
            // Limited types show only the anyCarPrice line. None of the price layouts are touched
            // in this branch.
            if (presenter.isCarTypeLimited(holder.position)) {
                holder.anyCarPrice.setVisibility(VISIBLE);
                holder.anyCarPrice.setTextColor(getResources().getColor(R.color.black));
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
                // Text between the "{" and "}" markers in the presenter's extra string gets the
                // dark extra-extra-small style.
                StringUtils2.setStyledText(holder.anyCarPrice, presenter.getCarTypeExtra(holder.position), "{",
                        "}", R.style.TextView_Dark_XXSmall);
            } else {
                holder.anyCarPrice.setVisibility(GONE);
                // A non-empty car type name takes priority. It is shown as the first price value
                // without the prefix or the yuan unit.
                if (!StringUtils2.isEmpty(presenter.getCarTypeName(holder.position))) {
                    holder.priceLayout1.setVisibility(VISIBLE);
                    holder.priceValue1.setText(presenter.getCarTypeName(holder.position));
                    holder.priceForward1.setVisibility(GONE);
                    holder.priceValue1Yuan.setVisibility(GONE);
                } else if (presenter.isCarTypeEnabled(holder.position)) {
                    holder.priceLayout2.setVisibility(VISIBLE);
                    holder.priceLayout1.setVisibility(VISIBLE);
                    holder.priceNull.setVisibility(GONE);
                    holder.priceValue1.setText(presenter.getCarTypeIcon(holder.position));
                    holder.priceValue2.setText(presenter.getCarTypeTag(holder.position));
                    String about_for_personal = ResourceUtil.getString(R.string.car_estimate_company_about_des);
                    String about_for_company = ResourceUtil.getString(R.string.car_estimate_personal_about_des);
                    // The instant check comes after this one, so an instant type overrides the
                    // chartered wording when both hold.
                    if (isChinaChartered) {
                        about_for_personal = ResourceUtil.getString(R.string.carpool_estimate_company_combo_des);
                        about_for_company = ResourceUtil.getString(R.string.carpool_estimate_personal_des);
                    }
                    if (presenter.isCarTypeInstant(holder.position)) {
                        about_for_personal = ResourceUtil.getString(R.string.carpool_estimate_company_des);
                        about_for_company = ResourceUtil.getString(R.string.carpool_estimate_personal_des);
                    }
                    // Only the first prefix goes through PublicWelfare.wrapText with the list key.
                    // The second is set as plain text.
                    holder.priceForward1.setText(PublicWelfare.wrapText("pre_car_type_list_com", about_for_personal));
                    holder.priceForward2.setText(about_for_company);
                    holder.priceForward2.setTextColor(CarTypesView.this.getResources().getColor(R.color.status_color_yellow));
                    holder.priceValue2.setTextColor(CarTypesView.this.getResources().getColor(R.color.status_color_yellow));
                    holder.priceValue2Yuan.setTextColor(CarTypesView.this.getResources().getColor(R.color.status_color_yellow));
                } else {
                    // With no hint, the "no estimate" text replaces the value, the prefix and the
                    // unit. With a hint, the hint is shown in the large bold size, with a prefix
                    // chosen by instant, chartered or default.
                    holder.priceLayout2.setVisibility(GONE);
                    holder.priceLayout1.setVisibility(VISIBLE);
                    if (StringUtils2.isEmpty(presenter.getCarTypeHint(holder.position))) {
                        holder.priceValue1.setVisibility(GONE);
                        holder.priceForward1.setVisibility(GONE);
                        holder.priceValue1Yuan.setVisibility(GONE);
                        holder.priceNull.setVisibility(VISIBLE);
                        holder.priceNull.setText(ResourceUtil.getString(R.string.no_car_estimate_price));
                        holder.priceNull.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
                    } else {
                        holder.priceValue1.setVisibility(VISIBLE);
                        holder.priceValue1Yuan.setVisibility(VISIBLE);
                        holder.priceNull.setVisibility(GONE);
                        holder.priceValue1.setText(presenter.getCarTypeHint(holder.position));
                        if (presenter.isCarTypeInstant(holder.position)) {
                            holder.priceForward1.setText("");
                        } else if (isChinaChartered) {
                            holder.priceForward1.setText(ResourceUtil.getString(R.string.carpool_estimate_combo_des));
                        } else {
                            holder.priceForward1.setText(ResourceUtil.getString(R.string.car_estimate_about_des));
                        }
                        holder.priceValue1.setTextSize(TypedValue.COMPLEX_UNIT_PX, boldXxxxLargeFontSize);
                    }
                }
                // These grey colours apply to every non-limited branch above, including the
                // name-only and two-price cases.
                holder.priceValue1.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
                holder.priceForward1.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
                holder.priceValue1Yuan.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
            }
            // The name colour and size are set here for every branch, after the limited branch's
            // smaller size, so the bold size is what the card ends with.
            holder.name.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, boldXxxxLargeFontSize);
            // The label background is blue when isCarTypeVisible is true and orange otherwise. The
            // unselected bind always uses the neutral drawable.
            if (presenter.isCarTypeVisible(holder.position)) {
                holder.payStyle.setBackgroundResource(R.drawable.trip_label_blue);
            } else {
                holder.payStyle.setBackgroundResource(R.drawable.trip_label_orange);
            }
            holder.payStyle.setTextColor(getResources().getColor(R.color.white));
            // The upgrade tag is shown only on the selected card, and only when the type is
            // expanded. The on-sale tag is always hidden here.
            if (presenter.isCarTypeExpanded(holder.position)) {
                holder.upgradeTag.setVisibility(VISIBLE);
            } else {
                holder.upgradeTag.setVisibility(GONE);
            }
            holder.onSaleTag.setVisibility(GONE);
            ImageLoader2 loader = new ImageLoader2(CarTypesView.this.getContext());
            // The icon URL comes from the estimate's carIcon when it has one, and from
            // getCarTypePrice otherwise. addHttpsIfMissing is applied to both. The
            // findCarTypeIndex(position, true) result fills both int arguments of load.
            EstimatePrice estimatePrice = presenter.getEstimatePrice(holder.position);
            if (estimatePrice != null && !StringUtils2.isEmpty(estimatePrice.carIcon)) {
                loader.load(UrlUtils.addHttpsIfMissing(estimatePrice.carIcon),
                        presenter.findCarTypeIndex(holder.position, true), presenter.findCarTypeIndex(holder.position, true),
                        ImageType.BITMAP, holder.icon);
            } else {
                loader.load(UrlUtils.addHttpsIfMissing(presenter.getCarTypePrice(holder.position)),
                        presenter.findCarTypeIndex(holder.position, true), presenter.findCarTypeIndex(holder.position, true),
                        ImageType.BITMAP, holder.icon);
            }

            presenter.onCarTypeClicked(holder.position);
        }

        /**
         * Applies the grey, medium-size unselected look. It loads the icon from getCarTypeSubtitle
         * and picks the limited line or one of three price displays. The on-sale tag is decided by
         * presenter flags.
         */
        private void bindUnselectedItem(final CarTypeViewHolder holder) {
            CarTypeInfo info = presenter.getCarTypeInfo(holder.position);
            boolean isChinaChartered = info != null && info.getCarTypeId() == 600 &&
                    info.getComboType() == 4;
            holder.name.setTextColor(getResources().getColor(R.color.text_color_gray));
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFontSize);
            holder.anyCarPrice.setTextColor(getResources().getColor(R.color.text_color_gray));
            ImageLoader2 loader = new ImageLoader2(CarTypesView.this.getContext());
            // Unlike the selected bind, this URL is passed as returned, and findCarTypeIndex is
            // called with false.
            loader.load(presenter.getCarTypeSubtitle(holder.position),
                    presenter.findCarTypeIndex(holder.position, false), presenter.findCarTypeIndex(holder.position, false),
                    ImageType.BITMAP, holder.icon);
            holder.payStyle.setBackgroundResource(R.drawable.trip_label_nor);
            holder.payStyle.setTextColor(getResources().getColor(R.color.text_color_gray));
            // In grey, the limited line's text between "{" and "}" is coloured grey instead of
            // styled.
            if (presenter.isCarTypeLimited(holder.position)) {
                holder.anyCarPrice.setVisibility(VISIBLE);
                StringUtils2.setColoredText(holder.anyCarPrice, presenter.getCarTypeExtra(holder.position), "{", "}",
                        new int[]{getResources().getColor(R.color.text_color_gray)});
            } else {
                holder.anyCarPrice.setVisibility(GONE);
                // For a named type, the prefix and the unit become INVISIBLE rather than GONE, so
                // they still take up space and the value keeps its position.
                if (!StringUtils2.isEmpty(presenter.getCarTypeName(holder.position))) {
                    holder.priceForward1.setVisibility(View.INVISIBLE);
                    holder.priceValue1Yuan.setVisibility(View.INVISIBLE);
                    holder.priceNull.setVisibility(GONE);
                    holder.priceLayout1.setVisibility(VISIBLE);
                    holder.priceLayout2.setVisibility(GONE);
                    holder.priceValue1.setText(presenter.getCarTypeName(holder.position));
                    holder.priceValue1.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeFontSize);
                    holder.priceValue1.setTextColor(getResources().getColor(R.color.text_color_gray));
                    holder.priceForward1.setTextColor(getResources().getColor(R.color.text_color_gray));
                    holder.priceValue1Yuan.setTextColor(getResources().getColor(R.color.text_color_gray));
                } else if (StringUtils2.isEmpty(presenter.getCarTypeHint(holder.position))) {
                    holder.priceLayout1.setVisibility(VISIBLE);
                    holder.priceValue1.setVisibility(GONE);
                    holder.priceForward1.setVisibility(GONE);
                    holder.priceValue1Yuan.setVisibility(GONE);
                    holder.priceNull.setVisibility(VISIBLE);
                    holder.priceNull.setText(ResourceUtil.getString(R.string.no_car_estimate_price));
                    holder.priceNull.setTextColor(getResources().getColor(R.color.text_color_gray));
                } else {
                    // A hint is shown in the large (not bold) size, with the same prefix choice as
                    // the selected bind: empty for instant, combo wording for chartered, default
                    // wording otherwise.
                    holder.priceNull.setVisibility(GONE);
                    holder.priceLayout1.setVisibility(VISIBLE);
                    holder.priceLayout2.setVisibility(GONE);
                    holder.priceValue1.setText(presenter.getCarTypeHint(holder.position));
                    if (presenter.isCarTypeInstant(holder.position)) {
                        holder.priceForward1.setText("");
                    } else if (isChinaChartered) {
                        holder.priceForward1.setText(ResourceUtil.getString(R.string.carpool_estimate_combo_des));
                    } else {
                        holder.priceForward1.setText(ResourceUtil.getString(R.string.car_estimate_about_des));
                    }
                    holder.priceValue1.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeFontSize);
                    holder.priceValue1.setTextColor(getResources().getColor(R.color.text_color_gray));
                    holder.priceForward1.setTextColor(getResources().getColor(R.color.text_color_gray));
                    holder.priceValue1Yuan.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            }
            holder.upgradeTag.setVisibility(GONE);
            // The on-sale tag needs all of favoured, expanded, and either available or enabled. In
            // every other case it is hidden.
            if (presenter.isCarTypeFavored(holder.position) &&
                    presenter.isCarTypeExpanded(holder.position) &&
                    (presenter.isCarTypeAvailable(holder.position) ||
                            presenter.isCarTypeEnabled(holder.position))) {
                holder.onSaleTag.setVisibility(VISIBLE);
            } else {
                holder.onSaleTag.setVisibility(GONE);
            }
            // same icon for both states: dim and shrink it to mark it as unselected
            if (TextUtils.equals(presenter.getCarTypeSubtitle(holder.position),
                            (presenter.getCarTypePrice(holder.position)))) {
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder.icon, "alpha", 1, 0.3f);
                ObjectAnimator widthShrink = ObjectAnimator.ofFloat(holder.icon, "scaleX", 1.43f, 0.77f);
                ObjectAnimator heightShrink = ObjectAnimator.ofFloat(holder.icon, "scaleY", 1.43f, 0.77f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(widthShrink, heightShrink, alphaAnimator);
                animatorSet.setDuration(10);
                animatorSet.start();
            }
        }

        /**
         * Grows the icon from 0.7 to 1 and the label from 0.8 to 1 over 300 ms at a linear rate.
         * The name and price text sizes change at the same time.
         */
        private void animateSelect(CarTypeViewHolder holder) {
            // True when the subtitle URL equals the price URL, meaning both states use one icon.
            // Only then does the icon also fade back from 0.3 to full alpha.
            boolean isBusCar = TextUtils.equals(presenter.getCarTypeSubtitle(holder.position),
                    presenter.getCarTypePrice(holder.position));
            ObjectAnimator animWidth = ObjectAnimator.ofFloat(holder.icon, "scaleX", 0.7f, 1);
            ObjectAnimator animHeight = ObjectAnimator.ofFloat(holder.icon, "scaleY", 0.7f, 1);
            // This stays null unless the icon is shared, which is why the two playTogether calls
            // below differ and the null animator never reaches the set.
            ObjectAnimator animAlpha = null;
            if (isBusCar) {
                animAlpha = ObjectAnimator.ofFloat(holder.icon, "alpha", 0.3f, 1f);
            }

            // The "textSize" property goes through TextView.setTextSize(float), so 13 to 18 is in
            // sp. That is not the pixel unit the bind methods use.
            ObjectAnimator name = ObjectAnimator.ofFloat(holder.name, "textSize", 13f, 18f);

            ObjectAnimator tagx = ObjectAnimator.ofFloat(holder.payStyle, "scaleX", 0.8f, 1);
            ObjectAnimator tagy = ObjectAnimator.ofFloat(holder.payStyle, "scaleY", 0.8f, 1);

            ObjectAnimator pricev1 = ObjectAnimator.ofFloat(holder.priceValue1, "textSize", 15f, 18f);
            ObjectAnimator pricev2 = ObjectAnimator.ofFloat(holder.priceValue2, "textSize", 15f, 18f);

            AnimatorSet animatorSet=new AnimatorSet();
            if ( isBusCar ) {
                animatorSet.playTogether(animWidth, animHeight, animAlpha, name, tagx, tagy, pricev1, pricev2);
            } else {
                animatorSet.playTogether(animWidth, animHeight, name, tagx, tagy, pricev1, pricev2);
            }
            // At 300 ms and linear, every property moves at the same steady rate and all of them
            // finish together.
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(300);
            animatorSet.start();

        }

        /**
         * Mirrors animateSelect in reverse over 300 ms. The icon starts at 1.43 and ends at 0.77
         * (shared icon, also fading to 0.3 alpha) or 1. The label eases from 1.2 back to 1.
         */
        private void animateDeselect(CarTypeViewHolder holder) {
            boolean isBusCar = TextUtils.equals(presenter.getCarTypeSubtitle(holder.position),
                    presenter.getCarTypePrice(holder.position));
            // The end scale 0.77 with alpha 0.3 matches the values the 10 ms snap in
            // bindUnselectedItem sets for a shared icon.
            ObjectAnimator animWidth = ObjectAnimator.ofFloat(holder.icon, "scaleX", 1.43f, isBusCar ? 0.77f : 1);
            ObjectAnimator animHeight = ObjectAnimator.ofFloat(holder.icon, "scaleY", 1.43f, isBusCar ? 0.77f : 1);
            ObjectAnimator animAlpha = null;
            if (isBusCar) {
                animAlpha = ObjectAnimator.ofFloat(holder.icon, "alpha", 1f, 0.3f);
            }

            ObjectAnimator name = ObjectAnimator.ofFloat(holder.name, "textSize", 18f, 13f);

            ObjectAnimator tagx = ObjectAnimator.ofFloat(holder.payStyle, "scaleX", 1.2f, 1);
            ObjectAnimator tagy = ObjectAnimator.ofFloat(holder.payStyle, "scaleY", 1.2f, 1);

            ObjectAnimator pricev1 = ObjectAnimator.ofFloat(holder.priceValue1, "textSize", 18f, 15f);
            ObjectAnimator pricev2 = ObjectAnimator.ofFloat(holder.priceValue2, "textSize", 18f, 15f);
            AnimatorSet animatorSet=new AnimatorSet();
            if (isBusCar) {
                animatorSet.playTogether(animWidth, animHeight, animAlpha, name, tagx, tagy, pricev1, pricev2);
            } else {
                animatorSet.playTogether(animWidth, animHeight, name, tagx, tagy, pricev1, pricev2);
            }
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(300);
            animatorSet.start();
        }

        /**
         * Binds one card. It stores the position, sets the title, label and info icon, then
         * applies the selected or unselected look. Finally it installs a fresh click listener that
         * captures this position.
         */
        public void bindItem(final CarTypeViewHolder holder, final int position) {
            // The bind methods, the click comparison and hideContent all read the position from
            // the holder, so it has to be stored before anything else.
            holder.position = position;
            // set the cartype normal state, because the selected item , some use another data
            holder.name.setText(presenter.getCarTypeTitle(position));
            holder.payStyle.setText(PublicWelfare.wrapText("pre_car_type_list_com", presenter.getCarTypeDescription(position)));
            // The info icon is shown only for positions the presenter marks as special.
            if (presenter.isCarTypeSpecial(position)) {
                holder.infoIcon.setVisibility(VISIBLE);
            } else {
                holder.infoIcon.setVisibility(GONE);
            }
            // A selected position is styled, animated and made the selectedHolder during binding.
            // This happens again each time that position is rebound, not just on the first layout.
            if (presenter.isCarTypeSelected(position)) {
                bindSelectedItem(holder);//and set the selected item
                animateSelect(holder);
                selectedHolder = holder;
                TraceLogger.log(TAG, "onBindViewHolder", "default selectedItem=" + position);
                // The presenter is told about the selection after onCarTypeClicked has already
                // been called inside bindSelectedItem.
                presenter.selectCarType(position);
                // The upgrade popup shows only when the form's selected car type has require level
                // "600" and the estimate carries upgrade block info with upgradeBlock equal to 2.
                // Because this runs on every bind of the selected position, it can show more than
                // once.
                if (FormStore.getInstance().getSelectedCarType().getRequireLevel().equals(String.valueOf(600))) {
                    EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
                    if (estimatePrice != null
                            && estimatePrice.upgradeRemind != null
                            && estimatePrice.upgradeRemind.upgradeBlockInfo != null
                            && estimatePrice.upgradeRemind.upgradeBlock == 2) {
                        UpgradeBlockPopup pop = new UpgradeBlockPopup();
                        pop.show(componentContext.getFragment().getFragmentManager(), "djc_upgrade_pop");
                    }
                }
            } else {
                bindUnselectedItem(holder);//just set it normal.
            }

            // Each bind replaces the listener, so a recycled holder always acts on the position it
            // was last bound with.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                //1，没有选中项的时候 允许点击选中
                //2，当选中项的 提示描述语不为null的时候，  可以刷新预估价格.

                @Override
                public void onClick(View v) {
                    // Tapping the card that is already selected, while it has a non-empty hint,
                    // only asks the presenter to reload and skips reselection. If the hint is
                    // empty, the same holder goes through the full deselect and select path below.
                    if (selectedHolder != null &&
                            selectedHolder.position == holder.position &&
                            !StringUtils2.isEmpty(
                                    presenter.getCarTypeHint(holder.position))) {
                        presenter.loadCarTypes();//进行刷新车型列表
                        return;
                    }
                    // The presenter is passed the clicked position here, before the previous
                    // holder is restyled.
                    presenter.unselectCarType(position);
                    scrollItemToCenter(holder.itemView);
                    // The previous holder is restyled and animated down first, so when the same
                    // card is tapped it ends in the selected look.
                    if (selectedHolder != null) {
                        bindUnselectedItem(selectedHolder);// reset the selectedItem.
                        animateDeselect(selectedHolder);
                    }
                    // The new holder is stored before bindSelectedItem runs, and that bind again
                    // calls presenter.onCarTypeClicked for this position.
                    selectedHolder = holder;//then reset the holder.
                    bindSelectedItem(holder);//and set the selected item
                    animateSelect(selectedHolder);
                    TraceLogger.log(TAG, "OnCarTypeItemClick", "click selectedItem=" + position);
                    // Records mode 2 in CarTypesListManager after every click that changes or
                    // reapplies the selection.
                    CarTypesListManager.setSelectMode(2);
                }
            });
        }

        /**
         * Caches the item layout's views once per holder, so binding reuses the lookups instead of
         * searching the tree each time.
         */
        public class CarTypeViewHolder extends RecyclerView.ViewHolder{
            private final ImageView icon;
            private final TextView name;
            private final TextView payStyle;
            private final TextView priceForward1;
            private final TextView priceValue1;
            private final TextView priceForward2;
            private final TextView priceValue2;
            private final TextView priceValue1Yuan;
            private final TextView priceValue2Yuan;
            private final RelativeLayout priceLayout1;
            private final RelativeLayout priceLayout2;
            private final TextView priceNull;
            private final TextView upgradeTag;
            private final TextView onSaleTag;
            private final TextView anyCarPrice;
            private final ImageView infoIcon;
            /**
             * The adapter position this holder was last bound with. It is compared with
             * selectedHolder.position to detect a tap on the current selection.
             */
            private int position;

            /**
             * Looks up each child by id from the comp_cartype_item_layout inflated in
             * inflateHolder.
             */
            public CarTypeViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.cartype_item_name);
                icon = (ImageView) itemView.findViewById(R.id.cartype_item_icon);
                payStyle = (TextView) itemView.findViewById(R.id.cartype_pay_style);
                priceForward1 = (TextView) itemView.findViewById(R.id.cartype_price_forward_1);
                priceValue1 = (TextView) itemView.findViewById(R.id.cartype_price_value_1);
                priceForward2 = (TextView) itemView.findViewById(R.id.cartype_price_forward_2);
                priceValue2 = (TextView) itemView.findViewById(R.id.cartype_price_value_2);
                priceValue1Yuan = (TextView) itemView.findViewById(R.id.cartype_price_value_1_yuan);
                priceValue2Yuan = (TextView) itemView.findViewById(R.id.cartype_price_value_2_yuan);
                priceLayout1 = (RelativeLayout) itemView.findViewById(R.id.cartype_price_layout_1);
                priceLayout2 = (RelativeLayout) itemView.findViewById(R.id.cartype_price_layout_2);
                priceNull = (TextView) itemView.findViewById(R.id.cartype_price_null);
                upgradeTag = (TextView) itemView.findViewById(R.id.tv_upgrade_car);
                onSaleTag = (TextView) itemView.findViewById(R.id.tv_on_sale_car);
                infoIcon = (ImageView) itemView.findViewById(R.id.icon_info);
                anyCarPrice = (TextView) itemView.findViewById(R.id.any_car_price);
            }
        }
    }
}
