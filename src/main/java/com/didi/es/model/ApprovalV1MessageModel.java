package com.didi.es.model;

import java.util.List;

/**
 * The user's approval messages (each of a type with the ids it covers and its text) and the
 * count of approvals waiting for the user.
 */
public class ApprovalV1MessageModel extends BaseResult {

    private List<MsgObj> msgs;
    private String todo;

    public List<MsgObj> getMsgs() {
        return msgs;
    }

    public String getTodo() {
        return todo;
    }

    public static class MsgObj {
        private int msgType;
        private String ids;
        private String text;

        public int getMsgType() {
            return msgType;
        }

        public String getIds() {
            return ids;
        }

        public String getText() {
            return text;
        }
    }
}
