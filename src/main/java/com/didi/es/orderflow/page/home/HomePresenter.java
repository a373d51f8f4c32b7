/*
 * Presenter for the home page. Each time it starts, it clears the address list held in the shared
 * form store.
 */
package com.didi.es.orderflow.page.home;

import android.content.Context;

import com.didi.component.core.PresenterGroup;
import com.didi.es.core.AppCore;

import java.util.List;

public class HomePresenter extends PresenterGroup<HomeView> {

    public HomePresenter(Context context) {
        super(context, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just the first. The cast fixes the parameter type the null
        // argument is passed as.
        AppCore.getFormStore().setAddressList((List) null);
    }
}
