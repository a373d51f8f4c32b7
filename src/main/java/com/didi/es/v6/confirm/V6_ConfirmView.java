package com.didi.es.v6.confirm;

import com.didi.component.core.IView;

/**
 * The car hailing confirm page (10060).
 */
public interface V6_ConfirmView extends IView<V6_ConfirmPresenter> {
}
