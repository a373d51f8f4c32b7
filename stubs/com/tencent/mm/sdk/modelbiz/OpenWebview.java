// Stand-in for the old WeChat SDK's "open a page in WeChat" request: the served open SDK's.
package com.tencent.mm.sdk.modelbiz;

public class OpenWebview {
    public static class Req extends com.tencent.mm.opensdk.modelbiz.OpenWebview.Req {
    }
}
