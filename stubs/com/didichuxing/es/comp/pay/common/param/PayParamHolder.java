// Stand-in for com.didichuxing.es.comp.pay.common.param.PayParamHolder, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didichuxing.es.comp.pay.common.param;

import com.didi.es.psngr.esbase.pay.model.PayParam2;

/**
 * The pay parameters under the name the pay component uses; see {@link PayParam2}.
 */
public class PayParamHolder<T> extends PayParam2<T> {

    public void setData(T data) {
        setParamData(data);
    }

    public void setPayParam(T data) {
        setParamData(data);
    }
}
