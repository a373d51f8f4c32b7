// Stand-in for com.didi.payment.wallet.china.signlist.server.bean.SignStatus, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The sign list: each channel's sign state, the prompt and the insurance block. */
public class SignStatus extends BaseResponse {
    public ArrayList<SignInfo> signInfoArrayList;
    public PromptInfo promptInfo;
    public Insurance insurance;

    /** isShow 1 shows the insurance block; check 0 means it is not checked yet. */
    public static class Insurance implements Serializable {
        public int isShow;
        public int check;
    }
}
