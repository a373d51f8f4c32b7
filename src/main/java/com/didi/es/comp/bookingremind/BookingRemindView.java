/*
 * View contract for the booking reminder: it receives a title and optional tip text to display.
 */
package com.didi.es.comp.bookingremind;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface BookingRemindView<P extends IPresenter> extends IView<P> {
    void showReminder(String title, String tips);
}
