// Stand-in for com.didi.payment.wallet.china.signlist.server.FamilySignApi, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server;

/** The wallet's sign list server. */
public interface FamilySignApi {
}
