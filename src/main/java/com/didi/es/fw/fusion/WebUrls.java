/*
 * Relative page paths, plus one host-qualified path, for web pages opened in the app, and a check
 * for whether a page title is fit to display.
 */
package com.didi.es.fw.fusion;

import java.util.regex.Pattern;

/**
 *  Webview 常用 Url
 */

public class WebUrls {


    /**
     *  费用异议
     */
    public static final String FEE_OBJECTION_URL = "page.udache.com/passenger/apps/price/fee-objection/index.html";

    /**
     *  隐私号码
     */
    public static final String NUMBER_PROTECTION_URL = "general/pages/number-protection/index.html";

    /**
     *  请求录音
     */
    public static final String RECORD_AUTHORIZE_URL = "passenger/apps/record/record-authorize/index.html";

    /**
     *  安全特色
     */
    public static final String SAFETY_CARE_URL = "general/pages/safety-care/index.html";


    /**
     *  98211 PROJECT
     */
    public static final String PROJECT_98211_URL = "dpub2_project_98211/index_98211.html?lang=zh-CN";

    /**
     * 96767 PROJECT
     */
    public static final String PROJECT_96767_URL = "dpub2_project_96767/index_96767.html?lang=zh-CN";

    /**
     * RealTime Location Protection
     */
    public static final String REALTIME_POSITION_PROTECTION_URL = "realTime-position-protection/index.html";

    /**
     * Single Video Protection
     */
    public static final String SINGLE_VIDEO_URL = "single-video-page/index.html";
    
        /**
         *  safety message
         */
    public static final String SAFETY_QUESTIONNAIRE_URL = "/safety_questionnaire/index.html";
        
    
    /**
     * @param title
     * @return 判断标题是否可取
     */
    public static boolean isValidPageTitle(String title) {
        // Rejects null, and titles containing any of the listed fragments, matched
        // case-sensitively: "Page NOT FOUND" and "index.html" fail, but "not found" passes.
        if (title == null) return false;

        if (title.contains("NOT FOUND") || title.contains("http") || title.contains("htm")
                || title.contains("php") || title.contains("asp") || title.contains("jsp")) {
            return false;
        }

        try {
            // The pattern is compiled on every call; "[0-9]*" also matches the empty string, so ""
            // and "12345" both return false.
            Pattern numericPattern = Pattern.compile("[0-9]*");

            // 纯数字标题不可取
            if (numericPattern.matcher(title).matches()) return false;

        } catch (Exception e) {
        }

        return true;

    }
}
