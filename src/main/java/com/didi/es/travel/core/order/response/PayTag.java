package com.didi.es.travel.core.order.response;

import com.didi.es.travel.core.estimate.response.estimate.PayTagConfig;

/**
 * A tag of the order's total pay (content, font, border and background colours): the same style
 * as the estimate's pay-type tags.
 */
public class PayTag extends PayTagConfig {
}
