/*
 * Declares an empty public class with no fields or methods.
 */
package com.didi.es.comp.order.placeholder;

public class OrderPlaceholder {
}
