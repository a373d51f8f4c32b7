/*
 * Maps integer settlement codes to enum constants and to localized display labels. getInstance
 * compares the code with each constant's value and falls back to NONE for unknown codes, while
 * toString picks a string resource by code.
 */
package com.didi.es.pay.model;

import com.didi.es.util.ResourceUtils;
import com.didi.es.psngr.R;

public enum Settlement {
    NONE(4),
    COMPANY_PAY(0),
    PERSIONAL_PAY(1),
    MIX_PAY(2),
    UNCHECHED_COMP_PAY(3);

    private int value;

    Settlement(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Unmatched codes give NONE, so getInstance(7) returns the same constant as getInstance(4).
     */
    public static Settlement getInstance(int v) {
        return v == NONE.value() ? NONE
                : v == COMPANY_PAY.value() ? COMPANY_PAY
                : v == PERSIONAL_PAY.value() ? PERSIONAL_PAY
                : v == MIX_PAY.value() ? MIX_PAY
                : v == UNCHECHED_COMP_PAY.value() ? UNCHECHED_COMP_PAY : NONE;
    }

    @Override
    public String toString() {
        final String result;
        switch (value) {
            case 0:
                result = ResourceUtils.getString(R.string.settlement_type_company);
                break;

            case 1:
                result = ResourceUtils.getString(R.string.settlement_type_business);
                break;

            case 2:
                result = ResourceUtils.getString(R.string.settlement_type_mix);
                break;
            // Codes 3 and 4 (UNCHECHED_COMP_PAY and NONE) have no label and yield an empty string.
            default:
                result = "";
                break;
        }

        return result;
    }
}
