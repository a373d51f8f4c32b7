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
    }

    /**
     * The on*Changed, submit and reset callbacks are abstract, so each concrete presenter must
     * handle them.
     */
    abstract class NormalOrderPresenter extends IPresenter<NormalOrderView> {

        public NormalOrderPresenter(Context context) {
            super(context);
        }

        public NormalOrderPresenter(ComponentContext ctx) {
            super(ctx);
        }

        public abstract void onDepartureChanged();
        public abstract void onArrivalChanged();
        public abstract void onPassengerChanged();

        public abstract void onFormSubmit();

        public abstract void onFormReset();

    }

}
