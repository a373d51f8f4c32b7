/*
 * Enumerates dialog window sizes and comment-page states, each tagged with an integer id that from
 * turns back into a constant.
 */
package com.didi.es.comp.nps.model;

public enum DialogWindowSize {

    //窗口大小、评论页面
    LOW(0),
    MIDDLE(1),
    HIGH(2),

    //评论成功和失败以及评论页面
    COMMENT_SUCC(3),
    COMMENT_SUCC_HAS_RECORD(4),
    COMMENT_FAIL(5),
    COMMENT_DIALOG(6),
    COMMENT_DIALOG_SOFT_INPUT_SHOW(7);

    public final int mId;

    private DialogWindowSize(int id) {
        mId = id;
    }

    public static DialogWindowSize from(int id) {
        // Unknown ids, such as 8 or -1, fall back to LOW.
        DialogWindowSize ret = LOW;
        DialogWindowSize[] orders = values();
        for (DialogWindowSize order : orders) {
            if (id == order.mId) {
                ret = order;
                break;
            }
        }
        return ret;
    }
}
