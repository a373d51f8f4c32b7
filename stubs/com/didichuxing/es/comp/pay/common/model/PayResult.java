// Stand-in for com.didichuxing.es.comp.pay.common.model.PayResult, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didichuxing.es.comp.pay.common.model;

/**
 * The pay result under the name the pay component uses; see
 * {@link com.didi.es.psngr.esbase.pay.model.PayResult}.
 */
public class PayResult<T> extends com.didi.es.psngr.esbase.pay.model.PayResult<T> {

    public int getCode() {
        return getResultCode();
    }

    public String getMessage() {
        return getResultMsg();
    }

    public void setCode(int code) {
        setResultCode(code);
    }

    public void setMessage(String message) {
        setResultMsg(message);
    }
}
