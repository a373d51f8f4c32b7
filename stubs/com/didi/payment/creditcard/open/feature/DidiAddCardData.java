// Stand-in for the payment SDK's card binding data (billing service, not rebuilt).
package com.didi.payment.creditcard.open.feature;

public class DidiAddCardData {

    public static class Param {
    }
}
