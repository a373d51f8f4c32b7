/*
 * Pairs a booking view that receives BookingAssignInfoV2 with an abstract presenter that receives
 * the same data and keeps its ComponentContext for subclasses.
 */
package com.didi.es.comp.compNewBooking;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compNewBooking.model.BookingAssignInfoV2;

public interface NewBookingContract {

    interface BookingView extends IView<BookingPresenter> {
        public void onBookingInfo(BookingAssignInfoV2 info);
    }

    public abstract class BookingPresenter extends IPresenter<BookingView> {
        /**
         * The same object passed to the super constructor, kept so that subclasses can reach the
         * context and fragment through it.
         */
        protected ComponentContext component;
        public BookingPresenter(ComponentContext context) {
            super(context);
            this.component = context;
        }
        public abstract void onBookingInfo(BookingAssignInfoV2 info);
    }

}
