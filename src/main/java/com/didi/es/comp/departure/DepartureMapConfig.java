/*
 * Holds one shared default Padding2 value for map layout.
 */
package com.didi.es.comp.departure;

import com.didi.common.map.model.Padding2;

/**
 * 地图配置
 *
 */
public class DepartureMapConfig {

    public static final Padding2 DEFAULT_PARAMS = new Padding2(0, 0, 0, 500);
}
