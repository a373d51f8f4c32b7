package com.didi.es.v6.confirm;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.PresenterGroup;

/**
 * The confirm page's presenter group: its components' presenters are its children.
 */
public class V6_ConfirmPresenter extends PresenterGroup<V6_ConfirmView> {

    public V6_ConfirmPresenter(Context context, Bundle arguments) {
        super(context, arguments);
    }
}
