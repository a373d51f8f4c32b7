// Stand-in for the Dimina mini-program engine's bundle config, as read from an installed mini program's config file.
package com.didi.dimina.container.secondparty.bundle.bean;

public class DMConfigBean {
    public int appVersionCode;
    public String appVersionName;
    public int sdkVersionCode;
    public String sdkVersionName;
    public String appId;
}
