/*
 * Creates a component by a key string, optionally into a parent view with a Bundle, and removes
 * components by a flag string.
 */
package com.didi.es.v6.confirm.view;

import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.component.core.IComponent;

public interface ComponentProvider {
    IComponent createComponent(String companyId, ViewGroup viewGroup, Bundle bundle,
                               boolean needInvoke);

    void removeComponent(String flag);
}
