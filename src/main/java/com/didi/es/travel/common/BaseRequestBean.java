package com.didi.es.travel.common;

import java.io.Serializable;

/**
 * The base of the request beans (estimate, make order) that the travel request API takes; each
 * subclass holds its request's fields.
 */
public class BaseRequestBean implements Serializable {
}
