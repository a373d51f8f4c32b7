/*
 * Integer constants 0 to 3 for an order service kind, declared in an interface.
 */
package com.didi.es.comp.orderservice;

public interface OrderServiceKind {

    int KIND_0 = 0;

    int KIND_1 = 1;

    int KIND_2 = 2;

    int KIND_3 = 3;
}
