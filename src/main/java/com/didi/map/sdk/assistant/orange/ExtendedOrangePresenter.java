/*
 * An OrangePresenter that also reports whether it is supported.
 */
package com.didi.map.sdk.assistant.orange;

public interface ExtendedOrangePresenter extends OrangePresenter {
    boolean isSupported();
}
