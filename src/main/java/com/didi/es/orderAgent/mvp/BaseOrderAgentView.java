/*
 * Hands a context and a type string to ServiceConfigHolder; its private constructor allows no
 * construction from other classes.
 */
package com.didi.es.orderAgent.mvp;

import android.content.Context;

import com.didi.es.fw.mvp.ServiceConfigHolder;

public class BaseOrderAgentView extends ServiceConfigHolder {
    private BaseOrderAgentView(Context context, String type) {
        super(context, type);
    }
}
