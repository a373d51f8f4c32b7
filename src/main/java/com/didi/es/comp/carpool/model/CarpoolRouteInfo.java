package com.didi.es.comp.carpool.model;

import java.io.Serializable;

/**
 * The carpool route a map bubble belongs to (路线信息); the bubble only carries it.
 */
public class CarpoolRouteInfo extends BubbleInfo2 implements Serializable {
}
