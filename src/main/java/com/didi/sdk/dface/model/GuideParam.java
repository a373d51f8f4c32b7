/*
 * Parameters for a guide page jump: on top of the inherited token, it carries product type,
 * business code, SDK version, an event name prefix and a config name, each with a getter.
 */
package com.didi.sdk.dface.model;

import java.io.Serializable;

/**
 * 页面跳转参数基类
 */
public class GuideParam extends BaseParam implements Serializable {
    public int productType;
    public int bizCode;
    public String sdkVersion;
    public String bizEventPrefix;
    public String apolloName;

    public int getBizCode() {
        return bizCode;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getBizEventPrefix() {
        return bizEventPrefix;
    }

    public int getProductType() {
        return productType;
    }

    public String getApolloName() {
        return apolloName;
    }
}
