package com.didi.es.biz.trwindow.comp;

import com.didi.component.base.BaseComponent;

/**
 * The trip page's "tr window". Neither view nor presenter: nothing in this version says what it
 * shows or where its data comes from.
 */
public class TrWindowComponent extends BaseComponent {
}
