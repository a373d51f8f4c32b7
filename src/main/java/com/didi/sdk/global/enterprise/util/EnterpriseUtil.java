/*
 * Reads and writes enterprise info through an IEnterpriseBridge that is looked up from
 * CommonInterfaceManager on every call, so nothing is cached here. When no bridge is registered,
 * reads return null, writes are silently dropped, and the signed check reports false.
 */
package com.didi.sdk.global.enterprise.util;

import com.didi.commoninterfacelib.CommonInterfaceManager;
import com.didi.sdk.global.enterprise.bridger.IEnterpriseBridge;
import com.didi.sdk.global.enterprise.model.data.EnterpriseInfo;

/**
 * 企业信息工具类
 */
@Deprecated
public class EnterpriseUtil {

    /**
     * A null result means either that no bridge is registered or that the bridge itself holds no
     * info.
     */
    public static EnterpriseInfo getEnterpriseInfo() {
        IEnterpriseBridge bridge = CommonInterfaceManager.getInstance().getInterface(IEnterpriseBridge.class);
        if (bridge == null) {
            return null;
        }
        return bridge.getEnterpriseInfo();
    }

    public static void setEnterpriseInfo(EnterpriseInfo info) {
        IEnterpriseBridge bridge = CommonInterfaceManager.getInstance().getInterface(IEnterpriseBridge.class);
        if (bridge != null) {
            bridge.setEnterpriseInfo(info);
        }
    }

    /**
     * 用于获取企业有没有签订成功
     *
     * @return 有签订返回true,反之false
     */
    public static boolean isEnterpriseSigned() {
        EnterpriseInfo enterpriseInfo = EnterpriseUtil.getEnterpriseInfo();
        if (enterpriseInfo != null) {
            return enterpriseInfo.isSigned();
        }
        return false;
    }

}
