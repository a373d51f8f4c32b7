/*
 * Adapts home-screen callbacks to an OrderRecoverPresenter created on the first bindContext with
 * no container. Every other callback does nothing until then.
 */
package com.didi.es.biz.orderrecover;

import android.content.Context;
import android.content.Intent;

import com.didi.es.biz.common.home.v3.dispatch.HomeListener;

public class OrderRecoverHomeComponent implements HomeListener {
    private OrderRecoverPresenter presenter;

    @Override
    public void bindContext(Context context) {
        if (presenter == null) {
            presenter = new OrderRecoverPresenter(context, null);
        }
    }

    @Override
    public void setLoading(boolean enabled) {
        if (presenter != null) {
            // The home loading flag becomes the recovery buttons' enabled state.
            presenter.onVisibilityChanged(enabled);
        }
    }

    @Override
    public void refresh() {
        if (presenter != null) {
            // refresh detaches the presenter but keeps the reference, so later callbacks still
            // reach that same object.
            presenter.detachPresenter();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
