/*
 * Rejects recognition results whose card number is null, empty, or outside 13 to 19 characters.
 */
package com.didi.aoe.ocr;

import android.text.TextUtils;

import com.didi.aoe.bankocr.model.RecongnitionInfo;

public class CardNumberLengthFilter extends RecongnitionInfoFilter {
    @Override
    public boolean shouldFilter(RecongnitionInfo info) {
        return TextUtils.isEmpty(info.getCardNumber()) || info.getCardNumber().length() < 13 || info.getCardNumber().length() > 19 ;
    }
}
