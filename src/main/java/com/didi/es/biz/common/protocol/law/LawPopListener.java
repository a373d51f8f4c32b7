/*
 * Callbacks the legal-notice dialog calls when the user accepts or refuses.
 */
package com.didi.es.biz.common.protocol.law;

public interface LawPopListener {
    void onAccept();
    void onRefuse();

}
