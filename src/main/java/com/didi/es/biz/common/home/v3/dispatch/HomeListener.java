/*
 * Contract for a home component to receive its context, forwarded activity results, loading-state
 * changes and refresh requests.
 */
package com.didi.es.biz.common.home.v3.dispatch;

import android.content.Context;
import android.content.Intent;

public interface HomeListener {

    void bindContext(Context context);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void setLoading(boolean isLoading);

    void refresh();
}
