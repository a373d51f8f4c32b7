package com.didi.es.comp.compFormNormal;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.map.location.model.Address;

/**
 * Contract for the normal order form, which shows an address, hint, notice and secondary text, and
 * a submit button.
 */
public interface NormalOrderContract {

    interface NormalOrderView extends IView<NormalOrderPresenter> {
        void showAddress(Address address);

        void hideAddress();

        void setHintText(String string);

        void setNoticeText(String string);

        void setSecondaryText(String string);

        void showSubmitButton();

        void hideSubmitButton();

        void showEmptyState();

        void hideNotice();

        // The form presenter's names for the same rows: the time row, the start and the
        // destination, and the realtime (no time row) or booking style.
        default void setTimeText(String text) {
            setNoticeText(text);
        }

        default void clearTimeText() {
            hideNotice();
        }

        default void setFromAddress(Address address) {
            showAddress(address);
        }

        default void setFromAddressHint(String hint) {
            setSecondaryText(hint);
        }

        default void clearFromAddress() {
            showSubmitButton();
        }

        default void setToAddressText(String text) {
            setHintText(text);
        }

        default void clearToAddress() {
            hideSubmitButton();
        }

        default void showBookingStyle() {
            showEmptyState();
        }

        default void showRealtimeStyle() {
            hideAddress();
        }
    }

    /**
     * The row taps (time, start, destination) are abstract, so each concrete presenter must
     * handle them.
     */
    abstract class NormalOrderPresenter extends IPresenter<NormalOrderView> {

        public NormalOrderPresenter(Context context) {
            super(context);
        }

        public NormalOrderPresenter(ComponentContext ctx) {
            super(ctx);
        }

        public abstract void onFromAddressClick();
        public abstract void onToAddressClick();
        public abstract void onTimeClick();

    }

}
