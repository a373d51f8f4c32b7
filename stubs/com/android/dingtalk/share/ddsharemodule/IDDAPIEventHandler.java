// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): the receiver of
// requests and results that DingTalk hands back to the app.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public interface IDDAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
