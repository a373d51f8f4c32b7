package com.didi.es.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PublicWelfareTest {

    @Test
    public void rewordsOnlyTheCardsItsConfigNames() {
        PublicWelfare welfare = PublicWelfare.getInstance();
        welfare.setConfig("{\"wait_pay_card\":{\"公司\":\"单位\",\"支付\":\"结算\"}}");
        try {
            assertEquals("单位结算", PublicWelfare.getText("wait_pay_card", "公司支付"));
            assertEquals("公司支付", PublicWelfare.getText("order_history_card", "公司支付"));
            assertNull(PublicWelfare.getText("wait_pay_card", null));
        } finally {
            welfare.setConfig("");
        }
        assertEquals("公司支付", PublicWelfare.getText("wait_pay_card", "公司支付"));
    }
}
