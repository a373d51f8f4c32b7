/*
 * Callback that RedPointManager invokes after the red-dot state has changed.
 */
package com.didi.es.biz.common.home.redpoint;

public interface RedPointListener {

    void onRedPointChanged();
}
