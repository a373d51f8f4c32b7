package com.didi.payment.wallet.china.signlist.server;

/** The wallet's sign list server. */
public interface FamilySignApi {
}
