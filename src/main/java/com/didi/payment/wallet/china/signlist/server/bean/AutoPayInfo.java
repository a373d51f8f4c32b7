package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/** An automatic payment switch of the sign list. */
public class AutoPayInfo implements Serializable {
    public String id;
    public boolean closed;
}
