/*
 * Converts integer settlement codes to payment-mode constants and gives three of the modes a
 * display label from string resources. Each constant carries one code from 0 to 4. getInstance
 * compares a code against the constants in turn and falls back to NONE.
 */
package com.didi.es.biz.pay;

import com.didi.es.base.util.ResUtils;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

/**
 * 企业一栏中的状态
 */
public enum Settlement {

    NONE(4),
    /**
     * 公司账户
     */
    COMPANY_PAY(0),
    /**
     * 个人垫付
     */
    PERSIONAL_PAY(1),
    /**
     * 混合支付
     */
    MIX_PAY(2),
    /**
     * 免审核的公司账户
     */
    UNCHECHED_COMP_PAY(3),;
    private int value;


    Settlement(int value) {
        this.value = value;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public int value() {
        return value;
    }

    /**
     * Returns the constant whose code matches, so getInstance(2) gives MIX_PAY. An unmatched code
     * such as 7 or -1 also gives NONE, the same result as code 4.
     */
    public static Settlement getInstance(int value) {
        if (value == NONE.value()) {
            return NONE;
        }
        if (value == COMPANY_PAY.value()) {
            return COMPANY_PAY;
        } else if (value == PERSIONAL_PAY.value()) {
            return PERSIONAL_PAY;
        } else if (value == MIX_PAY.value()) {
            return MIX_PAY;
        } else if (value == UNCHECHED_COMP_PAY.value()) {
            return UNCHECHED_COMP_PAY;
        }
        return NONE;
    }

    @Override
    public String toString() {
        String label = "";
        // Only codes 0, 1 and 2 have a label; codes 3 and 4 match no case, so the label stays an
        // empty string.
        switch (value) {
            case 0:
                label = ResUtils.getString(R.string.settlement_type_company);
                break;
            case 1:
                label = ResUtils.getString(R.string.settlement_type_business);
                break;
            case 2:
                label = ResUtils.getString(R.string.settlement_type_mix);
                break;
        }
        return label;
    }
}
