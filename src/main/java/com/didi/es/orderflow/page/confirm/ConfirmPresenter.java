/*
 * Presenter for the confirm page that passes context to PresenterGroup and overrides no lifecycle
 * behaviour of its own.
 */
package com.didi.es.orderflow.page.confirm;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.PresenterGroup;

public class ConfirmPresenter extends PresenterGroup<ConfirmView> {

    public ConfirmPresenter(Context context) {
        // The second constructor argument is passed as null.
        super(context, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
