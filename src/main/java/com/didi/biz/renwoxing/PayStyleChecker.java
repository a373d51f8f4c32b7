package com.didi.biz.renwoxing;

import com.didi.biz.config.ConfigManager;

/**
 * What an order's pay style allows. Styles are the settlement codes: "0" company, "1" personal,
 * "2" company and personal together, "3" paid through the shared-ride ("任我行") account.
 */
public class PayStyleChecker {

    public static final String COMPANY = "0";
    public static final String MIXED = "2";
    public static final String RENWOXING = "3";

    private static final PayStyleChecker INSTANCE = new PayStyleChecker();

    /** Whether the user may see the company balance, read once per order form. */
    private Boolean balancePower;

    public static PayStyleChecker getInstance() {
        return INSTANCE;
    }

    /** A new order form starts: the user's rights are read again. */
    public synchronized void reset() {
        balancePower = null;
    }

    /** The company balance shows only for company pay, and only to users who may see it. */
    public synchronized boolean isBalanceHidden(String style) {
        if (balancePower == null) {
            balancePower = ConfigManager.getInstance().isBalancePower();
        }
        return !COMPANY.equals(style) || !balancePower;
    }

    /** Whether the style splits the price, so the order carries the signed estimate. */
    public boolean isSupported(String style) {
        return MIXED.equals(style);
    }

    /** Shared-ride orders are paid through their own account, without the price checks. */
    public boolean isRenwoxingPayStyle(String style) {
        return RENWOXING.equals(style);
    }
}
