// Stand-in for com.didi.payment.wallet.china.signlist.server.bean.withholdTypeOptions, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;
import java.util.List;

/** The withhold types a channel offers before signing, with the popup's texts. */
public class withholdTypeOptions implements Serializable {
    public String title;
    public String subTitle;
    public String denyButtonMsg;
    public String confirmButtonMsg;
    public List<TypeList> typeList;
}
