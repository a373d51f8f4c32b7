// Stand-in for com.didi.sdk.global.enterprise.bridger.IEnterpriseBridge, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.global.enterprise.bridger;

import com.didi.sdk.global.enterprise.model.data.EnterpriseInfo;

/**
 * Where the host keeps the rider's enterprise payment info, registered with
 * CommonInterfaceManager.
 */
public interface IEnterpriseBridge {

    EnterpriseInfo getEnterpriseInfo();

    void setEnterpriseInfo(EnterpriseInfo info);
}
