// Stand-in for the old WeChat SDK's request base, which no registry serves: the served open SDK's request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq extends com.tencent.mm.opensdk.modelbase.BaseReq {
}
