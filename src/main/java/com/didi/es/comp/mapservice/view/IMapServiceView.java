package com.didi.es.comp.mapservice.view;

import com.didi.component.core.IView;

/**
 * 地图服务组件的视图：地图本身由页面持有，组件只通过事件画标记、气泡与路线。
 */
public interface IMapServiceView extends IView {
}
