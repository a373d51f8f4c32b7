package com.didi.es.travel.core.pay;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;

/**
 * Who pays an order: the company, the passenger, or both. Look a constant up by value(), never
 * by ordinal(): NONE comes first with value 4.
 */
public enum Settlement {
    NONE(4),
    /** 公司账户 */
    COMPANY_PAY(0),
    /** 个人垫付 */
    PERSONAL_PAY(1),
    /** 混合支付 */
    MIX_PAY(2),
    /** 免审核的公司账户 */
    UNCHECHED_COMP_PAY(3);

    private final int value;

    Settlement(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The constant of a value; NONE for a value no constant has. */
    public static Settlement getInstance(int value) {
        for (Settlement settlement : values()) {
            if (settlement.value == value) {
                return settlement;
            }
        }
        return NONE;
    }

    /** The label of company, personal and mixed payment; "" for the others. */
    @Override
    public String toString() {
        switch (value) {
            case 0:
                return ResourceUtil.getString(R.string.settlement_type_company);
            case 1:
                return ResourceUtil.getString(R.string.settlement_type_business);
            case 2:
                return ResourceUtil.getString(R.string.settlement_type_mix);
            default:
                return "";
        }
    }
}
