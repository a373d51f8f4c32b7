// Stand-in for the universal pay SDK's cashier dispatch page (billing, not rebuilt): as its cashier page, it takes no payment and answers unpaid.
package com.didi.universal.pay.onecar.view.act;

public class UniversalDispatchActivity extends UniversalPaymentActivity {
}
