// Stand-in for com.didi.payment.wallet.global.wallet.model.WalletPageModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.global.wallet.model;

import java.util.List;

/**
 * The wallet page as its list view shows it: the pay method title and its three sections.
 */
public class WalletPageModel {
    public String paymentMethodTitle;
    public PromotionSection promotionSection;
    public PayMethodSection payMethodSection;
    public BalanceSectionModel balanceSection;

    public static class PromotionSection {
        public String title;
        public List<Promotion> items;
    }

    public static class Promotion {
        public String iconUrl;
        public String name;
        public String desc;
    }

    public static class PayMethodSection {
        public String title;
        public String helpUrl;
        /** The add-pay row; null leaves the row as it was. */
        public AddPayEntry addPay;
        public List<PayMethod> payMethods;
    }

    public static class AddPayEntry {
        public String title;
        public String desc;
        /** The options the add-pay popup offers. */
        public PayMethodGroup target;
    }

    public static class PayMethodGroup {
        public String title;
        public List<PayMethodOption> options;
    }

    public static class PayMethodOption {
        public String iconUrl;
        public String name;
        public String desc;
    }

    public static class PayMethod {
        public String iconUrl;
        public String name;
        public String desc;
        /** 1 shows the description disabled. */
        public int orderStatus;
    }

    public static class BalanceSectionModel {
        public String title;
        public String currencySymbol;
        public String balanceValue;
        public String tips;
        public String helpUrl;
        public String detailUrl;
        public String bannerImageUrl;
        public String bannerLinkUrl;
        /** 1 enables the balance and its entries. */
        public int status;
        public List<BalanceEntryModel> entries;
    }

    public static class BalanceEntryModel {
        public String iconUrl;
        public String name;
        public String saleTip;
        /** 1 enables the entry. */
        public int status;
    }
}
