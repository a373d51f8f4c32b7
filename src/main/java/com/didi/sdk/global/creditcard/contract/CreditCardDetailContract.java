/*
 * Links a detail view, told when cancel-sign succeeds, to a presenter that removes a card.
 */
package com.didi.sdk.global.creditcard.contract;

public interface CreditCardDetailContract {

    interface View extends CreditCardBaseContract.View {
        void onCancelSignSuccess();
    }

    interface Presenter {
        void removeCard(int payWay, String cardId);
    }
}
