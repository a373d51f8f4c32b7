// Stand-in for the cashier library's service type, under which the router's service table registers the universal pay SDK's cashier pages.
package com.didi.cons.cashier;

public interface CashierService {
}
