/*
 * Views that report their own visibility to a panel delegate.
 */
package com.didi.es.comp.xpanel;

public interface XPanelItemView {

    void setXPanelDelegate(XPanelListener listener);
    boolean hasVisibleItems();
}
