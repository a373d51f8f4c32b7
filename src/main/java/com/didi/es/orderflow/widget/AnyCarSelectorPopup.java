/*
 * A dialog listing the estimate's car types as rows the user checks, with a seat choice on carpool
 * rows. The rows write each check and seat straight into the shared estimate details, and the
 * listener is given summaries built from them. New details, a price failure or a reset all call
 * bind, which rebuilds every row from scratch. A subclass supplies only the button's fallback
 * text, and the host drives the content through setDetails, onPriceLoadFailed and reset.
 */
package com.didi.es.orderflow.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;

/**
 * The any-car selector: the estimate's car types as rows the user checks (with the carpool row's
 * seats), and a button that calls the checked ones. Its listener hears the choice, a seat change
 * or a change of the checked types (either needs new prices), a retry after prices failed, the
 * cancel and the dismissal.
 */
public abstract class AnyCarSelectorPopup extends DialogFragment {

    public interface AnyCarSelectorListener {
        /** The user confirmed: seats of the carpool row, the detailed and the basic choice, whether carpool is among them. */
        void onSelected(int selectedSeat, String seatDescription, String name, boolean isLowPriority);

        default void onSeatChanged(int passengerCount, String name) {
        }

        default void onReload() {
        }

        default void onLevelSelected(int passengerCount, String name) {
        }

        default void onCancel() {
        }

        void onDismiss();
    }

    /**
     * These three fields are the state that bind draws from. Details is also changed in place by
     * the row handlers, so the summaries always reflect the latest checks.
     */
    private AnyCarSelectorListener listener;
    private EAnyCarEstimatedPrice.AnyCarEstimateDetails details;
    private boolean loadFailed;

    /**
     * The views are null until onCreateView runs, and bind uses a null list view to tell that the
     * view is not built yet.
     */
    private TextView titleView;
    private TextView subTitleView;
    private LinearLayout listView;
    private TextView failedView;
    private Button confirmButton;

    /** The button's text when the estimate names none. */
    protected abstract String defaultConfirmText();

    public void setListener(AnyCarSelectorListener listener) {
        this.listener = listener;
    }

    /**
     * Details set before the view exists are only stored here, and onCreateView binds them later.
     * New details also clear an earlier failure.
     */
    public void setDetails(EAnyCarEstimatedPrice.AnyCarEstimateDetails details) {
        this.details = details;
        loadFailed = false;
        bind();
    }

    /** New prices could not be had: the list gives way to a retry. */
    public void onPriceLoadFailed() {
        loadFailed = true;
        bind();
    }

    /**
     * Clears the details and the failure; bind then empties the rows and disables the button.
     */
    public void reset() {
        details = null;
        loadFailed = false;
        bind();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.any_car_selector_popup, container, false);
        titleView = root.findViewById(R.id.any_car_selector_title);
        subTitleView = root.findViewById(R.id.any_car_selector_sub_title);
        listView = root.findViewById(R.id.any_car_selector_list);
        failedView = root.findViewById(R.id.any_car_selector_failed);
        confirmButton = root.findViewById(R.id.any_car_selector_confirm);
        // The failure view acts as the retry control. Asking for new prices is left to the
        // listener.
        failedView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReload();
            }
        });
        confirmButton.setOnClickListener(v -> confirm());
        bind();
        return root;
    }

    private void bind() {
        if (listView == null) {
            return;
        }
        // Every row is removed first, so rows exist only while details are present and no failure
        // is set. That is why the row handlers can rely on details being non-null.
        listView.removeAllViews();
        failedView.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
        // In the failed or empty state, only the rows and the button are changed. The title,
        // subtitle and button text keep whatever was shown last.
        if (loadFailed || details == null) {
            confirmButton.setEnabled(false);
            return;
        }
        titleView.setText(details.match_title);
        subTitleView.setText(details.match_sub_title);
        confirmButton.setText(TextUtils.isEmpty(details.confirm_button_title) ? defaultConfirmText() : details.confirm_button_title);
        if (details.product_list != null) {
            // Each row gets its position in the product list, so a check on that row can find the
            // same product again.
            for (int i = 0; i < details.product_list.size(); i++) {
                AnyCarSelectorItemView item = new AnyCarSelectorItemView(requireContext());
                item.bind(i, details.product_list.get(i));
                item.setItemClickedListener(itemListener);
                listView.addView(item);
            }
        }
        updateConfirm();
    }

    private void updateConfirm() {
        // The button is enabled only when at least one product counts as selected: with no checked
        // type it is disabled, and with one it is enabled.
        confirmButton.setEnabled(EAnyCarEstimatedPrice.PriceSummaryUtils.countSelectedProducts(details) > 0);
    }

    private final AnyCarSelectorItemView.ItemClickListener itemListener = new AnyCarSelectorItemView.ItemClickListener() {
        @Override
        public void onItemChecked(int index, boolean checked) {
            // The check is stored in the shared details as 1 or 0 before the summaries are built,
            // so the listener's seat number and basic JSON include it.
            details.product_list.get(index).is_selected = checked ? 1 : 0;
            updateConfirm();
            if (listener != null) {
                listener.onLevelSelected(EAnyCarEstimatedPrice.PriceSummaryUtils.getSelectedSeatNum(details),
                        EAnyCarEstimatedPrice.PriceSummaryUtils.toBasicJson(details));
            }
        }

        @Override
        public void onSeatSelected(int seat) {
            // The chosen seat is marked only on carpool products that have seat options. With seat
            // options 1 and 2 and a choice of 2, option 1 gets 0 and option 2 gets 1. Other car
            // types are left alone.
            for (EAnyCarEstimatedPrice.CarTypeEstimateInfo product : details.product_list) {
                if (product != null && product.isCarpoolType() && product.seat_nums != null) {
                    for (EAnyCarEstimatedPrice.CarpoolSeatInfo seatInfo : product.seat_nums) {
                        seatInfo.is_selected = seatInfo.num == seat ? 1 : 0;
                    }
                }
            }
            if (listener != null) {
                // A seat change is reported twice: first as a seat change, then as a change of the
                // selection. Both calls carry the same seat and basic JSON.
                listener.onSeatChanged(seat, EAnyCarEstimatedPrice.PriceSummaryUtils.toBasicJson(details));
                listener.onLevelSelected(seat, EAnyCarEstimatedPrice.PriceSummaryUtils.toBasicJson(details));
            }
        }

        @Override
        public boolean canSelectSeat() {
            // Rows may change seats only while prices are loaded, meaning there are details and no
            // failure.
            return !loadFailed && details != null;
        }
    };

    private void confirm() {
        if (details == null) {
            return;
        }
        if (listener != null) {
            // The listener gets the selected seat count, the detailed and basic JSON of the
            // choice, and whether a carpool type is among the checked ones. The dialog then
            // closes, which also leads to onDismiss.
            listener.onSelected(EAnyCarEstimatedPrice.PriceSummaryUtils.getSelectedSeatNum(details),
                    EAnyCarEstimatedPrice.PriceSummaryUtils.toDetailedJson(details),
                    EAnyCarEstimatedPrice.PriceSummaryUtils.toBasicJson(details),
                    details.isCarpoolSelected());
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // A cancel, such as back or an outside tap, tells the listener onCancel here. The
        // dismissal that follows then tells it onDismiss as well.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
