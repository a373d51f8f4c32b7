/*
 * Wires an add-card form's card number, expiry and CVV fields and a card-type selector to
 * validation and analytics. A country-specific ICardBinRule is built in the constructor and shared
 * with a CheckViewHelper, so both judge card numbers by the same rule. The required call order is
 * constructor, then initView, then watch. After that, any text edit recomputes whether the commit
 * button is enabled. Focus changes validate or reset the field involved, and the card-number
 * watcher asks the bin rule whether to reveal the type selector.
 */
package com.didi.sdk.global.creditcard.rule;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.global.creditcard.utils.CardTypeViewAnimator;
import com.didi.sdk.global.creditcard.utils.CardUtil;
import com.didi.sdk.global.creditcard.widget.CardEditText;
import com.didi.sdk.global.creditcard.widget.CardNoWatcher;
import com.didi.sdk.global.creditcard.widget.CardTypeSelectView;
import com.didi.sdk.global.util.GlobalOmegaUtils;
import com.didi.sdk.payment.R;

public class WatchViewHelper {

    private CardEditText etCard;
    private CardEditText etDate;
    private CardEditText etCvv;

    private CardTypeSelectView svCardTypeSelect;
    private View lineCardTypeSelect;

    private TextView btnCommit;

    /**
     * Chosen by country in the constructor and used both by mCheckViewHelper and by
     * mCardBinCheckListener.
     */
    private ICardBinRule mCardBinRule;
    private CheckViewHelper mCheckViewHelper;

    /**
     * Shows or hides the selector together with its divider line, so the two always move as a
     * pair.
     */
    private CardTypeViewAnimator mCardTypeViewAnimator = new CardTypeViewAnimator();

    public WatchViewHelper(Context context, String country) {
        mCardBinRule = CardBinRuleFactory.createCardBinRule(context, country);
        mCheckViewHelper = new CheckViewHelper(context, mCardBinRule);
    }

    /**
     * Must run before watch or resetView, because both of them dereference these fields without
     * any null checks.
     */
    public void initView(CardEditText etCard, CardEditText etDate, CardEditText etCvv, CardTypeSelectView svCardTypeSelect, View lineCardTypeSelect, TextView btnCommit) {
        this.etCard = etCard;
        this.etDate = etDate;
        this.etCvv = etCvv;
        this.svCardTypeSelect = svCardTypeSelect;
        this.lineCardTypeSelect = lineCardTypeSelect;
        this.btnCommit = btnCommit;
    }

    /**
     * If watch has already run, each setText here fires mEditTextWatcher, which re-evaluates the
     * commit button as the fields empty out.
     */
    public void resetView() {
        this.etCard.setText("");
        this.etCard.resetError();
        this.etDate.setText("");
        this.etDate.resetError();
        this.etCvv.setText("");
        this.etCvv.resetError();

        mCardTypeViewAnimator.hideCardTypeSelectView(svCardTypeSelect, lineCardTypeSelect);

        // Disabling the button last leaves it off whatever the text watchers decided during the
        // clears above.
        this.btnCommit.setEnabled(false);
    }

    /**
     * Each call registers new listeners, and addTextChangedListener appends rather than replaces,
     * so calling this twice makes every edit run the checks twice.
     */
    public void watch() {
        watchEditCard();
        watchEditDate();
        watchEditCvv();
        watchCardTypeSelect();
    }

    private void watchEditCard() {
        CardNoWatcher cardNoWatcher = new CardNoWatcher(etCard);
        cardNoWatcher.setCheckListener(mCardBinCheckListener);
        // The card field carries two watchers: the bin watcher, which toggles the selector, and
        // the shared watcher, which toggles commit.
        etCard.addTextChangedListener(cardNoWatcher);
        etCard.addTextChangedListener(mEditTextWatcher);

        etCard.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void watchEditDate() {
        etDate.addTextChangedListener(mEditTextWatcher);
        etDate.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void watchEditCvv() {
        etCvv.addTextChangedListener(mEditTextWatcher);
        etCvv.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void watchCardTypeSelect() {
        svCardTypeSelect.setOnCardTypeSelectChangeListener(mCardTypeSelectChangeListener);
    }

    private TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check runs over all four inputs whichever field changed, so editing the CVV can
            // enable commit based on the card number's state.
            boolean isCommitEnable = mCheckViewHelper.isCommitEnabled(etCard, etDate, etCvv, svCardTypeSelect);
            btnCommit.setEnabled(isCommitEnable);

            // Runs after every change in any of the three fields, not just the date field.
            mCheckViewHelper.resetDateEditText(etDate);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Leaving a field validates it, and entering a field clears its state through
            // resetEditText.
            if (!hasFocus) {
                mCheckViewHelper.checkEditText(v);
            } else {
                mCheckViewHelper.resetEditText(v);
            }

            // Analytics are sent per field by view id; a view with any other id is only validated
            // and not tracked.
            int viewId = v.getId();
            if (viewId == R.id.et_card) {
                GlobalOmegaUtils.trackAddCardPageCardNumberCK(v.getContext());
            } else if (viewId == R.id.et_date) {
                GlobalOmegaUtils.trackAddCardPageExpirationCK(v.getContext());
            } else if (viewId == R.id.et_cvv) {
                GlobalOmegaUtils.trackAddCardPageCvvCK(v.getContext());
            }
        }
    };

    private CardTypeSelectView.OnCardTypeSelectChangeListener mCardTypeSelectChangeListener = new CardTypeSelectView.OnCardTypeSelectChangeListener() {
        @Override
        public void onCardTypeSelect(int cardType) {
            // This only sets an error on an invalid number and never clears one, so a previously
            // shown error stays if the number is valid.
            if (!CardUtil.checkCreditDebitCardNo(etCard.getContext(), etCard.getTextString())) {
                etCard.showError();
            }

            boolean isCommitEnable = mCheckViewHelper.isCommitEnabled(etCard, etDate, etCvv, svCardTypeSelect);
            btnCommit.setEnabled(isCommitEnable);

            // 0: credit selected, 1: debit selected
            if (cardType == 0) {
                GlobalOmegaUtils.trackAddCardPageCreditCK(etCard.getContext());
            } else if (cardType == 1) {
                GlobalOmegaUtils.trackAddCardPageDebitCK(etCard.getContext());
            }
        }
    };

    private CardNoWatcher.CardBinCheckListener mCardBinCheckListener = new CardNoWatcher.CardBinCheckListener() {
        @Override
        public void check(String cardNo) {
            // Only type 1 reveals the selector; any other value, such as 0, goes through reset,
            // which clears errors and hides the selector.
            int cardType = mCardBinRule.getCardType(cardNo);
            if (cardType == 1) {
                etCard.resetError();
                mCardTypeViewAnimator.showCardTypeSelectView(svCardTypeSelect, lineCardTypeSelect);
            } else {
                reset();
            }
        }

        @Override
        public void reset() {
            // Clearing the selector's error before hiding it means the selector does not reappear
            // with a stale error the next time type 1 is detected.
            etCard.resetError();
            svCardTypeSelect.resetError();
            mCardTypeViewAnimator.hideCardTypeSelectView(svCardTypeSelect, lineCardTypeSelect);
        }
    };
}
