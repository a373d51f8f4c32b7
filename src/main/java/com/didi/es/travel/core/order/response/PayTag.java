package com.didi.es.travel.core.order.response;

import com.didi.es.travel.core.estimate.response.estimate.PayTagConfig;

/**
 * A pay-type tag of an order, an added car type or the order's total pay: the same style as the
 * estimate's {@link PayTagConfig}.
 */
public class PayTag extends PayTagConfig {
}
