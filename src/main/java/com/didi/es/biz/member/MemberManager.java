package com.didi.es.biz.member;

/**
 * The member's state on the order pages: the price protection of a dynamic price, which the
 * passenger may turn off (the estimate then goes without it), and an upgrade offer pushed while
 * waiting, kept until the trip page shows it.
 */
public class MemberManager {
    private static final MemberManager INSTANCE = new MemberManager();

    private boolean priceProtectChecked = true;
    private boolean estimatedProtect = true;
    private MemberUpgradeModel pendingUpgrade;

    public static MemberManager getInstance() {
        return INSTANCE;
    }

    private MemberManager() {
    }

    public synchronized void setPriceProtectChecked(boolean checked) {
        priceProtectChecked = checked;
    }

    /** Whether the estimate asks for the dynamic price protection. */
    public synchronized boolean isDpaEnabled() {
        estimatedProtect = priceProtectChecked;
        return priceProtectChecked;
    }

    /** Whether the price shown was estimated with the protection the passenger has chosen now. */
    public synchronized boolean isAvailable() {
        return estimatedProtect == priceProtectChecked;
    }

    public synchronized void setUpgradeInfo(MemberUpgradeModel model) {
        pendingUpgrade = model;
    }

    public void update(MemberUpgradeModel model) {
        setUpgradeInfo(model);
    }

    public void setPendingUpgrade(MemberUpgradeModel model) {
        setUpgradeInfo(model);
    }

    public synchronized MemberUpgradeModel getPendingUpgrade() {
        return pendingUpgrade;
    }

    /** Back to the defaults when the form is left: protection on. */
    public synchronized void refresh() {
        priceProtectChecked = true;
        estimatedProtect = true;
    }
}
