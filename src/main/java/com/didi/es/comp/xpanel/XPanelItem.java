package com.didi.es.comp.xpanel;

/**
 * A card item of the panel under the name its views implement: the same as XPanelItemView, which
 * the panel registers its delegate on.
 */
public interface XPanelItem extends XPanelItemView {
}
