// Stand-in for the old WeChat SDK's response base, which no registry serves: the served open SDK's
// response, so its ErrCode constants and fields are the open SDK's.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp extends com.tencent.mm.opensdk.modelbase.BaseResp {
}
