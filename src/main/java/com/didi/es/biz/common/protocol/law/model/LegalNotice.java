package com.didi.es.biz.common.protocol.law.model;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * The legal notice the server asks the user to accept: its title, text, the link to the full
 * text, and whether it pops up ("1").
 */
public class LegalNotice extends BaseResult {

    public LegalNoticeData legalNoticeData;

    public static class LegalNoticeData {
        public String title;
        public String content;
        public String linkText;
        public String linkUrl;
        public String popLaw;
    }
}
